/*
 * Lets the user fill in new children one row each: name, ID type and number, sex and birthday.
 * getView fills each row from its ChildModel, writes defaults into the model, and attaches text
 * watchers that copy edits back, so the models always hold what the user typed. Sex is picked in a
 * popup list, birthday in a DatePickerDialog and ID type in CardTypeDialog; a valid 18-digit ID
 * number also sets birthday and sex. Every bound row is registered in the caller's childMap under
 * its position, and a delete rebuilds those keys to match the shortened list.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.modle.ChildModel;
import com.fenlanix.hahaertong.modle.Pickers;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.widget.CardTypeDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 新添加的孩子资料（个人资料页“添加孩子”）：每行可填姓名、证件、性别和生日，
 * 绑定过的行按位置记入 childNewMap（option_type 1 表示新增），保存时由 NewUserUI 一起提交。
 * 删除只去掉本地这一行，服务器上还没有这个孩子。
 */
public class NewChildAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * Choice labels handed to CardTypeDialog.
     */
    private ArrayList<String> strings;
    private List<ChildModel> list;
    /**
     * Shared with the caller; keys are list positions and values the same ChildModel objects that
     * are in list. A row enters it only once it has been bound.
     */
    private HashMap<Integer, ChildModel> childMap;

    public NewChildAdapter(Activity context, ArrayList<String> strings, List<ChildModel> items, HashMap<Integer, ChildModel> childNewMap) {
        this.mContext = context;
        this.strings = strings;
        this.list = items;
        this.childMap = childNewMap;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        EditText childName;
        LinearLayout sex;
        TextView sex_group;
        TextView cardType;
        EditText childCard;
        LinearLayout birthdayItem;
        TextView birthday;
        TextView delete;

        ViewHolder(View v) {
            childName = (EditText) v.findViewById(R.id.child_name);
            sex = (LinearLayout) v.findViewById(R.id.sex);
            sex_group = (TextView) v.findViewById(R.id.sex_group);
            cardType = (TextView) v.findViewById(R.id.card_type);
            childCard = (EditText) v.findViewById(R.id.child_card);
            birthdayItem = (LinearLayout) v.findViewById(R.id.birthdayItem);
            birthday = (TextView) v.findViewById(R.id.birthday);
            delete = (TextView) v.findViewById(R.id.delete);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the item's root layout params are not applied.
            convertView = View.inflate(mContext, R.layout.child_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChildModel childModel = list.get(position);
        // 新孩子默认用身份证、性别男
        if (TextUtils.isEmpty(childModel.getCard_type())) {
            // Written into the model itself, so the defaults are saved even if the user never
            // touches these fields.
            childModel.setCard_type("1");
        }
        if (TextUtils.isEmpty(childModel.getSex())) {
            childModel.setSex("1");
        }
        // 复用的行先去掉上一行的监听
        if (holder.childName.getTag() instanceof TextWatcher) {
            // The tag holds the watcher added at the last bind; without removing it, the setText
            // calls below would fire it and copy this row's text into the other child.
            holder.childName.removeTextChangedListener((TextWatcher) holder.childName.getTag());
        }
        if (holder.childCard.getTag() instanceof TextWatcher) {
            holder.childCard.removeTextChangedListener((TextWatcher) holder.childCard.getTag());
        }
        // The fields are filled before the new watchers are added, so filling them does not rerun
        // the ID parsing.
        holder.childName.setText(childModel.getChild_name());
        // Card type "1" shows the ID number field; any other value shows the passport value under
        // the other-documents label.
        if ("1".equals(childModel.getCard_type())) {
            holder.childCard.setText(childModel.getCard_num());
            holder.cardType.setText("身份证号");
        } else {
            holder.childCard.setText(childModel.getPassport());
            holder.cardType.setText("其他证件");
        }
        // Only "1" shows male; every other value shows female.
        holder.sex_group.setText("1".equals(childModel.getSex()) ? "男" : "女");
        if (TextUtils.isEmpty(childModel.getBirth())) {
            holder.birthday.setText("请选择出生日期");
        } else {
            holder.birthday.setText(childModel.getBirth());
        }

        TextWatcher nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed text, so surrounding spaces never reach the model.
                childModel.setChild_name(s.toString().trim());
            }
        };
        TextWatcher cardWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String card = s.toString().trim();
                // The branch follows the label shown in cardType rather than the model's card
                // type, so label and model have to agree.
                if (holder.cardType.getText().toString().equals("身份证号") && !TextUtils.isEmpty(card)) {
                    childModel.setCard_num(card);
                    childModel.setPassport("");
                    childModel.setCard_type("1");
                    // 18 位身份证：第 7-14 位是生日，第 17 位单数为男、双数为女
                    if (card.length() == 18 && CommonUtil.isCard(card, mContext)) {
                        // substring(16, 17) is the 17th character, the one that gives the sex.
                        String yf_num = card.substring(16, 17);
                        // An x at this place would make parseInt throw below, so the method
                        // returns after the toast; the number itself stays stored in the model.
                        if (yf_num.equals("x") || yf_num.equals("X")) {
                            ToastUtil.show(mContext, "请输入正确的身份证号码", Toast.LENGTH_SHORT);
                            return;
                        }
                        String birthday = card.substring(6, 10) + "-" + card.substring(10, 12) + "-" + card.substring(12, 14);
                        holder.birthday.setText(birthday);
                        childModel.setBirth(birthday);
                        // A single digit 0 to 9; even gives female "2", odd gives male "1".
                        if (Integer.parseInt(yf_num) % 2 == 0) {
                            holder.sex_group.setText("女");
                            childModel.setSex("2");
                        } else {
                            holder.sex_group.setText("男");
                            childModel.setSex("1");
                        }
                    }
                }
                // Other documents go into passport with card type "2", and the ID number is
                // cleared; empty text leaves the model as it was.
                if (holder.cardType.getText().toString().equals("其他证件") && !TextUtils.isEmpty(card)) {
                    childModel.setPassport(card);
                    childModel.setCard_num("");
                    childModel.setCard_type("2");
                }
            }
        };
        holder.childName.addTextChangedListener(nameWatcher);
        // Kept as the tag so the next bind of this view can remove it.
        holder.childName.setTag(nameWatcher);
        holder.childCard.addTextChangedListener(cardWatcher);
        holder.childCard.setTag(cardWatcher);

        holder.sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSexPickers(holder.sex_group, holder.sex, childModel);
            }
        });
        holder.birthdayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(holder.birthday, childModel);
            }
        });
        holder.cardType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the label, the model and the number field, so it can change all
                // three together.
                CardTypeDialog dialog = new CardTypeDialog(mContext, strings, holder.cardType, childModel, holder.childCard);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.BOTTOM);
                }
                dialog.show();
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; notifyDataSetChanged below rebinds the
                // rows, which renews every captured position.
                list.remove(position);
                // 位置变了，按新的顺序重新登记
                ArrayList<ChildModel> registered = new ArrayList<>(childMap.values());
                childMap.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (registered.contains(list.get(i))) {
                        childMap.put(i, list.get(i));
                    }
                }
                // The rebind that follows also puts every visible row into childMap again.
                notifyDataSetChanged();
            }
        });
        // 新增的孩子
        childModel.setOption_type(1);
        // Runs on each bind; rebinding the same row puts the same object under the same key again.
        childMap.put(position, childModel);
        return convertView;
    }

    /**
     * Saves the picked date to the model and the label only when the user confirms.
     */
    private void showDatePicker(final TextView birthday, final ChildModel childModel) {
        // The picker always opens on today's date, not on the stored birthday.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months start at 0, so picking March 7, 2015 gives monthOfYear 2 and
                // the string "2015-03-07".
                String date = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                childModel.setBirth(date);
                birthday.setText(date);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)).show();
    }

    /**
     * Shows a full-screen popup with a male/female list; the pick stays pending until save, and
     * cancel or a touch outside leaves the model unchanged.
     */
    private void initSexPickers(final TextView sex_group, LinearLayout layout, final ChildModel childModel) {
        View pickerView = LayoutInflater.from(mContext).inflate(R.layout.picker_layout, null);
        ImageView imgCancel = (ImageView) pickerView.findViewById(R.id.img_cancel);
        ImageView imgSave = (ImageView) pickerView.findViewById(R.id.img_save);
        LinearLayout lrlt = (LinearLayout) pickerView.findViewById(R.id.lrlt);
        final LinearLayout lrl = (LinearLayout) pickerView.findViewById(R.id.lrl);
        ListView pickerList = (ListView) pickerView.findViewById(R.id.pickerscrlllview);
        final List<Pickers> mList = new ArrayList<>();
        mList.add(new Pickers("男", "1"));
        mList.add(new Pickers("女", "2"));
        // A stored "2" preselects female at index 1; anything else preselects male at index 0.
        final int checked = "2".equals(childModel.getSex()) ? 1 : 0;
        mList.get(checked).setXuanZhong(true);
        // A one-element array lets the listeners below replace the pending choice from inside
        // anonymous classes.
        final String[] s = {mList.get(checked).getShowConetnt()};
        final PickerAdapter mAdapter = new PickerAdapter(mContext, mList);
        pickerList.setAdapter(mAdapter);
        final PopupWindow popupWindow = new PopupWindow(pickerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background, so only the picker's own layout shows over the screen.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 点在选择框外面关闭
        lrlt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int[] locate = new int[2];
                lrl.getLocationOnScreen(locate);
                if (event.getX() < locate[0] || event.getX() > locate[0] + lrl.getWidth()
                        || event.getY() < locate[1] || event.getY() > locate[1] + lrl.getHeight()) {
                    popupWindow.dismiss();
                }
                // Returning false leaves the touch to other handlers, so a touch inside the picker
                // still reaches the list and buttons.
                return false;
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the shown label back into the stored code: male "1", female "2".
                childModel.setSex("男".equals(s[0]) ? "1" : "2");
                sex_group.setText(s[0]);
                popupWindow.dismiss();
            }
        });
        pickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every mark first, so only one option shows as selected.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setXuanZhong(false);
                }
                mList.get(position).setXuanZhong(true);
                s[0] = mList.get(position).getShowConetnt();
                mAdapter.notifyDataSetChanged();
            }
        });
        // Centred on the window holding layout, which is the row's sex item.
        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }
}
