/*
 * Binds a list of audio/video entries into list rows and gates row clicks on the detail bean's
 * charge and purchase fields. getView reuses rows through a ViewHolder kept in the view tag and
 * fills two text fields from each entity. When the "isplay" preference is set, it marks the row
 * whose id matches the stored listen item. A click passes the row's entity to the
 * OnItemClickListener unless the content is charged and the user is either signed out, which opens
 * the login screen, or has not bought it.
 */
package com.fenlanix.hahaertong.adapter.weike;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.AudioVideoItemEntity;
import com.fenlanix.hahaertong.bean.VideoDetailsBean;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import java.util.List;

public class VideoGroupAdapter extends BaseAdapter {

	private Activity mContext;
	private List<AudioVideoItemEntity> list;
	private OnItemClickListener onItemClickListener;
	private LayoutInflater inflater;
	/**
	 * Shared by every row's click handler; its charge, ifpay and hasbuy values decide whether a
	 * click reaches the listener.
	 */
	private VideoDetailsBean bean;

	/**
	 * Package-private; the listener given here can later be replaced through
	 * setOnItemClickListener.
	 */
	VideoGroupAdapter(Activity mContext, VideoDetailsBean bean,
			List<AudioVideoItemEntity> list,
			OnItemClickListener onItemClickListener) {
		this.mContext = mContext;
		this.list = list;
		this.onItemClickListener = onItemClickListener;
		this.bean = bean;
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
		// Row ids are just positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no recycled row, so one is inflated and its child
		// views are cached in a holder set as the tag; otherwise the cached holder is read back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.share_experience_group_item,
					null);
			holder.item_content = (TextView) convertView
					.findViewById(R.id.item_content);
			holder.item_time = (TextView) convertView
					.findViewById(R.id.item_time);
			holder.itemImageView = (ImageView) convertView
					.findViewById(R.id.item_imageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AudioVideoItemEntity itemBean = list.get(position);
		holder.item_content.setText(itemBean.getList_name());
		holder.item_time.setText(itemBean.getShichang());
		// Only when the play flag is set are the text color and icon changed: the matching row
		// gets the playing icon, and every other row gets the plain one.
		if (PreferencesUtil.getAudioPlay(mContext, "isplay")) {
			if (itemBean.getId().equals(PreferencesUtil.getAudioListenItemBean(mContext).getId())) {
				holder.item_content.setTextColor(Color.parseColor("#ff6e40"));
				holder.itemImageView.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.jy_yinpin_bf));
			} else {
				holder.item_content.setTextColor(Color.parseColor("#222222"));
				holder.itemImageView.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.jy_yinpin));
			}
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A charge of "0" after trimming counts as free and goes straight to the listener;
				// any other value needs an authenticated user.
				if (!bean.getCharge().trim().equals("0")) {
					if (!AuthenticationContext.isAuthenticated()) {
						Intent intent2 = new Intent();
						GOTO.execute(mContext, LoginHomeActivity.class,
								intent2);
					} else {
						// Example: ifpay 0 with hasbuy 0 shows one toast and stops; ifpay 1 with
						// hasbuy 0 shows another; a nonzero hasbuy reaches the listener.
						if (bean.getIfpay() == 0 && bean.getHasbuy() == 0) {
							ToastUtil.show(mContext, "付费后才能收看哦",
									Toast.LENGTH_SHORT);
							return ;
						} else if (bean.getIfpay() == 1
								&& bean.getHasbuy() == 0) {
							ToastUtil.show(mContext, "拼团成功后才能收看哦,可至微课订单查看拼团状态",
									Toast.LENGTH_SHORT);
							return ;
						} else {
							onItemClickListener.itemClick(itemBean);
						}

					}
				} else {
					onItemClickListener.itemClick(itemBean);
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private TextView item_content;
		private ImageView itemImageView;
		private TextView item_time;
	}

	/**
	 * The click handlers read this field at click time, so rows already shown also use the new
	 * listener.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		public void itemClick(AudioVideoItemEntity itemBean);
	}
}
