/*
 * Groups recording records by calendar day and shows one row per day. Each row has the day of
 * month, a year-month label and a nested ListView of that day's recordings, driven by
 * MyRecordItemAdapter. Grouping runs once in the constructor into a separate list, so later
 * changes to the passed list are not seen. The drop flag is handed to each nested adapter when its
 * row is bound.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.bean.RecordGroupBean;
import com.fenlanix.hahaertong.ui.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyRecordAdapter extends BaseAdapter {
	private Activity context;
	private List<RecordGroupBean> list = new ArrayList<>();
	private boolean drop = false;
	/**
	 * One Calendar is shared by getView and getDayInt. Each of them sets its time before reading
	 * from it.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * The label shows only year and month, for example 2020-03, next to the separate day-of-month
	 * text.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
	
	public MyRecordAdapter(Activity context, List<RecordDataBean> list) {
		this.context = context;
		parseList(list);
	}
	
	public boolean isDrop() {
		return drop;
	}

	public void setDrop(boolean drop) {
		this.drop = drop;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.my_record_listview, null);
		}
		
		TextView tvDay = (TextView) convertView.findViewById(R.id.day);
		TextView tvMonth = (TextView) convertView.findViewById(R.id.month);
		RecordGroupBean bean = list.get(position);
		
		calendar.setTimeInMillis(bean.getDate());
		tvDay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		tvMonth.setText(dateFormat.format(new Date(bean.getDate())));
		
		ListView itemsView = (ListView) convertView.findViewById(R.id.items);
		// A new item adapter is created on every bind. A changed drop flag therefore reaches the
		// nested rows only when this row is bound again.
		itemsView.setAdapter(new MyRecordItemAdapter(context, bean.getList(), drop));
		
		return convertView;
	}
	
	/**
	 * Only records next to each other on the same day share a group, so the input must be sorted
	 * by time. Records on days 5, 5, 6, 5 give three groups, with day 5 appearing twice.
	 */
	private void parseList(List<RecordDataBean> dataList) {
		long day = 0;
		RecordGroupBean groupBean = null;
		
		for (RecordDataBean bean : dataList) {
			long next = getDayInt(bean.getAddTime());
			if(day == next) {
				groupBean.addItem(bean);
			} else {
				day = next;
				groupBean = new RecordGroupBean(day);
				groupBean.addItem(bean);
				list.add(groupBean);
			}
		}
	}

	/**
	 * Truncates a millisecond time to local midnight: 14:35:20.123 on some day becomes
	 * 00:00:00.000 on that day. All times on one day therefore map to the same key.
	 */
	private long getDayInt(long time) {
		calendar.setTimeInMillis(time);
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
}
