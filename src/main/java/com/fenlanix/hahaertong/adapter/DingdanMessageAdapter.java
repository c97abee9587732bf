/*
 * Binds a list of order-message beans to list rows, one row per bean, and reuses recycled row
 * views through a ViewHolder kept in each view's tag. Each row shows a title, a formatted send
 * time, the content and a footer text styled by the bean's footer color. Tapping a row opens the
 * order details screen for the bean's target id.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.MessageBean;
import com.fenlanix.hahaertong.ui.OrderDetailsActivity;
import com.fenlanix.hahaertong.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DingdanMessageAdapter extends BaseAdapter {
	private Activity mContext;
	private List<MessageBean> list;
	private LayoutInflater inflater;
	
	/**
	 * The list is stored by reference, so the owner must call notifyDataSetChanged after changing
	 * it. The inflater is built once here from the activity.
	 */
	public DingdanMessageAdapter(Activity mContext,List list){
		this.mContext=mContext;
		this.list=list;
		inflater=LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means no recycled row is available. The layout is inflated, its views
		// are looked up once, and they are cached in the holder that is set as the tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.dingdan_xiaoxi_item, null);
			holder.title= (TextView) convertView.findViewById(R.id.dingdan_title);
			holder.time= (TextView) convertView.findViewById(R.id.dingdan_time);
			holder.content= (TextView) convertView.findViewById(R.id.dingdan_content);
			holder.rel_diangdan= (RelativeLayout) convertView.findViewById(R.id.rel_gengduo);
			holder.chakandingdan= (TextView) convertView.findViewById(R.id.chakandingdan);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		final MessageBean messageBean = list.get(position);
		
		holder.title.setText(messageBean.getTitle());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// add_time holds seconds, and appending "000" turns it into the milliseconds Date expects,
		// e.g. "1500000000" becomes 1500000000000. A non-numeric value throws
		// NumberFormatException.
		long lcc = Long.parseLong(messageBean.getAdd_time()+"000");
		String time = sdf.format(new Date(lcc));
		holder.time.setText(time);
		holder.content.setText(messageBean.getContent());
		// Only "default" and "red" are handled. Any other value leaves the footer color that the
		// recycled view had from the bean it showed before.
		if (messageBean.getFoot_color().equals("default")) {
			holder.chakandingdan.setTextColor(Color.parseColor("#999999"));
		} else if (messageBean.getFoot_color().equals("red")) {
			holder.chakandingdan.setTextColor(Color.parseColor("#FF5252"));
			// Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the footer text is 14sp and drawn bold.
			holder.chakandingdan.setTextSize(2, 14);
			holder.chakandingdan.getPaint().setFakeBoldText(true);
		} 
		holder.chakandingdan.setText(messageBean.getFoot_content());
		
			
			// The listener is replaced on every bind, so a recycled row opens the order of the
			// bean it shows now, passed as rid with from set to "other".
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.putExtra("from", "other");
					intent.putExtra("rid", messageBean.getTarget_id());
					GOTO.execute(mContext, OrderDetailsActivity.class,intent);
					
				}
			});
		
		return convertView;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class ViewHolder{
		TextView title;
		TextView time;
		TextView content;
		RelativeLayout rel_diangdan;
		TextView chakandingdan;
	}

}
