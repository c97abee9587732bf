/*
 * Shows one group's items as rows with a name and a duration, and paints the row whose id matches
 * currentBean as playing while the stored "isplay" flag is on. Each row's click is gated by the
 * shared details bean. If the trimmed charge is "0", the listener is called at once. Otherwise a
 * signed-out user is sent to LoginHomeActivity, a signed-in user whose hasbuy is 0 gets a toast,
 * and anyone else reaches the listener. onClose in the listener interface is not called from this
 * adapter.
 */
package com.fenlanix.hahaertong.adapter;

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
import com.fenlanix.hahaertong.bean.ExperienceListenItemBean;
import com.fenlanix.hahaertong.bean.ShareExperienceDetailsBean;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import java.util.List;

public class ShareExperienceGroupAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ExperienceListenItemBean> entityList;
	private Activity context;
	private ShareExperienceDetailsBean detailsBean;
	private ExperienceListenItemBean currentBean;
	private OnExperienceItemClickListener mOnExperienceItemClickListener;

	/**
	 * Package-private, so it is only built by other types in this package; entityList is kept by
	 * reference, not copied.
	 */
	ShareExperienceGroupAdapter(Activity context, ShareExperienceDetailsBean detailsBean, ExperienceListenItemBean currentBean, List<ExperienceListenItemBean> entityList,
					OnExperienceItemClickListener mOnExperienceItemClickListener) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.detailsBean = detailsBean;
		this.entityList = entityList;
		this.currentBean = currentBean;
		this.mOnExperienceItemClickListener = mOnExperienceItemClickListener;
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.share_experience_group_item, null);
			viewHolder.item_content = (TextView) view.findViewById(R.id.item_content);
			viewHolder.item_time = (TextView) view.findViewById(R.id.item_time);
			viewHolder.item_imageView = (ImageView) view.findViewById(R.id.item_imageView);

			view.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) view.getTag();
		final ExperienceListenItemBean itemBean = entityList.get(position);
		itemBean.toView(view);
		viewHolder.item_content.setText(itemBean.getList_name());
		viewHolder.item_time.setText(itemBean.getShichang());

		// When the flag is off, this block sets neither text color nor icon, so a row keeps what
		// the layout or its previous binding left.
		if (PreferencesUtil.getShareExperiencePlay(context, "isplay")) {
			// Example: with currentBean id "12", the item with id "12" gets #ff6e40 text and the
			// jy_yinpin_bf icon, and every other item gets #222222 and jy_yinpin.
			if (itemBean.getId().equals(currentBean.getId())) {
				viewHolder.item_content.setTextColor(Color.parseColor("#ff6e40"));
				viewHolder.item_imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.jy_yinpin_bf));
			} else {
				viewHolder.item_content.setTextColor(Color.parseColor("#222222"));
				viewHolder.item_imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.jy_yinpin));
			}
		}
		// A new listener replaces the old one on each bind, so a recycled row always acts on the
		// item at its current position.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Trimming means a charge of " 0 " counts as free, while any other text, such as
				// "9.9", takes the paid path.
				if (!detailsBean.getCharge().trim().equals("0")) {
					if (!AuthenticationContext.isAuthenticated()) {
						Intent intent = new Intent();
						GOTO.execute(context, LoginHomeActivity.class, intent);
					} else {
						// Only a hasbuy of exactly 0 blocks playback; any other value passes the
						// item and the clicked view to the listener.
						if (detailsBean.getHasbuy() == 0) {
							ToastUtil.show(context, "付费后才能收听哦", Toast.LENGTH_SHORT);
						} else {
							mOnExperienceItemClickListener.onItemClick(itemBean, view);
						}
					}
				} else {
					mOnExperienceItemClickListener.onItemClick(itemBean, view);
				}
			}
		});
		return view;
	}

	private class ViewHolder {
		private TextView item_content;
		private TextView item_time;
		private ImageView item_imageView;
	}

	public interface OnExperienceItemClickListener {
		void onClose();

		void onItemClick(ExperienceListenItemBean itemBean, View view);
	}
}
