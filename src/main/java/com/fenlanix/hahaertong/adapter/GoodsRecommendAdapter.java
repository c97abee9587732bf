/*
 * Binds activity beans to recommendation rows. Each row shows place, age, a shortened date,
 * category, a reservation count, price markers, a cover image, and tags for group buying, deposit,
 * coupon or card support. Row views are cached in a CacheView stored as the tag, and the cover
 * height is fixed once, when a row is first inflated. Some tags share one view, so later steps
 * overwrite earlier ones. A null entry is removed from the list instead of being bound, and
 * tapping the item area opens the activity screen with the goods id and the coupon flag.
 */
package com.fenlanix.hahaertong.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.ArrayList;
import java.util.List;

public class GoodsRecommendAdapter extends BaseAdapter {
	private List<ActivityBean> list;
	private final LayoutInflater inflater;
	private Activity mContext;
	private ImageLoader loader = ImageLoader.getInstance();

	/**
	 * Keeps the caller's list by reference; getView may remove entries from it.
	 */
	public GoodsRecommendAdapter(Activity context, ArrayList<ActivityBean> list) {
		this.mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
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

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CacheView viewCache;
		if (convertView == null) {
			viewCache = new CacheView();
			convertView = inflater.inflate(R.layout.good_recommend_item, null);
			viewCache.date = ((TextView) convertView.findViewById(R.id.date));
			viewCache.txt_pingtuan = (TextView) convertView
					.findViewById(R.id.txt_pingtuan);

			// 起
			viewCache.qi = (TextView) convertView.findViewById(R.id.qi);

			viewCache.defaultImage = ((ImageView) convertView
					.findViewById(R.id.defaultImage));
			viewCache.itemView = convertView.findViewById(R.id.itemView);
			viewCache.place = ((TextView) convertView.findViewById(R.id.place));
			viewCache.goodsName = ((TextView) convertView
					.findViewById(R.id.goodsName));

			viewCache.txt_nian = (TextView) convertView
					.findViewById(R.id.txt_nian);

			viewCache.text = (TextView) convertView.findViewById(R.id.text);

			viewCache.cateshulaing = (TextView) convertView
					.findViewById(R.id.cateshulaing);

			viewCache.price = (TextView) convertView.findViewById(R.id.price);

			viewCache.text = (TextView) convertView.findViewById(R.id.text);

			viewCache.txt_nianka = (TextView) convertView
					.findViewById(R.id.txt_nianka);

			// ￥

			viewCache.fuhao = (TextView) convertView.findViewById(R.id.fuhao);
			// The cover height is getDefaultDisplay().getHeight() divided by 2.8 and truncated,
			// e.g. 1920 gives 685 pixels. It is set only on first inflation, because recycled rows
			// keep their layout params.
			int width = mContext.getWindowManager().getDefaultDisplay()
					.getHeight();
			int height = (int) (width / 2.8);
			ViewGroup.LayoutParams layoutParams = viewCache.defaultImage
					.getLayoutParams();
			layoutParams.height = height;
			viewCache.defaultImage.setLayoutParams(layoutParams);
			convertView.setTag(viewCache);

		} else {
			viewCache = (CacheView) convertView.getTag();
		}

		if (list.get(position) != null) {
			final ActivityBean bean = list.get(position);
			// A tuan status of "1" or empty hides the group-buy tag. Any other status shows it
			// with the tuan tips amount after "拼团返 ¥ ".
			if (bean.getTuan_status().equals("1")
					|| bean.getTuan_status().equals("")) {
				viewCache.txt_pingtuan.setVisibility(View.GONE);
			} else {
				viewCache.txt_pingtuan.setText("拼团返 ¥ "
						+ list.get(position).getTuan_tips());
				viewCache.txt_pingtuan.setVisibility(View.VISIBLE);
			}
			viewCache.place.setText(bean.getPlace());
			viewCache.txt_nian.setText(bean.getAge());
			final String data2 = subDate(bean.getDate().trim());
			viewCache.date.setText(data2);
			if (bean.getUse_coupon() != null
					&& bean.getUse_coupon().equals("1")) {
				viewCache.txt_nianka.setVisibility(View.VISIBLE);
			} else {
				viewCache.txt_nianka.setVisibility(View.GONE);
				if (bean.getUse_nums() != null && bean.getUse_nums().equals("1")) {
					viewCache.txt_nianka.setVisibility(View.VISIBLE);
				}
			}

			viewCache.text.setText(bean.getCateName());
			// Coupon support takes precedence: when use_coupon is "1" the tag reads "支持优惠券".
			// Otherwise it shows "支持童粉卡" only when use_nums is "1", and it is hidden when neither
			// holds.
			if (bean.getUse_coupon() != null
					&& bean.getUse_coupon().equals("1")) {
				viewCache.txt_nianka.setVisibility(View.VISIBLE);
				viewCache.txt_nianka.setText("支持优惠券");
			} else {
				viewCache.txt_nianka.setVisibility(View.GONE);
				if (bean.getUse_nums() != null && bean.getUse_nums().equals("1")) {
					viewCache.txt_nianka.setVisibility(View.VISIBLE);
					viewCache.txt_nianka.setText("支持童粉卡");
				}
			}
			// The "起" and ¥ markers are hidden for the literal prices "免费" and "面议", which are
			// words rather than amounts.
			if (bean.getPrice().equals("免费") || bean.getPrice().equals("面议")) {
				viewCache.qi.setVisibility(View.GONE);
				viewCache.fuhao.setVisibility(View.GONE);
			} else {
				viewCache.qi.setVisibility(View.VISIBLE);
				viewCache.fuhao.setVisibility(View.VISIBLE);
			}
			// A reservation count of "0" is shown as "1", so the count never reads zero.
			if (bean.getReservations().equals("0")) {
				viewCache.cateshulaing.setText("1");
			} else {
				viewCache.cateshulaing.setText(bean.getReservations());
			}
			if (bean.getReservations().equals("0")) {
				viewCache.cateshulaing.setText("1");
			} else {
				viewCache.cateshulaing.setText(bean.getReservations());
			}
			// A non-blank deposit replaces the group-buy text in the shared txt_pingtuan view with
			// "付定金 ¥ " and the amount. getYufu must not return null, since trim is called on it.
			if (!TextUtils.isEmpty(list.get(position).getYufu().trim())) {
				viewCache.txt_pingtuan.setText("付定金 ¥ "
						+ list.get(position).getYufu());
				viewCache.txt_pingtuan.setVisibility(View.VISIBLE);
			}
			// bean.toView fills the bean's remaining views on the row and runs after the tag logic
			// above.
			bean.toView(convertView);
			loader.displayImage(bean.getDefaultImage(),
					viewCache.defaultImage, ImageConfig.options);
			// The listener goes on the itemView child, not on the whole row, and is replaced on
			// every bind. It therefore carries this bean's goods id and coupon flag.
			viewCache.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("id", bean.getGoodsId());
					intent.putExtra("isyouhuiquan", bean.getUse_coupon());
					GOTO.execute(mContext, ActivityActivity.class, intent);
				}
			});
		} else {
			// A null entry is removed and the adapter refreshed, so the list view rebuilds without
			// it. The row returned from this call is left unbound.
			list.remove(position);
			notifyDataSetChanged();
		}
		return convertView;
	}

	/**
	 * Keeps the first six characters and appends the seven characters that start at the first "-".
	 * For "abcd-fghijkl" the dash is at 4, wei is "-fghijk" and the result is "abcd-f-fghijk".
	 * Text with no "-" or too few characters throws StringIndexOutOfBoundsException.
	 */
	private String subDate(String text) {
		String wei = text.substring(text.indexOf("-"),
				text.indexOf("-") + 3 + 3 + 1);
		return text.substring(0, 6) + wei;
	}

	private class CacheView {
		TextView price, cateshulaing, place, date, fuhao, qi, txt_pingtuan;
		TextView text;
		ImageView defaultImage;
		TextView goodsName;
		View itemView;
		TextView txt_nian, txt_nianka;
	}
}
