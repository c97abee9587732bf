/*
 * Lists the people in a sign-in table, one row each, showing an avatar, a name, a phone number and
 * a sign-in status. A type of "1" shows as not signed in with the time hidden; any other type
 * shows as signed in with the time shown. Tapping a row opens OrderDetailsActivity for that
 * entry's rid. setList swaps in new data and redraws, and rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.fenlanix.hahaertong.adapter.seller;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.seller.SignTabulatBean;
import com.fenlanix.hahaertong.ui.OrderDetailsActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.widget.RoundImageView;

import java.util.List;

public class SignTabulatAllAdapter extends BaseAdapter{

	private List<SignTabulatBean> list;
	private Activity mContext;
	private LayoutInflater inflater;
	/**
	 * Takes a raw List, which is stored as the SignTabulatBean list without being checked.
	 */
	public SignTabulatAllAdapter(Activity mContext,List list) {
		super();
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}	
	
	/**
	 * Replaces the data and asks the list to redraw at once.
	 */
	public void setList(List<SignTabulatBean> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows rather than failing.
		return list == null ? 0 : list.size();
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
		ViewHolder holder=null;
		// Views are only looked up when a row is first inflated; recycled rows get their holder
		// back from the tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.sign_tanulat_all_item, parent, false);
			holder = new ViewHolder();
			holder.headerIcon = (RoundImageView) convertView.findViewById(R.id.headerIcon);
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.order = (TextView) convertView.findViewById(R.id.order);
			holder.sign_status = (TextView) convertView.findViewById(R.id.sign_status);
			holder.sign_time = (TextView) convertView.findViewById(R.id.sign_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final SignTabulatBean signTabulatBean = list.get(position);
		
			// The avatar URL is built from the user id at "big" size, with a default image set
			// from ImageConfig.
			String url=CommonUtil.get_face(signTabulatBean.getUser_id(), "big");
			ImageLoader.getInstance().displayImage(url,holder.headerIcon,ImageConfig.defaulttouxiang);
			
			holder.username.setText(signTabulatBean.getUser_name());
			holder.order.setText(signTabulatBean.getTel());
			// Any type other than "1", including an empty one, is treated as signed in.
			if(signTabulatBean.getType().equals("1")){
				holder.sign_status.setText("未签到");
				holder.sign_status.setTextColor(mContext.getResources().getColor(R.color.zhuse2));
				// The time must be hidden explicitly, because a recycled row may still show it
				// from a signed-in entry.
				holder.sign_time.setVisibility(View.GONE);
			}else{
				holder.sign_status.setText("已签到");
				holder.sign_status.setTextColor(mContext.getResources().getColor(R.color.sign_status));
				holder.sign_time.setText(signTabulatBean.getAdd_time());
				// The time is made visible again, because a recycled row may have hidden it.
				holder.sign_time.setVisibility(View.VISIBLE);
			}
			// The listener is set on every bind so it captures the entry for this position, not
			// the one the recycled row last showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("rid", signTabulatBean.getRid());
					intent.putExtra("from", "shopCenter");
					GOTO.execute(mContext, OrderDetailsActivity.class, intent);
				}
			});
		return convertView;
	}
	
	/**
	 * Holds the row's views so recycled rows skip the findViewById calls.
	 */
	class ViewHolder {
		RoundImageView headerIcon;
		TextView username;
		TextView order;
		TextView sign_status;
		TextView sign_time;
	};
	
}
