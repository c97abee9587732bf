/*
 * Binds one form row per traveler to an adapter-backed list, then validates every row and submits
 * all of them as JSON. The constructor copies each incoming EditModel into a second list. Each
 * row's EditTexts are tagged with that row's copy, and TextWatchers attached on focus changes
 * write trimmed input back into it. The original list supplies the row count and the display-only
 * shengao, tizhong and addresscar values. The "idcard" and "passport" entries in the field list
 * decide which identity rows appear, and the order model's labels decide which optional rows
 * appear, with a null label meaning the row is unused. Tapping the external submit view checks
 * every copy in order and stops at the first gap with a toast; otherwise it posts the list plus
 * the remark text, and a reply status of 1 sends message 0 to the handler.
 */
package com.fenlanix.hahaertong.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.modle.OrderModel;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.WeakHandler;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every getView call rebinds the single submit listener and the focus listeners of the bound row.
 * Submit therefore clears focus through the holder of whichever row was bound last. The validation
 * and the upload read only arrayList, never the views.
 */
@SuppressLint({"ViewHolder", "SetTextI18n"})
public class OrderDetailsAdapter extends BaseAdapter {

    // Host activity: it inflates rows, shows toasts and the progress dialog, and serves as the tag
    // of the network request.
    private Activity context;
    private LayoutInflater inflater;
    // Source rows as passed in. They drive getCount and getItem and supply the leixing check and
    // the shengao, tizhong and addresscar values shown read-only. This adapter calls no setters on
    // them.
    private ArrayList<EditModel> list;
    // Label source for the optional rows. A non-null field1 to field11 label shows its row and
    // makes it required on submit. A non-null child-name label makes the name required. Non-null
    // shengao, tizhong and addresscar labels only allow those values to be displayed.
    private OrderModel orderModel;
    // Identity keys; only the entries "idcard" and "passport" are ever checked. Their combination
    // selects which ID rows getView shows and which ID rule submit applies.
    private ArrayList<String> fields;
    // Editable copies, index-aligned with list. Inputs are tagged with these, the watchers write
    // into them, and submit validates and serializes exactly this list.
    private ArrayList<EditModel> arrayList;
    // Gets empty message 0 after the server reports a successful save.
    private WeakHandler mHandler;
    // Submit view outside the list; getView replaces its click listener on every bind.
    private TextView updatemodel;
    // Row mode. 1 shows the edit icons and enables the inputs; 0 hides the icons and disables and
    // unfocuses the inputs. Any other value leaves the views as inflated or recycled.
    private int tishi;
    // Reservation id, appended as the rid query parameter of the save URL.
    private String rid;
    // Remark field outside the list; its trimmed text is sent as the message form value.
    private EditText EdtBeizhu;

    // Stores references to the passed list and order model rather than copies of them. Builds
    // arrayList field by field from the constructor arguments shown. shengao, tizhong and
    // addresscar are not among those arguments, which is why getView reads them from list. An
    // empty list gives an empty arrayList and a count of zero.
    public OrderDetailsAdapter(Activity context, WeakHandler mHandler, EditText EdtBeizhu, String rid, ArrayList<EditModel> list, OrderModel orderModel,
                               ArrayList<String> fields, int tishi, TextView updatemodel) {
        this.context = context;
        this.mHandler = mHandler;
        this.rid = rid;
        this.EdtBeizhu = EdtBeizhu;
        this.list = list;
        this.orderModel = orderModel;
        this.fields = fields;
        this.tishi = tishi;
        this.updatemodel = updatemodel;
        inflater = LayoutInflater.from(context);
        arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // field12 to field14 are copied as well, so they travel into the JSON sent by post
            // even though no row shows them.
            arrayList.add(new EditModel(list.get(i).getChilds_id(), list.get(i).getLeixing(), list.get(i).getChild_name(), list.get(i).getIdcard(), list.get(i).getPassport(), list.get(i).getField1(), list.get(i).getField2(), list.get(i).getField3(),
                    list.get(i).getField4(), list.get(i).getField5(), list.get(i).getField6(), list.get(i).getField7(), list.get(i).getField8(),
                    list.get(i).getField9(), list.get(i).getField10(), list.get(i).getField11(), list.get(i).getField12(), list.get(i).getField13(), list.get(i).getField14()));
        }

    }

    @Override
    public int getCount() {
        // Counts from list, while getView indexes arrayList at the same position. The two have
        // equal sizes only as built in the constructor, so list must not change size while this
        // adapter is in use.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the original row, not the edited copy, so callers of getItem do not see edits.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    // Binds one traveler row in this order: reuse or inflate the view, apply the tishi mode, tag
    // inputs with the row's copy, fill labels, values and hints, and hide unused rows. Last it
    // wires the focus listeners and the shared submit handler.
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        // Inflates only when no recycled view is offered. The holder is kept in the view's tag, so
        // later binds skip the findViewById lookups.
        if (convertView == null) {
            // Inflated with a null parent, so layout_* attributes on the item's root element are
            // not applied.
            convertView = inflater.inflate(R.layout.order_details_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Header is the 1-based position; position 0 shows 出行人1, position 2 shows 出行人3.
        holder.num.setText("出行人" + (position + 1));
        // The mode is reapplied on every bind because a recycled view may still carry the state of
        // an earlier bind.
        if (tishi == 1) {
            initVisible(holder);
        } else if (tishi == 0) {
            initGone(holder);
            initEdittext(holder);
        }

        // Uses the copy rather than the original, so the views, the watchers and submit all work
        // on the same object.
        final EditModel model = arrayList.get(position);

        // Tags are set before any setText below. A watcher left on a recycled input fires on
        // setText and reads the tag at that moment, so it must already point at this row's copy.
        // Otherwise the previous row's copy would be overwritten with this row's text.
        holder.edt_name.setTag(model);
        // The ID inputs get a tag only when their key is present in fields; the rest are tagged
        // unconditionally.
        if (fields.contains("passport") && fields.contains("idcard")) {
            holder.edt_card.setTag(model);
            holder.edt_passport.setTag(model);
        } else if (fields.contains("idcard") && !fields.contains("passport")) {
            holder.edt_card.setTag(model);
        } else if (fields.contains("passport") && !fields.contains("idcard")) {
            holder.edt_passport.setTag(model);
        }

        holder.edt_che.setTag(model);
        holder.edt_beizhu.setTag(model);
        holder.edt_beizhu1.setTag(model);
        holder.edt_beizhu2.setTag(model);
        holder.edt_beizhu3.setTag(model);
        holder.edt_beizhu4.setTag(model);
        holder.edt_beizhu5.setTag(model);
        holder.edt_beizhu6.setTag(model);
        holder.edt_beizhu7.setTag(model);
        holder.edt_beizhu8.setTag(model);
        holder.edt_beizhu9.setTag(model);

        // The name row's visibility follows the original name after trim, but the text shown comes
        // from the copy. A name edited and then rebound therefore shows the edited value.
        if (!TextUtils.isEmpty(list.get(position).getChild_name().trim()) && list.get(position).getChild_name().trim().length() > 0) {
            holder.lrl_name.setVisibility(View.VISIBLE);
            holder.txt_name.setText("姓名");
            holder.edt_name.setText(model.getChild_name());
        } else {
            holder.lrl_name.setVisibility(View.GONE);
        }


        // idcard only: the ID row is shown and the passport row hidden. A value blank after trim
        // shows empty text with a hint instead.
        if (fields.contains("idcard") && !fields.contains("passport")) {
            holder.lrl_passport.setVisibility(View.GONE);
            holder.lrl_card.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(model.getIdcard().trim()) && model.getIdcard().length() > 0) {
                holder.txt_card.setText("身份证号");
                holder.edt_card.setText(model.getIdcard());
            } else {
                holder.txt_card.setText("身份证号");
                holder.edt_card.setText("");
                holder.edt_card.setHint("请填写正确的身份证号");
            }
        } else if (!fields.contains("idcard") && fields.contains("passport")) {
            holder.lrl_card.setVisibility(View.GONE);
            holder.lrl_passport.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(model.getPassport().trim()) && model.getPassport().length() > 0) {
                holder.txt_passport.setText("其他证件");
                holder.edt_passport.setText(model.getPassport());
            } else {
                holder.txt_passport.setText("其他证件");
                holder.edt_passport.setText("");
                holder.edt_passport.setHint("请填写正确的护照号码");
            }
        } else if (fields.contains("idcard") && fields.contains("passport")) {

            // Both keys: both rows are shown, and submit is satisfied by either number.
            holder.lrl_passport.setVisibility(View.VISIBLE);
            holder.lrl_card.setVisibility(View.VISIBLE);
            holder.txt_card.setText("身份证号");
            holder.txt_passport.setText("其他证件");

            if (!TextUtils.isEmpty(model.getIdcard().trim()) && model.getIdcard().length() > 0) {
                holder.edt_card.setText(model.getIdcard());
            } else {
                holder.edt_card.setText("");
                holder.edt_card.setHint("证件号码选填一个即可");
            }

            if (!TextUtils.isEmpty(model.getPassport().trim()) && model.getPassport().length() > 0) {
                holder.edt_passport.setText(model.getPassport());
            } else {
                // A missing passport is shown as the "——" placeholder. isBlankPassport and the
                // passport watcher treat that same string as empty, so it never counts as a
                // filled-in number.
                holder.edt_passport.setText("——");
            }

        }

        // These three are display-only TextViews, with the label from orderModel and the value
        // from the original list. The row hides when the label is null or the value is blank after
        // trim.
        if (orderModel.getShengao() != null) {
            holder.txt_shengao.setText(orderModel.getShengao());
            if (!TextUtils.isEmpty(list.get(position).getShengao().trim())) {
                holder.lrl_shengao.setVisibility(View.VISIBLE);
                holder.edt_shengao.setText(list.get(position).getShengao());
            } else {
                holder.lrl_shengao.setVisibility(View.GONE);
            }
        } else {
            holder.lrl_shengao.setVisibility(View.GONE);
        }

        if (orderModel.getTizhong() != null) {
            holder.txt_tizhong.setText(orderModel.getTizhong());
            if (!TextUtils.isEmpty(list.get(position).getTizhong().trim())) {
                holder.lrl_tizhong.setVisibility(View.VISIBLE);
                holder.edt_tizhong.setText(list.get(position).getTizhong());
            } else {
                holder.lrl_tizhong.setVisibility(View.GONE);
            }
        } else {
            holder.lrl_tizhong.setVisibility(View.GONE);
        }

        if (orderModel.getAddresscar() != null) {
            holder.txt_adress.setText(orderModel.getAddresscar());
            if (!TextUtils.isEmpty(list.get(position).getAddresscar().trim())) {
                holder.lrl_adress.setVisibility(View.VISIBLE);
                holder.edt_adress.setText(list.get(position).getAddresscar());
            } else {
                holder.lrl_adress.setVisibility(View.GONE);
            }
        } else {
            holder.lrl_adress.setVisibility(View.GONE);
        }

        // Rows whose leixing equals "大人" never show these three rows, overriding the checks above.
        // For example, such a row with a non-blank shengao still has that row hidden.
        if (list.get(position).getLeixing().equals("大人")) {
            holder.lrl_shengao.setVisibility(View.GONE);
            holder.lrl_tizhong.setVisibility(View.GONE);
            holder.lrl_adress.setVisibility(View.GONE);
        }

        // field1 to field11 map in order onto edt_che, edt_beizhu and edt_beizhu1 to edt_beizhu9.
        // A non-null label is shown together with the copy's value, or with empty text and a hint;
        // a label L gives the hint 请填写L.
        if (orderModel.getField1() != null) {
            holder.txt_che.setText(orderModel.getField1());
            if (!TextUtils.isEmpty(model.getField1().trim())) {
                holder.edt_che.setText(model.getField1());
            } else {
                holder.edt_che.setText("");
                holder.edt_che.setHint("请填写" + orderModel.getField1());
            }
        } else {
            holder.lrl_che.setVisibility(View.GONE);
        }

        if (orderModel.getField2() != null) {
            holder.txt_beizhu.setText(orderModel.getField2());
            if (!TextUtils.isEmpty(model.getField2().trim())) {
                holder.edt_beizhu.setText(model.getField2());
            } else {
                holder.edt_beizhu.setText("");
                holder.edt_beizhu.setHint("请填写" + orderModel.getField2());
            }
        } else {
            holder.lrl_beizhu.setVisibility(View.GONE);
        }

        if (orderModel.getField3() != null) {
            holder.txt_beizhu1.setText(orderModel.getField3());
            if (!TextUtils.isEmpty(model.getField3().trim())) {
                holder.edt_beizhu1.setText(model.getField3());
            } else {
                holder.edt_beizhu1.setText("");
                holder.edt_beizhu1.setHint("请填写" + orderModel.getField3());
            }
        } else {
            holder.lrl_beizhu1.setVisibility(View.GONE);
        }

        if (orderModel.getField4() != null) {
            holder.txt_beizhu2.setText(orderModel.getField4());
            if (!TextUtils.isEmpty(model.getField4().trim())) {
                holder.edt_beizhu2.setText(model.getField4());
            } else {
                holder.edt_beizhu2.setText("");
                holder.edt_beizhu2.setHint("请填写" + orderModel.getField4());
            }
        } else {
            holder.lrl_beizhu2.setVisibility(View.GONE);
        }

        if (orderModel.getField5() != null) {
            holder.txt_beizhu3.setText(orderModel.getField5());
            if (!TextUtils.isEmpty(model.getField5().trim())) {
                holder.edt_beizhu3.setText(model.getField5());
            } else {
                holder.edt_beizhu3.setText("");
                holder.edt_beizhu3.setHint("请填写" + orderModel.getField5());
            }
        } else {
            holder.lrl_beizhu3.setVisibility(View.GONE);
        }

        if (orderModel.getField6() != null) {
            holder.txt_beizhu4.setText(orderModel.getField6());
            if (!TextUtils.isEmpty(model.getField6().trim())) {
                holder.edt_beizhu4.setText(model.getField6());
            } else {
                holder.edt_beizhu4.setText("");
                holder.edt_beizhu4.setHint("请填写" + orderModel.getField6());
            }
        } else {
            holder.lrl_beizhu4.setVisibility(View.GONE);
        }

        if (orderModel.getField7() != null) {
            holder.txt_beizhu5.setText(orderModel.getField7());
            if (!TextUtils.isEmpty(model.getField7().trim())) {
                holder.edt_beizhu5.setText(model.getField7());
            } else {
                holder.edt_beizhu5.setText("");
                holder.edt_beizhu5.setHint("请填写" + orderModel.getField7());
            }
        } else {
            holder.lrl_beizhu5.setVisibility(View.GONE);
        }

        if (orderModel.getField8() != null) {
            holder.txt_beizhu6.setText(orderModel.getField8());
            if (!TextUtils.isEmpty(model.getField8().trim())) {
                holder.edt_beizhu6.setText(model.getField8());
            } else {
                holder.edt_beizhu6.setText("");
                holder.edt_beizhu6.setHint("请填写" + orderModel.getField8());
            }
        } else {
            holder.lrl_beizhu6.setVisibility(View.GONE);
        }

        if (orderModel.getField9() != null) {
            holder.txt_beizhu7.setText(orderModel.getField9());
            if (!TextUtils.isEmpty(model.getField9().trim())) {
                holder.edt_beizhu7.setText(model.getField9());
            } else {
                holder.edt_beizhu7.setText("");
                holder.edt_beizhu7.setHint("请填写" + orderModel.getField9());
            }
        } else {
            holder.lrl_beizhu7.setVisibility(View.GONE);
        }

        if (orderModel.getField10() != null) {
            holder.txt_beizhu8.setText(orderModel.getField10());
            if (!TextUtils.isEmpty(model.getField10().trim())) {
                holder.edt_beizhu8.setText(model.getField10());
            } else {
                holder.edt_beizhu8.setText("");
                holder.edt_beizhu8.setHint("请填写" + orderModel.getField10());
            }
        } else {
            holder.lrl_beizhu8.setVisibility(View.GONE);
        }

        if (orderModel.getField11() != null) {
            holder.txt_beizhu9.setText(orderModel.getField11());
            if (!TextUtils.isEmpty(model.getField11().trim())) {
                holder.edt_beizhu9.setText(model.getField11());
            } else {
                holder.edt_beizhu9.setText("");
                holder.edt_beizhu9.setHint("请填写" + orderModel.getField11());
            }
        } else {
            holder.lrl_beizhu9.setVisibility(View.GONE);
        }


        // Final alias of this bind's holder so the anonymous listeners below can capture it.
        final ViewHolder finalholder = holder;
        // On focus, attaches a watcher that writes the field's text back into the tagged EditModel
        View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
            // Fires on both gaining and losing focus. Each call builds fourteen watchers but adds
            // only the one whose input is v.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Reads the tag when the text changes rather than capturing the model, so
                        // the write goes to whichever copy the input is bound to at that moment.
                        EditModel model = (EditModel) finalholder.edt_name.getTag();
                        model.setChild_name(editable.toString().trim());
                    }
                };

                TextWatcher textWatcher1 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        EditModel model = (EditModel) finalholder.edt_card.getTag();
                        model.setIdcard(editable.toString().trim());

                    }
                };

                TextWatcher textWatcher2 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        EditModel model = (EditModel) finalholder.edt_passport.getTag();
                        // Emptied input stores the "——" placeholder instead of an empty string,
                        // matching the sentinel getView displays and isBlankPassport rejects.
                        if (editable.toString().trim().length() > 0) {
                            model.setPassport(editable.toString().trim());
                        } else {
                            model.setPassport("——");
                        }
                    }
                };

                TextWatcher textWatcher3 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Like the other watchers, this stores trimmed text. Submit's untrimmed
                        // isEmpty checks on field1 to field11 therefore see whitespace-only input
                        // as missing.
                        EditModel model = (EditModel) finalholder.edt_che.getTag();
                        model.setField1(editable.toString().trim());
                    }
                };

                TextWatcher textWatcher4 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        EditModel model = (EditModel) finalholder.edt_beizhu.getTag();
                        model.setField2(editable.toString().trim());
                    }
                };

                TextWatcher textWatcher5 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        EditModel model = (EditModel) finalholder.edt_beizhu1.getTag();
                        model.setField3(editable.toString().trim());
                    }
                };

                TextWatcher textWatcher6 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        EditModel model = (EditModel) finalholder.edt_beizhu2.getTag();
                        model.setField4(editable.toString().trim());
                    }
                };

                TextWatcher textWatcher7 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        EditModel model = (EditModel) finalholder.edt_beizhu3.getTag();
                        model.setField5(editable.toString().trim());

                    }
                };

                TextWatcher textWatcher8 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        EditModel model = (EditModel) finalholder.edt_beizhu4.getTag();
                        model.setField6(editable.toString().trim());


                    }
                };

                TextWatcher textWatcher9 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        EditModel model = (EditModel) finalholder.edt_beizhu5.getTag();
                        model.setField7(editable.toString().trim());

                    }
                };

                TextWatcher textWatcher10 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        EditModel model = (EditModel) finalholder.edt_beizhu6.getTag();
                        model.setField8(editable.toString().trim());


                    }
                };

                TextWatcher textWatcher11 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        EditModel model = (EditModel) finalholder.edt_beizhu7.getTag();
                        model.setField9(editable.toString().trim());

                    }
                };

                TextWatcher textWatcher12 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        EditModel model = (EditModel) finalholder.edt_beizhu8.getTag();
                        model.setField10(editable.toString().trim());
                    }
                };

                TextWatcher textWatcher13 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        EditModel model = (EditModel) finalholder.edt_beizhu9.getTag();
                        model.setField11(editable.toString().trim());
                    }
                };


                // Matches by identity. This listener instance is set only on the fourteen inputs
                // below, so v is one of them.
                if (v == finalholder.edt_name) {
                    finalholder.edt_name.addTextChangedListener(textWatcher);
                } else if (v == finalholder.edt_card) {
                    finalholder.edt_card.addTextChangedListener(textWatcher1);
                } else if (v == finalholder.edt_passport) {
                    finalholder.edt_passport.addTextChangedListener(textWatcher2);
                } else if (v == finalholder.edt_che) {
                    finalholder.edt_che.addTextChangedListener(textWatcher3);
                } else if (v == finalholder.edt_beizhu) {
                    finalholder.edt_beizhu.addTextChangedListener(textWatcher4);
                } else if (v == finalholder.edt_beizhu1) {
                    finalholder.edt_beizhu1.addTextChangedListener(textWatcher5);
                } else if (v == finalholder.edt_beizhu2) {
                    finalholder.edt_beizhu2.addTextChangedListener(textWatcher6);
                } else if (v == finalholder.edt_beizhu3) {
                    finalholder.edt_beizhu3.addTextChangedListener(textWatcher7);
                } else if (v == finalholder.edt_beizhu4) {
                    finalholder.edt_beizhu4.addTextChangedListener(textWatcher8);
                } else if (v == finalholder.edt_beizhu5) {
                    finalholder.edt_beizhu5.addTextChangedListener(textWatcher9);
                } else if (v == finalholder.edt_beizhu6) {
                    finalholder.edt_beizhu6.addTextChangedListener(textWatcher10);
                } else if (v == finalholder.edt_beizhu7) {
                    finalholder.edt_beizhu7.addTextChangedListener(textWatcher11);
                } else if (v == finalholder.edt_beizhu8) {
                    finalholder.edt_beizhu8.addTextChangedListener(textWatcher12);
                } else if (v == finalholder.edt_beizhu9) {
                    finalholder.edt_beizhu9.addTextChangedListener(textWatcher13);
                }

            }
        };


        // One listener instance per bind serves all fourteen inputs of this row.
        holder.edt_name.setOnFocusChangeListener(mOnFocusChangeListener);
        holder.edt_card.setOnFocusChangeListener(mOnFocusChangeListener);
        holder.edt_passport.setOnFocusChangeListener(mOnFocusChangeListener);
        holder.edt_che.setOnFocusChangeListener(mOnFocusChangeListener);
        holder.edt_beizhu.setOnFocusChangeListener(mOnFocusChangeListener);
        holder.edt_beizhu1.setOnFocusChangeListener(mOnFocusChangeListener);
        holder.edt_beizhu2.setOnFocusChangeListener(mOnFocusChangeListener);
        holder.edt_beizhu3.setOnFocusChangeListener(mOnFocusChangeListener);
        holder.edt_beizhu4.setOnFocusChangeListener(mOnFocusChangeListener);
        holder.edt_beizhu5.setOnFocusChangeListener(mOnFocusChangeListener);
        holder.edt_beizhu6.setOnFocusChangeListener(mOnFocusChangeListener);
        holder.edt_beizhu7.setOnFocusChangeListener(mOnFocusChangeListener);
        holder.edt_beizhu8.setOnFocusChangeListener(mOnFocusChangeListener);
        holder.edt_beizhu9.setOnFocusChangeListener(mOnFocusChangeListener);

        // Replaced on every getView, so the holder captured here belongs to the most recently
        // bound row. initClearFocus therefore affects only that row's inputs.
        updatemodel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                initClearFocus(finalholder);
                // Walks the copies in list order and stops at the first problem, so nothing is
                // posted. For example, with two travelers where only the second lacks a required
                // field3 labelled L, i=0 passes and i=1 shows 请填写L and returns.
                for (int i = 0; i < arrayList.size(); i++) {
                    // A name is required only when the order model has a child-name label.
                    if (orderModel.getChild_name() != null && TextUtils.isEmpty(arrayList.get(i).getChild_name())) {
                        ToastUtil.show(context, "请填写姓名", Toast.LENGTH_SHORT);
                        return;
                    }

                    // Both keys: fails when idcard is blank after trim and the passport is blank
                    // or "——". A non-empty idcard must still pass CommonUtil.isCard, even when a
                    // passport is present.
                    if (fields.contains("passport") && fields.contains("idcard")) {
                        if (arrayList.get(i).getIdcard().trim().length() == 0 && isBlankPassport(arrayList.get(i).getPassport())) {
                            ToastUtil.show(context, "请填写正确证件号码", Toast.LENGTH_SHORT);
                            return;
                        }

                        if (arrayList.get(i).getIdcard().length() > 0 && !CommonUtil.isCard(arrayList.get(i).getIdcard(), context)) {
                            return;
                        }

                    } else if (fields.contains("idcard") && !fields.contains("passport")) {
                        // idcard only: the trimmed value is required and must pass
                        // CommonUtil.isCard. A failed isCard returns without a toast from this
                        // method.
                        if (TextUtils.isEmpty(arrayList.get(i).getIdcard().trim())) {
                            ToastUtil.show(context, "请填写正确证件号码", Toast.LENGTH_SHORT);
                            return;
                        } else {
                            if (!CommonUtil.isCard(arrayList.get(i).getIdcard().trim(), context)) {
                                return;
                            }
                        }
                    } else if (fields.contains("passport") && !fields.contains("idcard")) {
                        // passport only: the "——" placeholder counts as missing, the same as empty
                        // text.
                        if (isBlankPassport(arrayList.get(i).getPassport())) {
                            ToastUtil.show(context, "请填写正确证件号码", Toast.LENGTH_SHORT);
                            return;
                        }
                    }

                    // Each of field1 to field11 is required exactly when its orderModel label is
                    // non-null, the same condition getView uses to fill that row.
                    if (orderModel.getField1() != null && TextUtils.isEmpty(arrayList.get(i).getField1())) {
                        ToastUtil.show(context, "请填写" + orderModel.getField1(), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (orderModel.getField2() != null && TextUtils.isEmpty(arrayList.get(i).getField2())) {
                        ToastUtil.show(context, "请填写" + orderModel.getField2(), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (orderModel.getField3() != null && TextUtils.isEmpty(arrayList.get(i).getField3())) {
                        ToastUtil.show(context, "请填写" + orderModel.getField3(), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (orderModel.getField4() != null && TextUtils.isEmpty(arrayList.get(i).getField4())) {
                        ToastUtil.show(context, "请填写" + orderModel.getField4(), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (orderModel.getField5() != null && TextUtils.isEmpty(arrayList.get(i).getField5())) {
                        ToastUtil.show(context, "请填写" + orderModel.getField5(), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (orderModel.getField6() != null && TextUtils.isEmpty(arrayList.get(i).getField6())) {
                        ToastUtil.show(context, "请填写" + orderModel.getField6(), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (orderModel.getField7() != null && TextUtils.isEmpty(arrayList.get(i).getField7())) {
                        ToastUtil.show(context, "请填写" + orderModel.getField7(), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (orderModel.getField8() != null && TextUtils.isEmpty(arrayList.get(i).getField8())) {
                        ToastUtil.show(context, "请填写" + orderModel.getField8(), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (orderModel.getField9() != null && TextUtils.isEmpty(arrayList.get(i).getField9())) {
                        ToastUtil.show(context, "请填写" + orderModel.getField9(), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (orderModel.getField10() != null && TextUtils.isEmpty(arrayList.get(i).getField10())) {
                        ToastUtil.show(context, "请填写" + orderModel.getField10(), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (orderModel.getField11() != null && TextUtils.isEmpty(arrayList.get(i).getField11())) {
                        ToastUtil.show(context, "请填写" + orderModel.getField11(), Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // Reached only when every row passed; all copies go out in a single request.
                post(arrayList);
            }
        });
        return convertView;
    }

    // True for text that is empty after trim or equals the "——" placeholder. For example, "  " and
    // "——" give true, and any other text gives false.
    private boolean isBlankPassport(String passport) {
        String p = passport.trim();
        return p.length() == 0 || "——".equals(p);
    }

    // Drops focus from all fourteen inputs of the given row only.
    private void initClearFocus(ViewHolder holder) {
        holder.edt_name.clearFocus();
        holder.edt_card.clearFocus();
        holder.edt_passport.clearFocus();
        holder.edt_che.clearFocus();
        holder.edt_beizhu.clearFocus();
        holder.edt_beizhu1.clearFocus();
        holder.edt_beizhu2.clearFocus();
        holder.edt_beizhu3.clearFocus();
        holder.edt_beizhu4.clearFocus();
        holder.edt_beizhu5.clearFocus();
        holder.edt_beizhu6.clearFocus();
        holder.edt_beizhu7.clearFocus();
        holder.edt_beizhu8.clearFocus();
        holder.edt_beizhu9.clearFocus();
    }

    // Read-only mode: disables all fourteen inputs, clears their focus and makes them
    // non-focusable, so they can neither take focus nor accept typing.
    private void initEdittext(ViewHolder holder) {
        holder.edt_name.setEnabled(false);
        holder.edt_card.setEnabled(false);
        holder.edt_passport.setEnabled(false);
        holder.edt_che.setEnabled(false);
        holder.edt_beizhu.setEnabled(false);
        holder.edt_beizhu1.setEnabled(false);
        holder.edt_beizhu2.setEnabled(false);
        holder.edt_beizhu3.setEnabled(false);
        holder.edt_beizhu4.setEnabled(false);
        holder.edt_beizhu5.setEnabled(false);
        holder.edt_beizhu6.setEnabled(false);
        holder.edt_beizhu7.setEnabled(false);
        holder.edt_beizhu8.setEnabled(false);
        holder.edt_beizhu9.setEnabled(false);
        holder.edt_name.clearFocus();
        holder.edt_card.clearFocus();
        holder.edt_passport.clearFocus();
        holder.edt_che.clearFocus();
        holder.edt_beizhu.clearFocus();
        holder.edt_beizhu1.clearFocus();
        holder.edt_beizhu2.clearFocus();
        holder.edt_beizhu3.clearFocus();
        holder.edt_beizhu4.clearFocus();
        holder.edt_beizhu5.clearFocus();
        holder.edt_beizhu6.clearFocus();
        holder.edt_beizhu7.clearFocus();
        holder.edt_beizhu8.clearFocus();
        holder.edt_beizhu9.clearFocus();
        holder.edt_name.setFocusable(false);
        holder.edt_card.setFocusable(false);
        holder.edt_passport.setFocusable(false);
        holder.edt_che.setFocusable(false);
        holder.edt_beizhu.setFocusable(false);
        holder.edt_beizhu1.setFocusable(false);
        holder.edt_beizhu2.setFocusable(false);
        holder.edt_beizhu3.setFocusable(false);
        holder.edt_beizhu4.setFocusable(false);
        holder.edt_beizhu5.setFocusable(false);
        holder.edt_beizhu6.setFocusable(false);
        holder.edt_beizhu7.setFocusable(false);
        holder.edt_beizhu8.setFocusable(false);
        holder.edt_beizhu9.setFocusable(false);
    }

    // Hides the per-field edit icons; getView pairs it with initEdittext for mode 0.
    private void initGone(ViewHolder holder) {
        holder.image_name.setVisibility(View.GONE);
        holder.image_card.setVisibility(View.GONE);
        holder.image_passport.setVisibility(View.GONE);
        holder.image_che.setVisibility(View.GONE);
        holder.image_beizhu.setVisibility(View.GONE);
        holder.image_beizhu1.setVisibility(View.GONE);
        holder.image_beizhu2.setVisibility(View.GONE);
        holder.image_beizhu3.setVisibility(View.GONE);
        holder.image_beizhu4.setVisibility(View.GONE);
        holder.image_beizhu5.setVisibility(View.GONE);
        holder.image_beizhu6.setVisibility(View.GONE);
        holder.image_beizhu7.setVisibility(View.GONE);
        holder.image_beizhu8.setVisibility(View.GONE);
        holder.image_beizhu9.setVisibility(View.GONE);
    }

    // Mode 1: shows the edit icons and enables all fourteen inputs.
    private void initVisible(ViewHolder holder) {
        holder.image_name.setVisibility(View.VISIBLE);
        holder.image_card.setVisibility(View.VISIBLE);
        holder.image_passport.setVisibility(View.VISIBLE);
        holder.image_che.setVisibility(View.VISIBLE);
        holder.image_beizhu.setVisibility(View.VISIBLE);
        holder.image_beizhu1.setVisibility(View.VISIBLE);
        holder.image_beizhu2.setVisibility(View.VISIBLE);
        holder.image_beizhu3.setVisibility(View.VISIBLE);
        holder.image_beizhu4.setVisibility(View.VISIBLE);
        holder.image_beizhu5.setVisibility(View.VISIBLE);
        holder.image_beizhu6.setVisibility(View.VISIBLE);
        holder.image_beizhu7.setVisibility(View.VISIBLE);
        holder.image_beizhu8.setVisibility(View.VISIBLE);
        holder.image_beizhu9.setVisibility(View.VISIBLE);
        holder.edt_name.setEnabled(true);
        holder.edt_card.setEnabled(true);
        holder.edt_passport.setEnabled(true);
        holder.edt_che.setEnabled(true);
        holder.edt_beizhu.setEnabled(true);
        holder.edt_beizhu1.setEnabled(true);
        holder.edt_beizhu2.setEnabled(true);
        holder.edt_beizhu3.setEnabled(true);
        holder.edt_beizhu4.setEnabled(true);
        holder.edt_beizhu5.setEnabled(true);
        holder.edt_beizhu6.setEnabled(true);
        holder.edt_beizhu7.setEnabled(true);
        holder.edt_beizhu8.setEnabled(true);
        holder.edt_beizhu9.setEnabled(true);
    }

    // Serializes the copies with Gson into the ufield_data form value and adds the trimmed remark
    // as message. Then posts to the save endpoint with rid in the query string. The progress
    // dialog stays up until one of the callbacks dismisses it.
    private void post(ArrayList<EditModel> arrayList) {

        Gson gson = new Gson();
        // The TypeToken subclass keeps the List<EditModel> element type, which Gson cannot read
        // from an erased ArrayList.
        Type listType = new TypeToken<List<EditModel>>() {
        }.getType();
        final String data = gson.toJson(arrayList, listType);
        Log.e("OrderDetailsAdapter ", " child count== " + arrayList.size());
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("ufield_data", data);//出行人数据
        formBuilder.add("message", EdtBeizhu.getText().toString().trim());//备注信息

        String url = "https://www.api-host.example/index.php?app=reservation_api&act=savechilds&rid=" + rid;
        final CustomProgressDialog dialog = new CustomProgressDialog(context, "提交中", R.anim.hei_loading);
        dialog.show();
        // The request is tagged with the activity; the result is handled in the BeanCallBack
        // below.
        OkHttpUtils.post(url).tag(context)
                .requestBody(formBuilder.build())
                .execute(new BeanCallBack<String>() {

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On failure the dialog closes and the network-failure string is shown.
                        // The copies keep their edits, so a later submit resends them.
                        super.onError(call, response, e);
                        dialog.dismiss();
                        ToastUtil.show(context, context.getString(R.string.NetworkConnectFaile), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dialog.dismiss();
                        Log.e("OrderDetailsAdapter ", "s == " + s);

                        // Only status 1 produces feedback: a success toast and message 0 to the
                        // handler. Any other status closes the dialog silently. A reply that is
                        // not JSON, or has no numeric status, ends in the catch with only a stack
                        // trace.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                ToastUtil.show(context, "出行人信息提交成功", Toast.LENGTH_SHORT);
                                mHandler.sendEmptyMessage(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    // Caches one row's views, looked up once per inflated row. edt_shengao, edt_tizhong and
    // edt_adress are TextViews, so those three values cannot be edited here.
    private class ViewHolder {
        private TextView num, edt_shengao, edt_tizhong, edt_adress, txt_shengao, txt_tizhong, txt_adress, txt_che, txt_beizhu, txt_beizhu1, txt_beizhu2,
                txt_beizhu3, txt_beizhu4, txt_beizhu5, txt_beizhu6, txt_beizhu7, txt_beizhu8, txt_beizhu9, txt_name, txt_card, txt_passport;
        private EditText edt_name, edt_card, edt_passport, edt_che, edt_beizhu, edt_beizhu1, edt_beizhu2, edt_beizhu3, edt_beizhu4, edt_beizhu5, edt_beizhu6, edt_beizhu7, edt_beizhu8, edt_beizhu9;
        private RelativeLayout lrl_passport, lrl_card, lrl_shengao, lrl_tizhong, lrl_adress, lrl_che, lrl_beizhu, lrl_beizhu1, lrl_beizhu2, lrl_beizhu3,
                lrl_beizhu4, lrl_beizhu5, lrl_beizhu6, lrl_beizhu7, lrl_beizhu8, lrl_beizhu9, lrl_name;
        private ImageView image_name, image_card, image_passport, image_che, image_beizhu, image_beizhu1, image_beizhu2, image_beizhu3, image_beizhu4, image_beizhu5, image_beizhu6, image_beizhu7, image_beizhu8, image_beizhu9;
        /**
         * Each id is looked up in the inflated order_details_item row; findViewById returns null
         * for an id not found there.
         */
        ViewHolder(View view) {
            num = view.findViewById(R.id.num);
            edt_name = view.findViewById(R.id.edt_name);
            txt_name = view.findViewById(R.id.txt_name);
            lrl_name = view.findViewById(R.id.lrl_name);
            image_name = view.findViewById(R.id.image_name);
            lrl_card = view.findViewById(R.id.lrl_card);
            edt_card = view.findViewById(R.id.edt_card);
            txt_card = view.findViewById(R.id.txt_card);
            image_card = view.findViewById(R.id.image_card);
            lrl_passport = view.findViewById(R.id.lrl_passport);
            edt_passport = view.findViewById(R.id.edt_passport);
            txt_passport = view.findViewById(R.id.txt_passport);
            image_passport = view.findViewById(R.id.image_passport);
            lrl_shengao = view.findViewById(R.id.lrl_shengao);
            txt_shengao = view.findViewById(R.id.txt_shengao);
            edt_shengao = view.findViewById(R.id.edt_shengao);
            lrl_tizhong = view.findViewById(R.id.lrl_tizhong);
            txt_tizhong = view.findViewById(R.id.txt_tizhong);
            edt_tizhong = view.findViewById(R.id.edt_tizhong);
            lrl_adress = view.findViewById(R.id.lrl_adress);
            txt_adress = view.findViewById(R.id.txt_adress);
            edt_adress = view.findViewById(R.id.edt_adress);
            edt_che = view.findViewById(R.id.edt_che);
            txt_che = view.findViewById(R.id.txt_che);
            lrl_che = view.findViewById(R.id.lrl_che);
            image_che = view.findViewById(R.id.image_che);
            edt_beizhu = view.findViewById(R.id.edt_beizhu);
            txt_beizhu = view.findViewById(R.id.txt_beizhu);
            lrl_beizhu = view.findViewById(R.id.lrl_beizhu);
            image_beizhu = view.findViewById(R.id.image_beizhu);
            edt_beizhu1 = view.findViewById(R.id.edt_beizhu1);
            txt_beizhu1 = view.findViewById(R.id.txt_beizhu1);
            lrl_beizhu1 = view.findViewById(R.id.lrl_beizhu1);
            image_beizhu1 = view.findViewById(R.id.image_beizhu1);
            edt_beizhu2 = view.findViewById(R.id.edt_beizhu2);
            txt_beizhu2 = view.findViewById(R.id.txt_beizhu2);
            lrl_beizhu2 = view.findViewById(R.id.lrl_beizhu2);
            image_beizhu2 = view.findViewById(R.id.image_beizhu2);
            edt_beizhu3 = view.findViewById(R.id.edt_beizhu3);
            txt_beizhu3 = view.findViewById(R.id.txt_beizhu3);
            lrl_beizhu3 = view.findViewById(R.id.lrl_beizhu3);
            image_beizhu3 = view.findViewById(R.id.image_beizhu3);
            edt_beizhu4 = view.findViewById(R.id.edt_beizhu4);
            txt_beizhu4 = view.findViewById(R.id.txt_beizhu4);
            lrl_beizhu4 = view.findViewById(R.id.lrl_beizhu4);
            image_beizhu4 = view.findViewById(R.id.image_beizhu4);
            edt_beizhu5 = view.findViewById(R.id.edt_beizhu5);
            txt_beizhu5 = view.findViewById(R.id.txt_beizhu5);
            lrl_beizhu5 = view.findViewById(R.id.lrl_beizhu5);
            image_beizhu5 = view.findViewById(R.id.image_beizhu5);
            edt_beizhu6 = view.findViewById(R.id.edt_beizhu6);
            txt_beizhu6 = view.findViewById(R.id.txt_beizhu6);
            lrl_beizhu6 = view.findViewById(R.id.lrl_beizhu6);
            image_beizhu6 = view.findViewById(R.id.image_beizhu6);
            edt_beizhu7 = view.findViewById(R.id.edt_beizhu7);
            txt_beizhu7 = view.findViewById(R.id.txt_beizhu7);
            lrl_beizhu7 = view.findViewById(R.id.lrl_beizhu7);
            image_beizhu7 = view.findViewById(R.id.image_beizhu7);
            edt_beizhu8 = view.findViewById(R.id.edt_beizhu8);
            txt_beizhu8 = view.findViewById(R.id.txt_beizhu8);
            lrl_beizhu8 = view.findViewById(R.id.lrl_beizhu8);
            image_beizhu8 = view.findViewById(R.id.image_beizhu8);
            edt_beizhu9 = view.findViewById(R.id.edt_beizhu9);
            txt_beizhu9 = view.findViewById(R.id.txt_beizhu9);
            lrl_beizhu9 = view.findViewById(R.id.lrl_beizhu9);
            image_beizhu9 = view.findViewById(R.id.image_beizhu9);
        }
    }
}
