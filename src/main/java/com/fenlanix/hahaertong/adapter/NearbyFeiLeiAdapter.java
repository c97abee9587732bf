/*
 * Shows category names from NearbyBean items in rows that each hold one TextView. The row at
 * selectedPosition gets highlight text and background colours, and every other row gets the
 * default ones. When istype is 1, every row's background is then forced to white, so only the text
 * colour marks the selection.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.NearbyBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

public class NearbyFeiLeiAdapter extends BaseAdapter {

	private Context context;
	private List<NearbyBean> list_data;
	/**
	 * -1 means no row is highlighted. setSelectedPosition stores the index without refreshing, so
	 * the caller must trigger a redraw.
	 */
	private int selectedPosition = -1; // 选中的位置
	public int istype =0;

	public NearbyFeiLeiAdapter(Context context2, List<NearbyBean> list_data2,int istype) {
		this.context = context2;
		list_data = list_data2;
		this.istype = istype;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		return list_data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the NearbyBean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.nearby_list_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (selectedPosition == position) {
			holder.textView.setTextColor(Color.parseColor("#4fc3f7"));
			holder.textView.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			holder.textView.setTextColor(Color.parseColor("#666666"));
			holder.textView.setBackgroundColor(Color.parseColor("#f3f5f7"));
		}
		// This runs after the selection colours, so it overrides the background of selected and
		// unselected rows alike.
		if (istype == 1) {
			holder.textView.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		holder.textView.setText(list_data.get(position).getCate_name());

		return convertView;
	}

	private class ViewHolder {
		TextView textView;
	}

}
