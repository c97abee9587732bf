/*
 * Shows a shop's activities and courses as rows with name, image, category, price and an optional
 * age range, caching each row's views in a CacheView tag. Each bind attaches a relOnclick that
 * holds the row position to the row's layout. On click it reads the item at that position and
 * opens the activity page for type act, or the course detail page for type kecheng. The course
 * page also receives the isnearbysxiangqing value given to the constructor, and items of any other
 * type open nothing.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

public class NearbysGengDuoAdapter extends BaseAdapter {
	private List<NearbysXiangQingModel.Shop_act> list;
	private Activity context;
	private int isnearbysxiangqing = 0;

	private class CacheView {
		TextView shopName;
		ImageView img_title;
		TextView txt_shangqu;
		TextView ji;
		TextView txt_price;
		RelativeLayout rel;

		CacheView(View view) {
			shopName = (TextView) view.findViewById(R.id.shopName);
			img_title = (ImageView) view.findViewById(R.id.img_title);
			txt_shangqu = (TextView) view.findViewById(R.id.txt_shangqu);
			ji = (TextView) view.findViewById(R.id.ji);
			rel = (RelativeLayout) view.findViewById(R.id.rel);
			txt_price = (TextView) view.findViewById(R.id.txt_price);
		}
	}

	/**
	 * The raw List is stored unchecked as a Shop_act list, so a wrong element type fails only when
	 * a row reads it.
	 */
	public NearbysGengDuoAdapter(Activity context, List list, int isnearbysxiangqing) {
		this.context = context;
		this.list = list;
		this.isnearbysxiangqing = isnearbysxiangqing;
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
		LayoutInflater inflater = context.getLayoutInflater();
		CacheView cache = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nearbysxiangqing_list_item, null);
			cache = new CacheView(convertView);
			convertView.setTag(cache);
		} else {
			cache = (CacheView) convertView.getTag();
		}

		cache.rel.setOnClickListener(new relOnclick(position));

		cache.shopName.setText(list.get(position).getGoods_name());

		// The call passes no display options, so the image loader's configured defaults apply.
		ImageLoader.getInstance().displayImage(list.get(position).getDefault_image(), cache.img_title);

		cache.txt_price.setText("¥" + list.get(position).getPrice());
		cache.txt_shangqu.setText(list.get(position).getCate_name());
		// A null minimum age hides the range. Otherwise the range is shown as, for example, 3岁——6岁
		// for a minimum of 3 and a maximum of 6.
		if (list.get(position).getMin_age() == null) {
			cache.ji.setVisibility(View.GONE);
		} else {
			cache.ji.setVisibility(View.VISIBLE);
			cache.ji.setText(list.get(position).getMin_age() + "岁——" + list.get(position).getMax_age() + "岁");
		}
		return convertView;
	}

	/**
	 * The listener keeps the position rather than the item, so a click uses whatever item sits at
	 * that index in the list at the time of the tap.
	 */
	private class relOnclick implements View.OnClickListener {
		int num;

		relOnclick(int num) {
			this.num = num;
		}

		@Override
		public void onClick(View v) {
			// getType must not be null, because equals is called on its result.
			if (list.get(num).getType().equals("act")) {
				Intent intent = new Intent();
				intent.putExtra("id", list.get(num).getGoods_id());
				GOTO.execute(context, ActivityActivity.class, intent);
			} else if (list.get(num).getType().equals("kecheng")) {
				Intent intent = new Intent();
				intent.putExtra("shop_id", list.get(num).getShop_id());
				intent.putExtra("goods_id", list.get(num).getGoods_id());
				// Unlike the act branch, this branch passes the shop id and the flag given to the
				// constructor.
				intent.putExtra("isnearbysxiangqing",isnearbysxiangqing);
				GOTO.execute(context, NearbysCourseXiangQingActivity.class, intent);
			}
		}
	}

}
