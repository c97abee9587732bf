/*
 * Binds a list of ChuXingRenModel rows into a list view in one of two modes chosen by type. In
 * "my" mode a row shows its name, its type and one icon, and that icon follows
 * MyChuXingRenActivity.ISSHOW and the row's selection. In any other mode, each getView call first
 * recounts the selected rows through isVisib, which sets OrderInfoChuXingRenActivity.SHOWss and
 * recolors btn_post. It then checks the row against the required keys in date_ufield_fields and
 * either saves an EditModel for the child through PreferencesUtil or shows a prompt in
 * txt_zhiding. Tapping the row's edit icon opens UpdateChuXingRenActivity for that row with
 * request code 1001.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.ChuXingRenModel;
import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.ui.MyChuXingRenActivity;
import com.fenlanix.hahaertong.ui.OrderInfoChuXingRenActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.UpdateChuXingRenActivity;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import java.util.ArrayList;

public class ChuXingRenAdapter extends BaseAdapter{

	private static final String TAG = "ChuXingRenAdapter";
	private Context context;
	private ArrayList<ChuXingRenModel> chuxinglist;
	/**
	 * Selects the row mode. "my" is the only value tested, and every other value takes the order
	 * path; each constructor replaces this default.
	 */
	private String type = "order";
	private TextView btn_post;
	/**
	 * Required counts checked in isVisib: da against selected rows of type "大人", xiao against the
	 * other selected rows; when both are zero, num is the required total instead.
	 */
	private int da;
	private int xiao;
	/**
	 * Keys naming which fields a row must carry; read on every non-"my" bind, so it must be set
	 * for that path.
	 */
	private ArrayList<String> date_ufield_fields;
	private String url;
	private int num;

	/**
	 * Leaves btn_post, date_ufield_fields, url and the counts unset, so it only suits type "my";
	 * other types need the second constructor because their path reads btn_post and
	 * date_ufield_fields.
	 */
	public ChuXingRenAdapter(Context context , ArrayList<ChuXingRenModel> chuxinglist, String type){
		this.context = context;
		this.chuxinglist = chuxinglist;
		this.type = type;
	}
	
	/**
	 * Order-path constructor: btn_post is recolored on every bind, and url is forwarded to the
	 * edit screen.
	 */
	public ChuXingRenAdapter(Context context , ArrayList<ChuXingRenModel> chuxinglist, String type, TextView btn_post, int da, int xiao, String url, int num, ArrayList<String> date_ufield_fields){
		this.date_ufield_fields = date_ufield_fields;
		this.context = context;
		this.chuxinglist = chuxinglist;
		this.type = type;
		this.btn_post = btn_post;
		this.da = da;
		this.xiao = xiao;
		this.url = url;
		this.num = num;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses the holder stored in the recycled view's tag, so findViewById runs only when a
		// row view is first inflated.
		ViewHoder h=null;
		if(convertView==null){
			h=new ViewHoder();
			convertView =LayoutInflater.from(context).inflate(R.layout.chuxingren_activity_item,
					null);
			h.txt_name=(TextView) convertView.findViewById(R.id.txt_name);
			h.txt_type=(TextView) convertView.findViewById(R.id.txt_type);
			h.img_bianji=(ImageView) convertView.findViewById(R.id.img_bianji);
			h.img_gouxuan=(ImageView) convertView.findViewById(R.id.img_gouxuan);
			h.txt_zhiding = (TextView) convertView.findViewById(R.id.txt_zhiding);
			convertView.setTag(h);
		}else{
			h=(ViewHoder) convertView.getTag();
		}
		h.txt_name.setText(chuxinglist.get(position).getChild_name());
		h.txt_type.setText("("+chuxinglist.get(position).getType()+")");
		if (type.equals("my")) {
			h.img_gouxuan.setVisibility(View.GONE);
			h.txt_zhiding.setVisibility(View.GONE);
			// The static flag is read at bind time, so a change to it shows only once rows are
			// bound again.
			if (MyChuXingRenActivity.ISSHOW) {
				if (chuxinglist.get(position).isXuanzhong()) {
					h.img_bianji.setImageResource(R.drawable.xuanzechuxingren_icon_gouxuan);
				}else {
					h.img_bianji.setImageResource(R.drawable.xuanzechuxingren_icon_weigouxuan);
				}
			}else {
				h.img_bianji.setImageResource(R.drawable.huodong_icon_gengduo);
			}
		}else{
			// Runs once per bound row but counts over the whole list, so every call gives the same
			// result for the current selections.
			isVisib();
			h.img_bianji.setVisibility(View.VISIBLE);
			// A new listener per bind captures this row's position, so a recycled view never opens
			// an earlier row.
			h.img_bianji.setOnClickListener(new OnClick(position,type, date_ufield_fields));
			// Previously saved details for this child, or null when none were stored.
			EditModel mo = PreferencesUtil.getmodel(context, chuxinglist.get(position).getChilds_id());
			// b true marks the row as lacking required data; for example, with only "idcard"
			// listed and an empty card number, b becomes true, and with both card keys listed it
			// becomes true only when card number and passport are both blank.
			boolean b = false;
			if (date_ufield_fields.contains("idcard") && (!date_ufield_fields.contains("passport"))) {
				if (chuxinglist.get(position).getCard_num() == null || chuxinglist.get(position).getCard_num().equals("")) {
					b = true;
				}
			}
			if (date_ufield_fields.contains("passport") && (!date_ufield_fields.contains("idcard"))) {
				if (chuxinglist.get(position).getPassport() == null || chuxinglist.get(position).getPassport().trim().equals("")) {
					b = true;
				}
			}
			if (date_ufield_fields.contains("passport") && date_ufield_fields.contains("idcard")) {
				if ((chuxinglist.get(position).getCard_num() == null || chuxinglist.get(position).getCard_num().trim().equals("")) && (chuxinglist.get(position).getPassport() == null || chuxinglist.get(position).getPassport().trim().equals(""))) {
					b = true;
				}else {
					b = false;
				}
			}
			// Each of the three checks below overwrites b, so when "备注", "field1" or "mobile" is
			// listed, b ends up true exactly when no EditModel is saved for the child, whatever
			// the card checks decided.
			if (date_ufield_fields.contains("备注")) {
				if (mo == null) {
					b = true;
				}else {
					b = false;
				}
			}
			if (date_ufield_fields.contains("field1")) {
				if (mo == null) {
					b = true;
				}else {
					b = false;
				}
			}
			if (date_ufield_fields.contains("mobile")) {
				if (mo == null) {
					b = true;
				}else {
					b = false;
				}
			}
			Log.e(TAG, "b11111 == "+b);
			// Complete row: copies the item's current fields into the saved model (creating one if
			// absent) and writes it back under childs_id, then hides the prompt.
			if (!b) {
				if (mo == null) {
					mo = new EditModel();
				}
				Log.e(TAG, "b2222222 == "+b);
				mo.setCard_type(chuxinglist.get(position).getCard_type());
				mo.setIdcard(chuxinglist.get(position).getCard_num());
				mo.setPassport(chuxinglist.get(position).getPassport());
				mo.setMobile(chuxinglist.get(position).getBirth_month());
				mo.setChild_name(chuxinglist.get(position).getChild_name());
				mo.setType(chuxinglist.get(position).getType());
				mo.setChilds_id(chuxinglist.get(position).getChilds_id());
				PreferencesUtil.saveInfo(context, chuxinglist.get(position).getChilds_id(), mo);
				h.txt_zhiding.setVisibility(View.GONE);
			}else {
				// Chooses the prompt text from which card keys are required; with both keys
				// listed, the text is shown only for card_type blank, "1" or "2".
				if (date_ufield_fields.contains("passport") && date_ufield_fields.contains("idcard")) {
					if (chuxinglist.get(position).getCard_type().trim().equals("") || chuxinglist.get(position).getCard_type().trim().equals("1") || chuxinglist.get(position).getCard_type().equals("2")) {
						if (chuxinglist.get(position).getCard_type().trim().equals("") && (chuxinglist.get(position).getCard_num() == null || chuxinglist.get(position).getCard_num().trim().equals(""))) {
							h.txt_zhiding.setVisibility(View.VISIBLE);
							h.txt_zhiding.setText("请完善个人信息");
						}else {
							h.txt_zhiding.setVisibility(View.VISIBLE);
							h.txt_zhiding.setText("请完善个人信息");
						}
					}
				}else if (date_ufield_fields.contains("idcard") && (!date_ufield_fields.contains("passport"))) {
					// Only the ID card is required: a missing number shows "仅支持身份证"; with a number
					// present, b came from a later key, so the general prompt shows.
					if (chuxinglist.get(position).getCard_num() == null || chuxinglist.get(position).getCard_num().equals("")) {
						h.txt_zhiding.setVisibility(View.VISIBLE);
						h.txt_zhiding.setText("仅支持身份证");
					}else {
						h.txt_zhiding.setVisibility(View.VISIBLE);
						h.txt_zhiding.setText("请完善个人信息");
					}
				}else if (date_ufield_fields.contains("passport") && (!date_ufield_fields.contains("idcard"))) {
					if (chuxinglist.get(position).getPassport() == null || chuxinglist.get(position).getPassport().trim().equals("")) {
						h.txt_zhiding.setVisibility(View.VISIBLE);
						h.txt_zhiding.setText("仅支持护照");
					}else {
						h.txt_zhiding.setVisibility(View.VISIBLE);
						h.txt_zhiding.setText("请完善个人信息");
					}
				}else {
					h.txt_zhiding.setVisibility(View.VISIBLE);
					h.txt_zhiding.setText("请完善个人信息");
				}
			}
			// Checkbox icon mirrors the row's selection flag on every bind, since recycled views
			// keep the previous row's image.
			if (chuxinglist.get(position).isXuanzhong()) {
				h.img_gouxuan.setImageResource(R.drawable.xuanzechuxingren_icon_gouxuan);
			}else {
				h.img_gouxuan.setImageResource(R.drawable.xuanzechuxingren_icon_weigouxuan);
			}
		}
		return convertView;
	}

	/**
	 * Counts selected rows by type, then enables the submit state when the counts match. Example:
	 * da=1, xiao=2 with one selected "大人" row and two other selected rows gives a=1, b=2, so
	 * SHOWss becomes true and btn_post takes the first color.
	 */
	private void isVisib(){
		int a = 0;//大人
		int b = 0;//小人
		for(int i=0;i<chuxinglist.size();i++){
			if ( chuxinglist.get(i).isXuanzhong()) {
				if (chuxinglist.get(i).getType().equals("大人")) {
					a++;
				}else{
					b++;
				}
			}
		}
		// With no per-type counts, only the total matters: num=3 matches any three selected rows
		// regardless of type.
		if (da + xiao == 0) {
			if (a+b == num) {
				OrderInfoChuXingRenActivity.SHOWss = true;
				btn_post.setBackgroundColor(Color.parseColor("#FF5722"));
			}else {
				OrderInfoChuXingRenActivity.SHOWss = false;
				btn_post.setBackgroundColor(Color.parseColor("#999999"));
			}
		}else {
			if (a == da && xiao == b) {
				OrderInfoChuXingRenActivity.SHOWss = true;
				btn_post.setBackgroundColor(Color.parseColor("#FF5722"));
			}else {
				OrderInfoChuXingRenActivity.SHOWss = false;
				btn_post.setBackgroundColor(Color.parseColor("#999999"));
			}
		}
		
		
		
	}
	private class ViewHoder {
		TextView txt_name;
		TextView txt_type;
		TextView txt_zhiding;
		ImageView img_bianji;
		ImageView img_gouxuan;
		
	}
	/**
	 * Holds the position, mode and field keys from bind time, but reads the list item itself when
	 * clicked, so it sends the item's current values.
	 */
	private class OnClick implements android.view.View.OnClickListener{
		int position;
		private String type;
		ArrayList<String> date_ufield_fields;
		OnClick(int position,String type, ArrayList<String> date_ufield_fields){
			this.position = position;
			this.type = type;
			this.date_ufield_fields = date_ufield_fields;
		}
		@Override
		public void onClick(View v) {
			// context must be an Activity because the launch below casts it; the result returns to
			// that Activity's onActivityResult with request code 1001.
			Intent intent = new Intent(context,UpdateChuXingRenActivity.class);
			intent.putExtra("child_name", chuxinglist.get(position).getChild_name());
			intent.putExtra("sex", chuxinglist.get(position).getSex());
			intent.putExtra("type", chuxinglist.get(position).getType());
			intent.putExtra("birth", chuxinglist.get(position).getBirth());
			intent.putExtra("card_num", chuxinglist.get(position).getCard_num());
			intent.putExtra("user_id", chuxinglist.get(position).getUser_id());
			intent.putExtra("childs_id", chuxinglist.get(position).getChilds_id());
			intent.putExtra("card_type", chuxinglist.get(position).getCard_type());
			intent.putExtra("passport", chuxinglist.get(position).getPassport());
			intent.putExtra("chuxingren_type", type);
			// The field keys travel in a Bundle so the edit screen can read them back with
			// getStringArrayList.
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("date_ufield_fields", date_ufield_fields);
			intent.putExtras(bundle);
			intent.putExtra("url", url);
			Log.e(TAG, "onClick________");
			((Activity) context).startActivityForResult(intent,1001);
		}
		
	}
}
