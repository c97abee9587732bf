/*
 * Shows one traveller per row on a seller's order detail screen, filled from a list of
 * SellerOrderEditModel entries. Each row has a "出行人N" heading and sections for name, ID card,
 * other document, birth date, phone and eight custom fields, and a section is hidden when its
 * value is blank. The fields list given to the constructor decides which of the two document
 * sections may appear at all. The OrderModel supplies the label for each custom field, while each
 * traveller supplies its value. getView looks up every view into instance fields and only uses
 * them within that same call.
 */
package com.fenlanix.hahaertong.adapter.seller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.OrderModel;
import com.fenlanix.hahaertong.modle.SellerOrderEditModel;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;

/**
 * Adapter that binds traveller rows; getCount, getItem and getItemId all read the same list given
 * to the constructor.
 */
public class SellerOrderDetailsAdapter extends BaseAdapter {
	private ArrayList<SellerOrderEditModel> list;
	private Context context;
	
	@SuppressLint({"ViewHolder", "SetTextI18n"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so any section hidden for one traveller starts
		// from the layout's own visibility again for the next.
		convertView = (View) LayoutInflater.from(context).inflate(
				R.layout.seller_orderdetails_item, null);
		// The lookups below overwrite instance fields on each call, so they only hold the views of
		// the row being built right now.
		num = (TextView) convertView.findViewById(R.id.num);
		// 姓名
		edt_name = (TextView) convertView.findViewById(R.id.edt_name);
		txt_name = (TextView) convertView.findViewById(R.id.txt_name);
		lrl_name = (RelativeLayout) convertView.findViewById(R.id.lrl_name);
		// 身份证
		lrl_card = (RelativeLayout) convertView.findViewById(R.id.lrl_card);
		edt_card = (TextView) convertView.findViewById(R.id.edt_card);
		txt_card = (TextView) convertView.findViewById(R.id.txt_card);
		// 其他证件
		lrl_card_01 = (RelativeLayout) convertView.findViewById(R.id.lrl_card_01);
		edt_card_01 = (TextView) convertView.findViewById(R.id.edt_card_01);
		txt_card_01 = (TextView) convertView.findViewById(R.id.txt_card_01);
		// 时间
		edt_time = (TextView) convertView.findViewById(R.id.edt_time);
		txt_time = (TextView) convertView.findViewById(R.id.txt_time);
		lrl_time = (RelativeLayout) convertView.findViewById(R.id.lrl_time);
		// 电话
		edt_num = (TextView) convertView.findViewById(R.id.edt_num);
		txt_num = (TextView) convertView.findViewById(R.id.txt_num);
		lrl_num = (RelativeLayout) convertView.findViewById(R.id.lrl_num);
		// 车牌号
		edt_che = (TextView) convertView.findViewById(R.id.edt_che);
		txt_che = (TextView) convertView.findViewById(R.id.txt_che);
		lrl_che = (RelativeLayout) convertView.findViewById(R.id.lrl_che);
		// 备注1
		edt_beizhu = (TextView) convertView.findViewById(R.id.edt_beizhu);
		txt_beizhu = (TextView) convertView.findViewById(R.id.txt_beizhu);
		lrl_beizhu = (RelativeLayout) convertView.findViewById(R.id.lrl_beizhu);
		// 备注2
		edt_beizhu1 = (TextView) convertView.findViewById(R.id.edt_beizhu1);
		txt_beizhu1 = (TextView) convertView.findViewById(R.id.txt_beizhu1);
		lrl_beizhu1 = (RelativeLayout) convertView.findViewById(R.id.lrl_beizhu1);
		// 备注3
		edt_beizhu2 = (TextView) convertView.findViewById(R.id.edt_beizhu2);
		txt_beizhu2 = (TextView) convertView.findViewById(R.id.txt_beizhu2);
		lrl_beizhu2 = (RelativeLayout) convertView.findViewById(R.id.lrl_beizhu2);
		// 备注4
		edt_beizhu3 = (TextView) convertView.findViewById(R.id.edt_beizhu3);
		txt_beizhu3 = (TextView) convertView.findViewById(R.id.txt_beizhu3);
		lrl_beizhu3 = (RelativeLayout) convertView.findViewById(R.id.lrl_beizhu3);
		// 备注5
		edt_beizhu4 = (TextView) convertView.findViewById(R.id.edt_beizhu4);
		txt_beizhu4 = (TextView) convertView.findViewById(R.id.txt_beizhu4);
		lrl_beizhu4 = (RelativeLayout) convertView.findViewById(R.id.lrl_beizhu4);
		// 备注6
		edt_beizhu5 = (TextView) convertView.findViewById(R.id.edt_beizhu5);
		txt_beizhu5 = (TextView) convertView.findViewById(R.id.txt_beizhu5);
		lrl_beizhu5 = (RelativeLayout) convertView.findViewById(R.id.lrl_beizhu5);
		// 备注7
		edt_beizhu6 = (TextView) convertView.findViewById(R.id.edt_beizhu6);
		txt_beizhu6 = (TextView) convertView.findViewById(R.id.txt_beizhu6);
		lrl_beizhu6 = (RelativeLayout) convertView.findViewById(R.id.lrl_beizhu6);
		// 内容数字
		num.setText("出行人"+(position+1));
		// 姓名
		if(!TextUtils.isEmpty(list.get(position).getChild_name().trim())){
			// The name is checked after trimming, so a name of only spaces hides the whole name
			// section.
			txt_name.setText("姓名");
			edt_name.setText(list.get(position).getChild_name());
		}else{
			lrl_name.setVisibility(View.GONE);
		}
		// 身份证
		if(fields.contains("idcard") && !fields.contains("passport")){
			// Only "idcard" listed (for example fields = ["idcard"]): the ID section may show and
			// the other-document section is hidden. If neither key is listed, the last branch
			// hides both sections.
			lrl_card.setVisibility(View.VISIBLE);
			// The trimmed check means an ID of "   " counts as empty and hides the section; the
			// length check adds nothing beyond it.
			if(!TextUtils.isEmpty(list.get(position).getIdcard().trim()) && list.get(position).getIdcard().length() > 0){
				txt_card.setText("身份证号");
				edt_card.setText(list.get(position).getIdcard());
			}else{
				lrl_card.setVisibility(View.GONE);
			}
			//其他证件
			lrl_card_01.setVisibility(View.GONE);
		}else if(!fields.contains("idcard") && fields.contains("passport")){
			// 其他证件
			lrl_card_01.setVisibility(View.VISIBLE);
			// Only "passport" listed: the passport value fills the other-document section, and the
			// ID section is hidden further down.
			if(!TextUtils.isEmpty(list.get(position).getPassport().trim()) && list.get(position).getPassport().trim().length() >0 ){
				txt_card_01.setText("其他证件");
				edt_card_01.setText(list.get(position).getPassport());
			}else{
				lrl_card_01.setVisibility(View.GONE);
			}
			// 身份证
			lrl_card.setVisibility(View.GONE);
		}else if(fields.contains("idcard") && fields.contains("passport")){
			//身份证
			lrl_card.setVisibility(View.VISIBLE);
			// Both keys listed: both sections start visible, and each one is hidden on its own if
			// the traveller's value for it is blank.
			lrl_card_01.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(list.get(position).getIdcard().trim()) && list.get(position).getIdcard().length() > 0){
				txt_card.setText("身份证号");
				edt_card.setText(list.get(position).getIdcard());
			}else{
				lrl_card.setVisibility(View.GONE);
			}
			// 其他证件
			if(!TextUtils.isEmpty(list.get(position).getPassport().trim()) && list.get(position).getPassport().trim().length() >0 ){
				txt_card_01.setText("其他证件");
				edt_card_01.setText(list.get(position).getPassport());
			}else{
				lrl_card_01.setVisibility(View.GONE);
			}
		}else{
			//身份证
			lrl_card.setVisibility(View.GONE);
			// 其他证件
			lrl_card_01.setVisibility(View.GONE);
		}
		// 时间
		if(list.get(position).getMonth() != null && list.get(position).getMonth().length() > 0 ){
			// The birth date is only null- and length-checked, not trimmed, so a value made only
			// of spaces is still shown.
			txt_time.setText("出生日期");
			edt_time.setText(list.get(position).getMonth());
		}else{
			lrl_time.setVisibility(View.GONE);
		}
		// 电话
		if(list.get(position).getMobile() != null &&list.get(position).getMobile().trim().length() > 0){
			// The phone number is shown only when it is not null and not blank after trimming.
			txt_num.setText("手机号");
			edt_num.setText(list.get(position).getMobile());
		}else{
			lrl_num.setVisibility(View.GONE);
		}
		// 车牌号
		if(!TextUtils.isEmpty(list.get(position).getField1().trim())){
			// The label comes from the order-level model's field1 and the value from this
			// traveller's field1. Fields 2 to 8 follow the same pattern, each one section along
			// (field2 goes to lrl_beizhu, up to field8 in lrl_beizhu6).
			txt_che.setText(model.getField1());
			edt_che.setText(list.get(position).getField1());
		}else{
			lrl_che.setVisibility(View.GONE);
		}
		// 备注1
		if(!TextUtils.isEmpty(list.get(position).getField2().trim())){
			txt_beizhu.setText(model.getField2());
			edt_beizhu.setText(list.get(position).getField2());
		}else{
			lrl_beizhu.setVisibility(View.GONE);
		}
		// 备注2
		if(!TextUtils.isEmpty(list.get(position).getField3().trim())){
			txt_beizhu1.setText(model.getField3());
			edt_beizhu1.setText(list.get(position).getField3());
		}else{
			lrl_beizhu1.setVisibility(View.GONE);
		}
		// 备注3
		if(!TextUtils.isEmpty(list.get(position).getField4().trim())){
			txt_beizhu2.setText(model.getField4());
			edt_beizhu2.setText(list.get(position).getField4());
		}else{
			lrl_beizhu2.setVisibility(View.GONE);
		}
		// 备注4
		if(!TextUtils.isEmpty(list.get(position).getField5().trim())){
			txt_beizhu3.setText(model.getField5());
			edt_beizhu3.setText(list.get(position).getField5());
		}else{
			lrl_beizhu3.setVisibility(View.GONE);
		}
		// 备注5
		if(!TextUtils.isEmpty(list.get(position).getField6().trim())){
			txt_beizhu4.setText(model.getField6());
			edt_beizhu4.setText(list.get(position).getField6());
		}else{
			lrl_beizhu4.setVisibility(View.GONE);
		}
		// 备注6
		if(!TextUtils.isEmpty(list.get(position).getField7().trim())){
			txt_beizhu5.setText(model.getField7());
			edt_beizhu5.setText(list.get(position).getField7());
		}else{
			lrl_beizhu5.setVisibility(View.GONE);
		}
		// 备注7
		if(!TextUtils.isEmpty(list.get(position).getField8().trim())){
			txt_beizhu6.setText(model.getField8());
			edt_beizhu6.setText(list.get(position).getField8());
		}else{
			lrl_beizhu6.setVisibility(View.GONE);
		}
		// The row is returned with every section that has data filled in and the blank ones set to
		// GONE.
		return convertView;
	}

	/**
	 * Per-section containers that are hidden when their value is blank; they are reassigned on
	 * every getView call.
	 */
	private RelativeLayout lrl_card, lrl_card_01,lrl_name, lrl_time, lrl_num, lrl_che, lrl_beizhu,lrl_beizhu1, lrl_beizhu2, lrl_beizhu3, lrl_beizhu4, lrl_beizhu5, lrl_beizhu6;
	private TextView edt_name, edt_card,edt_card_01, edt_time, edt_num, edt_che, edt_beizhu, edt_beizhu1,edt_beizhu2, edt_beizhu3, edt_beizhu4, edt_beizhu5, edt_beizhu6;
	private TextView txt_name, txt_card,txt_card_01, txt_time, txt_num,txt_che,txt_beizhu, txt_beizhu1,txt_beizhu2, txt_beizhu3, txt_beizhu4, txt_beizhu5, txt_beizhu6;
	private TextView num;
	/**
	 * Order-level data whose field1 to field8 supply the labels for the traveller's custom field
	 * values.
	 */
	private OrderModel model;
	/**
	 * Keys that switch the document sections on; getView checks it for "idcard" and "passport".
	 */
	private final ArrayList<String> fields;
	/**
	 * Stores the references it is given. Later changes to the list show up only after the adapter
	 * is refreshed.
	 */
	public SellerOrderDetailsAdapter(Context context,
			ArrayList<SellerOrderEditModel> list,OrderModel model, ArrayList<String> fields) {
		this.context = context;
		this.list = list;
		this.model = model;
		this.fields = fields;
	}

	@Override
	public int getCount() {
		// One row per traveller in the list.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}
}
