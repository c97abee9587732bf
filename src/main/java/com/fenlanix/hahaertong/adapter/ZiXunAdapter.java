/*
 * Shows a list of question records, each with the asker's avatar, display name, post date,
 * question, store name and, when present, the store's reply. Rows are reused through a view
 * holder, and every bind resets the reply panel's visibility and attaches a fresh avatar click
 * listener that opens the asker's user page through GOTO with their user id.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.modle.ZiXunModle;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.xc.usercenter.UserActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ZiXunAdapter extends BaseAdapter {

	private ArrayList<ZiXunModle> list;
	/**
	 * Cast to Activity when an avatar is tapped, so it must be an Activity.
	 */
	private Context context;

	public ZiXunAdapter(Context context, ArrayList<ZiXunModle> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zixun_activity_item, null);
			holder.headerIcon = (ImageView) convertView
					.findViewById(R.id.headerIcon);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.txt_usercontent = (TextView) convertView
					.findViewById(R.id.txt_usercontent);
			holder.txt_storename = (TextView) convertView
					.findViewById(R.id.txt_storename);
			holder.txt_replycontent = (TextView) convertView
					.findViewById(R.id.txt_replycontent);
			holder.lrl = (LinearLayout) convertView.findViewById(R.id.lrl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// No display options are passed, so the image loader's defaults apply.
		ImageLoader.getInstance().displayImage(list.get(position).getUser_face(),holder.headerIcon);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// The post time is in seconds; appending three zeros makes milliseconds, e.g. 1400000000
		// becomes 1400000000000, shown as a date only in the device's time zone.
		long lt = Long.parseLong(list.get(position).getTime_post() + "000");
		Date date = new Date(lt);
		String res = format.format(date);
		holder.txt_time.setText(res);
		holder.txt_usercontent.setText(list.get(position).getQuestion_content());
		holder.txt_storename.setText(list.get(position).getStore_name());
		// A null or empty reply hides the panel; both branches set visibility, so a recycled row
		// never keeps the last row's state.
		if (list.get(position).getReply_content() == null
				|| list.get(position).getReply_content().equals("")) {
			holder.lrl.setVisibility(View.GONE);
		} else {
			holder.lrl.setVisibility(View.VISIBLE);
		}

		holder.txt_replycontent
				.setText(list.get(position).getReply_content());
		String nickName = "";
		// A null or empty nickname falls back to the user name.
		if (list.get(position).getNick_name() == null
				|| list.get(position).getNick_name().equals("")) {
			nickName = list.get(position).getUser_name();
		} else {
			nickName = list.get(position).getNick_name();
		}
		holder.txt_name.setText(nickName);
		// The position is captured at bind time, so the click opens the user shown in this row.
		holder.headerIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("user_id", list.get(position).getUser_id());
				GOTO.execute((Activity) context, UserActivity.class, intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView headerIcon;
		TextView txt_name;
		TextView txt_time;
		TextView txt_usercontent;
		TextView txt_storename;
		TextView txt_replycontent;
		LinearLayout lrl;
	}
}
