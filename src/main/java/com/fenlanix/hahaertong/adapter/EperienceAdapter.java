/*
 * Binds experience-course beans to list rows, with row views cached in a ViewHolder stored as the
 * view tag. Each row shows a title, subtitle, time, view count, a thumbnail loaded through the
 * shared ImageLoader, a horizontal RecyclerView of the bean's labels and a price area. The price
 * area picks one of three layouts from the charge and group-price strings. Tapping a row opens the
 * audio or video course screen, chosen by the bean's course type, and passes the bean's id.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.EperienceBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.weike.WeikeAudioUI;
import com.fenlanix.hahaertong.ui.weike.WeikeVideoUI;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.widget.TuiJianRoundImage;

import java.util.List;

public class EperienceAdapter extends BaseAdapter {
	private Activity context;
	private List<EperienceBean> list;

	/**
	 * Stores the caller's list by reference, so the owner must call notifyDataSetChanged after
	 * changing it.
	 */
	public EperienceAdapter(Activity context, List list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.eperience_adapter, null);
			holder.share_title = (TextView) convertView
					.findViewById(R.id.share_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			holder.lrl_label = (LinearLayout) convertView
					.findViewById(R.id.lrl_label);
			holder.jy_shijian = (TextView) convertView
					.findViewById(R.id.jy_shijian);
			holder.jy_kanguo = (TextView) convertView
					.findViewById(R.id.jy_kanguo);
			holder.recycleview = (RecyclerView) convertView
					.findViewById(R.id.recycleview);
			holder.rmb = (TextView) convertView.findViewById(R.id.rmb);
			holder.preferential_price = (TextView) convertView
					.findViewById(R.id.preferential_price);
			holder.original_price = (TextView) convertView
					.findViewById(R.id.original_price);
			holder.imageView = (TuiJianRoundImage) convertView
					.findViewById(R.id.iamge_experience);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final EperienceBean eperienceBean = list.get(position);
		holder.share_title.setText(eperienceBean.getTitle());
		holder.subtitle.setText(eperienceBean.getSubtitle());
		holder.jy_shijian.setText(eperienceBean.getContent_time());
		holder.jy_kanguo.setText(eperienceBean.getViews());
		// Loads the thumbnail asynchronously with the shared display options from ImageConfig.
		ImageLoader.getInstance().displayImage(eperienceBean.getThumb_img(),
				holder.imageView, ImageConfig.options);
		// A new horizontal layout manager and a new ShareExperienceAdapter are attached on every
		// bind. This way the label strip of a recycled row always reflects this bean's labels.
		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		holder.recycleview.setLayoutManager(manager);
		ShareExperienceAdapter adapter = new ShareExperienceAdapter(context,
				eperienceBean.getLables());
		holder.recycleview.setAdapter(adapter);

		// Charge "0" means free: the price shows "免费" and the RMB sign is hidden. The
		// original_price text is cleared, so a recycled row shows no older struck-through price.
		if (eperienceBean.getCharge().equals("0")) {
			holder.rmb.setVisibility(View.INVISIBLE);
			holder.preferential_price.setText("免费");
			holder.original_price.setText("");
		} else {
			// The charge is not "0" here. A group price of "0" shows "免费" with the charge struck
			// through as the original price. Any other group price is shown after the RMB sign
			// with the charge struck through, e.g. charge "99" and tuan_price "49" show ¥ 49
			// beside a struck 99.
			if (eperienceBean.getTuan_price().equals("0")) {
				holder.rmb.setVisibility(View.INVISIBLE);
				holder.preferential_price.setText("免费");
				holder.original_price.setText(eperienceBean.getCharge());
				holder.original_price.getPaint().setAntiAlias(true);
				holder.original_price.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				// The RMB sign must be set back to VISIBLE because a recycled row may have hidden
				// it in one of the free branches.
				holder.rmb.setVisibility(View.VISIBLE);
				holder.preferential_price.setText(eperienceBean.getTuan_price());
				holder.original_price.setText(eperienceBean.getCharge());
				holder.original_price.getPaint().setAntiAlias(true);
				holder.original_price.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", eperienceBean.getId());
				// Course type "1" opens the audio screen and every other value opens the video
				// screen. Either way the bean id travels under the key "id".
				if (eperienceBean.getWk_type().equals("1")) {
					GOTO.execute(context, WeikeAudioUI.class, intent);
				} else {
					GOTO.execute(context, WeikeVideoUI.class, intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView share_title;// 标题
		TextView subtitle;// 副标题
		TextView jy_shijian;// 经验的时间
		TextView jy_kanguo;// 经验的看过
		LinearLayout lrl_label;// 标签
		/**
		 * Horizontal strip that getView fills with the bean's labels through its own adapter.
		 */
		RecyclerView recycleview;
		TextView rmb;// RMB
		TextView preferential_price;// 优惠价格
		TextView original_price;// 原始价格
		TuiJianRoundImage imageView; // 标题图片

	}

}
