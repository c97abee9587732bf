/*
 * Lists year-card packages and sends a tapped package to the order payment screen. Whether the
 * result object has a yufu_process key picks the display for the rows: with it a row shows the
 * prepay amount and the deduction text and hides the full price, without it the row shows the full
 * amount and hides the prepay views. The same key decides on click whether prepay and deduction
 * values join the order intent, and the bean's end state can block the order with a toast instead.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.modle.YearCardScpeModel;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.orderpay.OrderPaymentActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class YearCardAdapter extends BaseAdapter {

	private JSONObject result;
	/**
	 * Cast to Activity when a package is tapped, so it must be an Activity.
	 */
	private Context context;
	private ArrayList<YearCardScpeModel> list;
	// 跳转到订单页面传递的值
	private String goods_id;
	private ActivityBean bean;

	public YearCardAdapter(Context context, JSONObject result,
			ArrayList<YearCardScpeModel> list, String goods_id, ActivityBean bean) {
		this.context = context;
		this.result = result;
		this.list = list;
		this.goods_id = goods_id;
		this.bean = bean;
	}

	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_yearcard_item, null);
			holder.package_name = (TextView) convertView
					.findViewById(R.id.package_name);
			holder.package_price = (TextView) convertView
					.findViewById(R.id.package_price);
			holder.package_yufu_price = (TextView) convertView
					.findViewById(R.id.package_yufu_price);
			holder.rlr = (RelativeLayout) convertView.findViewById(R.id.rlr);
			holder.pintuan = (ImageView) convertView.findViewById(R.id.pintuan);
			holder.txt_chakan = (TextView) convertView
					.findViewById(R.id.txt_chakan);
			holder.text_dijia = (TextView) convertView
					.findViewById(R.id.text_dijia);
			holder.ka_yufu_tishi = (TextView) convertView
					.findViewById(R.id.ka_yufu_tishi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 闭月优惠的时候
		if (result.has("yufu_process")) {
			holder.package_yufu_price.setText("" + list.get(position).getYufu());
			// With a deduction of 50 the text reads 抵50元.
			holder.text_dijia.setText("抵" + list.get(position).getDiyong()
					+ "元");
			holder.package_price.setVisibility(View.GONE);
		}
		// 非闭月
		else {
			holder.package_price.setText("" + list.get(position).getAmount());
			holder.ka_yufu_tishi.setVisibility(View.GONE);
			holder.text_dijia.setVisibility(View.GONE);
			holder.package_yufu_price.setVisibility(View.GONE);
		}
		holder.txt_chakan.setTextColor(context.getResources().getColor(
				R.color.dis_color));
		holder.txt_chakan.setText(list.get(position).getDetail());
		holder.package_name.setText(list.get(position).getCard_name());
		// A new Click is attached on each bind with this row's position, so a recycled row orders
		// the package it now shows.
		holder.rlr.setOnClickListener(new Click(position));
		return convertView;
	}

	private class ViewHolder {
		TextView package_name;
		TextView package_price;
		TextView package_yufu_price;
		RelativeLayout rlr;
		ImageView pintuan;
		TextView txt_chakan;
		// 如果是闭月优惠的则需要加字显示
		TextView text_dijia;
		TextView ka_yufu_tishi;
	}

	private class Click implements View.OnClickListener {
		/**
		 * Row index fixed when the listener is built; read on click to pick the card.
		 */
		int position;
		
		Click(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// An end state of 1 or 2 shows a message and stops; any other value goes on to build
			// the order.
			if (bean.getJieshu() == 1) {
				ToastUtil.show(context, "套餐已结束", 0);
			} else if (bean.getJieshu() == 2) {
				ToastUtil.show(context, "套餐已下架", 0);
			} else {
				Intent intent = new Intent();
				intent.putExtra("spec_id", list.get(position).getCard_id());
				intent.putExtra("goodsId", goods_id);
				// Counts and flags are passed as the string "0" and jifencome as an empty string,
				// while isYearCard is a boolean.
				intent.putExtra("adult_num", "0");
				intent.putExtra("child_num", "0");
				intent.putExtra("is_pintuan", "0");
				intent.putExtra("isFreeBuy", "0");
				intent.putExtra("jifencome", "");
				// 区别是否是年卡的
				intent.putExtra("isYearCard", true);
				// 试用闭月金额计算
				if (result.has("yufu_process")) {
					intent.putExtra("yufu", list.get(position).getYufu());
					intent.putExtra("diyong", list.get(position).getDiyong());
				}
				GOTO.execute((Activity) context, OrderPaymentActivity.class,
						intent);
			}
		}
	}

}
