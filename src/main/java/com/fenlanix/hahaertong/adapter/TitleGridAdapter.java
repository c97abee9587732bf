/*
 * Renders a list of strings as grid titles and marks the one entry whose index equals the
 * constructor's number with a coloured title, a coloured bar and a visible extra view. Each row's
 * holder records the title's colour list and the bar's background state when the row is first
 * inflated, so later binds of an unmarked position can put those values back on a recycled row.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

import java.util.List;

public class TitleGridAdapter extends BaseAdapter {
	private final List<String> list;
	private final Activity context;
	/**
	 * Index of the marked title; no setter is shown, so it stays as built, and a value outside
	 * 0..count-1 leaves every row unmarked.
	 */
	private int num;

	public TitleGridAdapter(Activity context, List<String> list, int num) {
		this.context = context;
		this.list = list;
		this.num = num;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty grid.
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
					R.layout.shouye_grid_title, null);
			holder.textView = (TextView) convertView
					.findViewById(android.support.v4.R.id.text);
			holder.bottom = (TextView) convertView
					.findViewById(android.support.v4.R.id.bottom);
			holder.bottom1 = (TextView) convertView.findViewById(R.id.bottom1);
			holder.textColors = holder.textView.getTextColors();
			Drawable bg = holder.bottom.getBackground();
			// Keeping the constant state rather than the drawable lets each restore build a fresh
			// drawable; a layout without a bar background stores null and the bar is then cleared.
			holder.bottomState = (bg != null) ? bg.getConstantState() : null;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The highlight branch sets text and bar colours; the else branch restores the layout's
		// original colours so a recycled row does not keep the red colour.
		if (position == num) {
			holder.bottom1.setVisibility(View.VISIBLE);
			holder.textView.setTextColor(Color.parseColor("#ff5252"));
			holder.bottom.setBackgroundColor(Color.parseColor("#ff5252"));
		} else {
			holder.bottom1.setVisibility(View.GONE);
			holder.textView.setTextColor(holder.textColors);
			holder.bottom.setBackgroundDrawable(holder.bottomState != null
					? holder.bottomState.newDrawable() : null);
		}
		holder.textView.setText(list.get(position));
		return convertView;

	}

	private class ViewHolder {
		TextView textView;
		TextView bottom;
		TextView bottom1;
		ColorStateList textColors;
		Drawable.ConstantState bottomState;
	}
}
