/*
 * Draws traveller rows with name, type and a selection icon, and decides which rows can be toggled
 * directly. Each time a row is drawn, it refreshes the confirm button through isVisib. For adults,
 * and for children with no required extra field missing, it also stores an EditModel built from
 * the row in PreferencesUtil under the traveller's childs_id, which the activity reads on confirm.
 * Children still missing required fields show txt_zhiding and open UfieldFieldDialog instead of
 * toggling. The traveller list and option lists are shared by reference with the activity.
 */
package com.fenlanix.hahaertong.ui.orderpay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.ChuXingRenModel;
import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.UfieldFieldDialog;

import java.util.ArrayList;

public class SelectChuXingRenAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ChuXingRenModel> chuxinglist;
    private Activity mContext;
    private TextView btn_post;

    /**
     * Required adult and child totals; when both are zero, num is the required overall total
     * instead.
     */
    private int adultNum;
    private int childNum;
    private int num;
    /**
     * Names of the extra fields the goods requires; only "shengao", "tizhong" and "addresscar" are
     * checked here.
     */
    private ArrayList<String> date_ufield_fields;
    private ArrayList<String> bodyHeightList;
    private ArrayList<String> bodyWeightList;
    private ArrayList<String> adressList;

    SelectChuXingRenAdapter(Activity mContext, ArrayList<ChuXingRenModel> chuxinglist, TextView btn_post, int adult_num,
                            int child_num, int num, ArrayList<String> date_ufield_fields, ArrayList<String> bodyHeightList, ArrayList<String> bodyWeightList, ArrayList<String> adressList) {
        this.mContext = mContext;
        this.chuxinglist = chuxinglist;
        this.btn_post = btn_post;
        this.adultNum = adult_num;
        this.childNum = child_num;
        this.num = num;
        this.date_ufield_fields = date_ufield_fields;
        this.bodyHeightList = bodyHeightList;
        this.bodyWeightList = bodyWeightList;
        this.adressList = adressList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return chuxinglist != null ? chuxinglist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return chuxinglist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Reuses a recycled row and its ViewHolder from the tag to avoid repeated findViewById
        // calls.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.chuxingren_select_item, null);
            holder = new ViewHolder();
            holder.relCancel01 = view.findViewById(R.id.relCancel01);
            holder.chuxingren_name = view.findViewById(R.id.chuxingren_name);
            holder.chuxingren_type = view.findViewById(R.id.chuxingren_type);
            holder.select_state = view.findViewById(R.id.select_state);
            holder.txt_zhiding = view.findViewById(R.id.txt_zhiding);
            holder.view = view.findViewById(R.id.view);
            view.setTag(holder);
        }

        holder.chuxingren_name.setText(chuxinglist.get(position).getChild_name());
        holder.chuxingren_type.setText("(" + chuxinglist.get(position).getType() + ")");
        // The last row gets its own background drawable.
        if (position == chuxinglist.size() - 1) {
            holder.relCancel01.setBackground(mContext.getResources().getDrawable(R.drawable.chuxingren_select_item_bg));
        }
        // Running isVisib on every bind keeps SHOWss and the button background in step with each
        // redraw.
        isVisib();
        // Null when nothing has been saved yet for this traveller id.
        EditModel model = PreferencesUtil.getmodel(mContext, chuxinglist.get(position).getChilds_id());
        // For adults the row is always saved, with the row's current fields overwriting any stored
        // values and touxiang cleared.
        if (chuxinglist.get(position).getType().equals("大人")) {
            holder.txt_zhiding.setVisibility(View.GONE);
            if (model == null) model = new EditModel();
            model.setCard_type(chuxinglist.get(position).getCard_type());
            model.setIdcard(chuxinglist.get(position).getCard_num());
            model.setPassport(chuxinglist.get(position).getPassport());
            model.setMobile(chuxinglist.get(position).getBirth_month());
            model.setChild_name(chuxinglist.get(position).getChild_name());
            model.setType(chuxinglist.get(position).getType());
            model.setChilds_id(chuxinglist.get(position).getChilds_id());
            model.setTouxiang("");
            model.setShengao(chuxinglist.get(position).getShengao());
            model.setTizhong(chuxinglist.get(position).getTizhong());
            model.setAddresscar(chuxinglist.get(position).getAddresscar());
            PreferencesUtil.saveInfo(mContext, chuxinglist.get(position).getChilds_id(), model);
        } else {
            // is becomes true only when a required field is listed and no saved model exists. For
            // example, with fields ["shengao"] and nothing saved, the prompt shows and a tap opens
            // the dialog.
            boolean is = false;
            if (date_ufield_fields.contains("shengao") && model == null) {
                is = true;
            }
            if (date_ufield_fields.contains("tizhong") && model == null) {
                is = true;
            }
            if (date_ufield_fields.contains("addresscar") && model == null) {
                is = true;
            }
            // A child with a saved model, or with no required fields, is saved just like an adult
            // and can be toggled directly.
            if (!is) {
                if (model == null) model = new EditModel();
                model.setCard_type(chuxinglist.get(position).getCard_type());
                model.setIdcard(chuxinglist.get(position).getCard_num());
                model.setPassport(chuxinglist.get(position).getPassport());
                model.setMobile(chuxinglist.get(position).getBirth_month());
                model.setChild_name(chuxinglist.get(position).getChild_name());
                model.setType(chuxinglist.get(position).getType());
                model.setChilds_id(chuxinglist.get(position).getChilds_id());
                model.setTouxiang("");
                model.setShengao(chuxinglist.get(position).getShengao());
                model.setTizhong(chuxinglist.get(position).getTizhong());
                model.setAddresscar(chuxinglist.get(position).getAddresscar());
                PreferencesUtil.saveInfo(mContext, chuxinglist.get(position).getChilds_id(), model);
                holder.txt_zhiding.setVisibility(View.GONE);
            } else {
                holder.txt_zhiding.setVisibility(View.VISIBLE);
            }

        }
        if (chuxinglist.get(position).isXuanzhong()) {
            holder.select_state.setImageResource(R.drawable.huodong_icon_xuanzhong);
        } else {
            holder.select_state.setImageResource(R.drawable.huodong_icon_weixuanzhong);
        }
        // A final copy of the holder is captured so the click listener can read this row's prompt
        // visibility.
        final ViewHolder finalHolder = holder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chuxinglist.get(position).getType().equals("大人")) {
                    chuxinglist.get(position).setXuanzhong(!chuxinglist.get(position).isXuanzhong());
                    notifyDataSetChanged();
                } else {
                    // The prompt visibility set during this bind decides between toggling the
                    // selection and asking for the missing fields.
                    if (finalHolder.txt_zhiding.getVisibility() == View.GONE) {
                        chuxinglist.get(position).setXuanzhong(!chuxinglist.get(position).isXuanzhong());
                        notifyDataSetChanged();
                    } else {
                        // The dialog receives this adapter, the row's traveller and the shared
                        // option lists and required field names.
                        new UfieldFieldDialog(SelectChuXingRenAdapter.this, mContext, chuxinglist.get(position), bodyHeightList, bodyWeightList, adressList, date_ufield_fields).show();
                    }
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        RelativeLayout relCancel01;
        TextView chuxingren_name;
        TextView chuxingren_type;
        ImageView select_state;
        TextView txt_zhiding;
        View view;
    }

    /**
     * 根据已选人数更新确认按钮的状态
     */
    private void isVisib() {
        // Counts the selected rows by type; any type other than "大人" counts as a child. With no
        // split required, only the total must equal num. Otherwise both counts must match exactly:
        // with adultNum 2 and childNum 1, three adults and no child stays disabled. The result
        // sets SHOWss and the button background together.
        int okAdult = 0;
        int okChild = 0;
        for (int i = 0; i < chuxinglist.size(); i++) {
            if (chuxinglist.get(i).isXuanzhong()) {
                if (chuxinglist.get(i).getType().equals("大人")) {
                    okAdult++;
                } else {
                    okChild++;
                }
            }
        }
        if (adultNum + childNum == 0) {
            if (okAdult + okChild == num) {
                SelectChuXingRenActivity.SHOWss = true;
                btn_post.setBackgroundResource(R.drawable.lanse4fc3f7);
            } else {
                SelectChuXingRenActivity.SHOWss = false;
                btn_post.setBackgroundResource(R.drawable.lanse999999);
            }
        } else {
            if (okAdult == adultNum && childNum == okChild) {
                SelectChuXingRenActivity.SHOWss = true;
                btn_post.setBackgroundResource(R.drawable.lanse4fc3f7);
            } else {
                SelectChuXingRenActivity.SHOWss = false;
                btn_post.setBackgroundResource(R.drawable.lanse999999);
            }
        }
    }
}
