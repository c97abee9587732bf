/*
 * Binds the items of one audio group to rows showing name and duration, and marks the item whose
 * id matches the current listening item. That mark is applied only while the stored "isplay" flag
 * is true. A tap goes through a gate built from the details bean. An item with a nonzero charge
 * needs authentication first, and then the ifpay and hasbuy values decide whether the tap reaches
 * the listener or ends in a toast. Instances are built per group by the outer experience adapter,
 * since the constructor is package-private.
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

/**
 * 微课音频布课程组适配器
 * 
 * 微课音频播放预览通用
 *
 */
public class AudioGroupAdapter extends BaseAdapter{

	    private Activity mContext;
		private List<AudioVideoItemEntity> entityList;
		private LayoutInflater inflater;
		private AudioVideoItemEntity currentBean;
		private OnAudioItemClickListener onItemClickListener;
		private VideoDetailsBean detailsBean;
		
		
		/**
		 * Package-private, so only code in this package can create one. currentBean is compared by
		 * id, and only while the play flag is set.
		 */
		AudioGroupAdapter(Activity mContext,VideoDetailsBean videoDetailsBean,
				AudioVideoItemEntity currentBean,
				List<AudioVideoItemEntity> entityList,
				OnAudioItemClickListener onItemClickListener) {
			this.mContext = mContext;
			this.detailsBean = videoDetailsBean;
			this.entityList = entityList;
			this.currentBean = currentBean;
			this.onItemClickListener = onItemClickListener;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return entityList.size();
		}

		@Override
		public Object getItem(int position) {
			return entityList.get(position);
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
				convertView = inflater.inflate(R.layout.share_experience_group_item, null);
				holder.item_content = (TextView) convertView
						.findViewById(R.id.item_content);
				holder.item_time = (TextView) convertView
						.findViewById(R.id.item_time);
				holder.item_imageView = (ImageView) convertView.findViewById(R.id.item_imageView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final AudioVideoItemEntity itemEntity = entityList.get(position);
			itemEntity.toView(convertView);
			holder.item_content.setText(itemEntity.getList_name());
			holder.item_time.setText(itemEntity.getShichang());
			// When the flag is false, neither branch runs. The row keeps the colour and icon it
			// was inflated with, or those last set on the recycled view.
			if (PreferencesUtil.getAudioPlay(mContext, "isplay")){
				// Example: if currentBean has id "12", the row with id "12" gets orange text and
				// the playing icon. Every other row gets dark text and the plain icon.
				if (itemEntity.getId().equals(currentBean.getId())){
					holder.item_content.setTextColor(Color.parseColor("#ff6e40"));
					holder.item_imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.jy_yinpin_bf));
				} else {
					holder.item_content.setTextColor(Color.parseColor("#222222"));
					holder.item_imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.jy_yinpin));
				}
			}
			
			// A new listener is attached on each bind, capturing this position's item, so a
			// recycled view never fires for its old item.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					  // Any charge other than "0" after trimming goes through the login and
					  // purchase checks. A charge of "0" calls the listener at once, without
					  // login.
					  if(!detailsBean.getCharge().trim().equals("0")){
						  if (!AuthenticationContext.isAuthenticated()) {
								Intent intent2 = new Intent();
								// Without authentication the login screen opens and the listener
								// is not called, so the tap does not reach it.
								GOTO.execute(mContext, LoginHomeActivity.class,
										intent2);
				           }else{
				        	   // ifpay 0 with hasbuy 0 shows the pay message, and ifpay 1 with
				        	   // hasbuy 0 shows the group-buy message. Any other pair reaches the
				        	   // listener, for example hasbuy 1, or ifpay 2 with hasbuy 0.
				        	   if(detailsBean.getIfpay() == 0 && detailsBean.getHasbuy() == 0){
									ToastUtil.show(mContext, "付费后才能收听哦", Toast.LENGTH_SHORT);
									return;
								}else if(detailsBean.getIfpay() == 1  && detailsBean.getHasbuy() == 0){
									ToastUtil.show(mContext, "拼团成功后才能收听哦", Toast.LENGTH_SHORT);
									return;
								}
								
								onItemClickListener.onItemClick(itemEntity, v);
				           }
						  }
						  else{
							  onItemClickListener.onItemClick(itemEntity, v);
						  }
				}
			});
		
			return convertView;
		}

		private class ViewHolder {
			private TextView item_content;
			private TextView item_time;
			private ImageView item_imageView;
		}
		
		
		/**
		 * Only onItemClick is invoked by the adapters here. onClose is for the implementer's other
		 * callers.
		 */
		public interface OnAudioItemClickListener{
			void onItemClick(AudioVideoItemEntity item,View view);
			void onClose();
		}
}
