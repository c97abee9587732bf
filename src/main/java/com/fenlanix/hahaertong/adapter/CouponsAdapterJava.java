/*
 * Binds CouponsModel rows into a list, and the constructor's type fixes how every row looks and
 * behaves. Type 0 gives a red background and a click handler on rlr_weishiyong that routes by the
 * coupon's huodong_type to a home, activity, topic or audio/video lesson screen through
 * GOTO.execute. Types 1 and 2 show a grey background and are not clickable. Each row also shows
 * the name, description and amount, and a validity range cut by jieQu.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.modle.CouponsModel;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ZhuanTiUI;
import com.fenlanix.hahaertong.ui.weike.WeikeAudioUI;
import com.fenlanix.hahaertong.ui.weike.WeikeVideoUI;

import java.util.ArrayList;

public class CouponsAdapterJava extends BaseAdapter{
	private Context context;
	private ArrayList<CouponsModel> list;
	private boolean isSpread;
	/**
	 * Row style for the whole adapter: 0 clickable, 1 and 2 grey and not clickable, any other
	 * value leaves both untouched.
	 */
	private int type = 0;
	
	public CouponsAdapterJava(Context context ,ArrayList<CouponsModel> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
		convertView=LayoutInflater.from(context).inflate(R.layout.coupons_item, null);
		holder.rlr_weishiyong = (LinearLayout) convertView.findViewById(R.id.rlr_weishiyong);
		holder.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
		holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
		holder.txt_use_scene = (TextView) convertView.findViewById(R.id.txt_use_scene);
		holder.coupons_price = (TextView) convertView.findViewById(R.id.coupons_price);
		holder.rel_coupons_price = (RelativeLayout) convertView.findViewById(R.id.rel_coupons_price);
		
		convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener below can capture this row's model.
		final CouponsModel couponsModel = list.get(position);
		
		switch (type) {
		case 0:
			holder.rel_coupons_price.setBackgroundResource(R.drawable.yhq_hong);
			holder.rlr_weishiyong.setClickable(true);
			holder.rlr_weishiyong.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A value outside "0" to "3" does nothing; a null huodong_type throws
					// NullPointerException, as a switch on a null String does.
					switch (couponsModel.getHuodong_type()) {
					case "0":
						Intent intent = new Intent();
						intent.putExtra("numpage", "0");
						GOTO.execute((Activity) context, HaHaErTongActivity.class, intent, true);
						break;
					case "1":
						intent = new Intent();
						// 活动
						if (couponsModel.getGoods_id().split(",").length > 1) {
				            intent.putExtra("numpage", "0");
				            GOTO.execute((Activity) context, HaHaErTongActivity.class, intent, true);
				        }else{
				        	intent.putExtra("id", couponsModel.getGoods_id());
				        	intent.putExtra("isyouhuiquan", "0");
				        	GOTO.execute((Activity) context, ActivityActivity.class, intent);
				        }
						break;
					case "2":
						//专题
						intent = new Intent();
						// The topic page URL ends with the coupon's goods_id and is opened with an
						// empty title and the "fromZhuanTi" marker.
						intent.putExtra("url", "http://www.kidtrips.example/mobile/index.php?app=holiday&to_app&id="+list.get(position).getGoods_id());
						intent.putExtra("title", "");
						intent.putExtra("from","fromZhuanTi");	
						GOTO.execute((Activity) context, ZhuanTiUI.class, intent);
					  break;
					case "3":
						//微课
						intent = new Intent();
						// do/while(false) gives a block that the inner break can leave: a list
						// flag of 1 opens the home screen with numpage as the int 6 and skips the
						// lesson lookup.
						do {
							if (couponsModel.getIs_liebiao() == 1) {
								
					            intent.putExtra("numpage", 6);
								GOTO.execute((Activity) context, HaHaErTongActivity.class, intent);
								
					            break;
								
					        }
					        intent.putExtra("id", couponsModel.getGoods_id());
					        
					        // wk_type "1" opens the audio screen; any other non-null value opens
					        // the video screen.
					        if(couponsModel.getWk_type().equals("1")){
					        	GOTO.execute((Activity) context, WeikeAudioUI.class, intent);
					        }else{
					        	GOTO.execute((Activity) context, WeikeVideoUI.class, intent);
					        }
					        
					    } while (false);
					      break;	
					default:
						break;
					}
				}
			});
			break;
		// Types 1 and 2 render identically: grey background and no click.
		case 1:
			holder.rel_coupons_price.setBackgroundResource(R.drawable.yhq_hui);
			holder.rlr_weishiyong.setClickable(false);
			break;
		case 2:
			holder.rel_coupons_price.setBackgroundResource(R.drawable.yhq_hui);
			holder.rlr_weishiyong.setClickable(false);
			break;
		default:
			break;
		}	
		
		holder.txt_money.setText(list.get(position).getName());
		holder.txt_use_scene.setText(list.get(position).getDescribe());
		holder.coupons_price.setText(list.get(position).getAmount());
		// Both ends of the range are cut to their first ten characters by jieQu.
		holder.txt_time.setText("使用时间："+jieQu(list.get(position).getAdd_time())+"—"+jieQu(list.get(position).getEnd_time()));
		return convertView;
	}
	
	/**
	 * Returns the first ten characters, so a 19-character "yyyy-MM-dd HH:mm:ss" string yields its
	 * "yyyy-MM-dd" part; input shorter than ten characters makes substring throw
	 * StringIndexOutOfBoundsException, and null throws NullPointerException.
	 */
	private String jieQu(String bigTime){
		String samllTime;
		String a=bigTime;
		samllTime = a.substring(0,10); 
		return samllTime;
	}

	private class ViewHolder {
		TextView txt_money;
		TextView txt_time;
		TextView txt_use_scene;
		TextView coupons_price;//优惠券价格
		RelativeLayout rel_coupons_price;//优惠券背景
		LinearLayout rlr_weishiyong;
	}
}
