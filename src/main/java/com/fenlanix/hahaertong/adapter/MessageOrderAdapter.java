/*
 * Fills a list of order messages. Each row shows a title, a full date-time, the content and a
 * footer line whose color and weight depend on the message's foot color. A ViewHolder in the row's
 * tag caches the child views. Tapping a row opens order details for the message's target id.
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

/**
 * 订单列表适配器
 */
public class MessageOrderAdapter extends BaseAdapter {

	private Activity mContext;

	private List<MessageBean> list;

	private LayoutInflater inflater;

	public MessageOrderAdapter(Activity context, List list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int i) {
		return this.list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = this.inflater.inflate(R.layout.dingdan_xiaoxi_item, null);
			holder.title = (TextView) view.findViewById(R.id.dingdan_title);
			holder.time = (TextView) view.findViewById(R.id.dingdan_time);
			holder.content = (TextView) view.findViewById(R.id.dingdan_content);
			holder.rel_diangdan = (RelativeLayout) view.findViewById(R.id.rel_gengduo);
			holder.chakandingdan = (TextView) view.findViewById(R.id.chakandingdan);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final MessageBean messageBean = this.list.get(i);
		holder.title.setText(messageBean.getTitle());
		// add_time is in seconds, and the appended "000" makes it milliseconds. The format here
		// includes the year. Non-numeric text throws NumberFormatException.
		long lt = Long.parseLong(messageBean.getAdd_time() + "000");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String times = sdf.format(new Date(lt));
		holder.time.setText(times);
		holder.content.setText(messageBean.getContent());
		// "default" only sets grey. "red" also sets 14 sp and fake bold, so a recycled row that
		// showed red keeps that size and weight when it is rebound as default. Any other value
		// leaves the previous color unchanged.
		if (messageBean.getFoot_color().equals("default")) {
			holder.chakandingdan.setTextColor(Color.parseColor("#999999"));
		} else if (messageBean.getFoot_color().equals("red")) {
			holder.chakandingdan.setTextColor(Color.parseColor("#FF5252"));
			holder.chakandingdan.setTextSize(14);
			holder.chakandingdan.getPaint().setFakeBoldText(true);
		}
		holder.chakandingdan.setText(messageBean.getFoot_content());

		// The listener is set on every bind so it captures the current message rather than the one
		// the recycled row showed before.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("from", "other");
				intent.putExtra("rid", messageBean.getTarget_id());
				GOTO.execute(mContext, OrderDetailsActivity.class, intent);
			}
		});
		return view;
	}

	/**
	 * Cached child views of one order row, filled once at inflation.
	 */
	public class ViewHolder {

		TextView title;

		TextView time;

		TextView content;

		TextView chakandingdan;

		RelativeLayout rel_diangdan;
	}
}
