/*
 * Shows ItemBean names as a single-choice list whose selection lives in each bean's selected flag.
 * Selected rows get the hover background and white text, and the rest get the selector background
 * and dark text. Tapping a row with a non-null name first reports the bean to the callback. It
 * then clears the previously selected bean, marks the tapped one and redraws all rows.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

class ShowTimeAdapter extends BaseAdapter {

	private List<ItemBean> list;
	private Activity context;
	private OnShowTimeItemClick mOnGridItemClick;

	public ShowTimeAdapter(Activity context, List<ItemBean> list, OnShowTimeItemClick mOnGridItemClick) {
		this.mOnGridItemClick = mOnGridItemClick;
		this.list = list;
		this.context = context;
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

	/**
	 * Set both when a selected bean is bound and when one is tapped, so it holds the most recent
	 * of the two; if several beans arrive selected, a tap clears only the last one bound.
	 */
	private ItemBean currentBean;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = context.getLayoutInflater().inflate(R.layout.show_time_item, null);
		}
		final TextView textView = (TextView) view.findViewById(R.id.text);
		final ItemBean bean = list.get(position);
		// A null name shows as empty text, and the click handler below ignores such a row.
		textView.setText(bean.getName() == null ? "" : bean.getName());
		if (bean.isSelected()) {
			currentBean = bean;
			view.setBackgroundResource(R.xml.item_border_radius_10_hover);
			textView.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			view.setBackgroundResource(R.xml.item_border_radius_10_selector);
			textView.setTextColor(Color.parseColor("#333333"));
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (bean.getName() != null) {
					// The callback runs before the selected flags change, so during the call the
					// beans still show the old selection.
					mOnGridItemClick.click(bean);
					if (currentBean != null) {
						currentBean.setSelected(false);
					}
					currentBean = bean;
					bean.setSelected(true);
					ShowTimeAdapter.this.notifyDataSetChanged();
				}
			}
		});
		return view;
	}

	interface OnShowTimeItemClick {
		void click(ItemBean bean);
	}
}
