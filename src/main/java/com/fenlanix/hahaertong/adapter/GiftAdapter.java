/*
 * Lists gift entries as rows with a colored label and a content line, caching the two text views
 * in a ViewHolder stored as the tag. Entries with status "0" are still bound but hidden.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.GiftModel;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GiftModel> list;

	public GiftAdapter(Context context, ArrayList<GiftModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return list != null ? list.size() : 0;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gift_list_itme, null);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			holder.txt_li = (TextView) convertView.findViewById(R.id.txt_li);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// GONE hides only the row view; the entry keeps its position in the adapter. The else
		// branch restores visibility on rows reused from a hidden entry.
		if (list.get(position).getStatus().equals("0")) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		holder.txt_li.setText(list.get(position).getGift_name());
		// The label background falls back to this default unless the gift carries a non-empty
		// color string. Color.parseColor throws IllegalArgumentException if that string is not a
		// valid color.
		String color="#ff6e40";
		if (list.get(position)!=null&&!list.get(position).getColor().equals("")) {
			color=list.get(position).getColor();
		}
		holder.txt_li.setBackgroundColor(Color.parseColor(color));
		holder.txt_name.setText(list.get(position).getGift_content());
		return convertView;
	}

	private class ViewHolder {
		TextView txt_name;
		TextView txt_li;
	}
}
