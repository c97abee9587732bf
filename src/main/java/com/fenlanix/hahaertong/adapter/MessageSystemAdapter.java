/*
 * Fills a list of system messages, each showing a title, a full date-time and the content. A
 * ViewHolder in the row's tag caches the child views. A tap switches on the message's target type
 * and opens a matching screen, passing the target id under the extra key each destination reads.
 * The three seller-side types navigate only when the user is authenticated, and unlisted types do
 * nothing.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.bean.MessageBean;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.InComeActivity;
import com.fenlanix.hahaertong.ui.IntegralActivity;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.OrderDetailsActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.SuggestUI;
import com.fenlanix.hahaertong.ui.sellercenter.CommentReplyActivity;
import com.fenlanix.hahaertong.ui.sellercenter.ConsultationReplyActivity;
import com.fenlanix.hahaertong.ui.sellercenter.OrderManagerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 系统适配器
 * 
 */
public class MessageSystemAdapter extends BaseAdapter {

	private Activity mContext;

	private List<MessageBean> list;

	private LayoutInflater inflater;

	public MessageSystemAdapter(Activity context, List list) {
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
			view = this.inflater.inflate(R.layout.system_xiaoxi_item, null);
			holder.systemtitle = (TextView) view.findViewById(R.id.system_title);
			holder.systemtime = (TextView) view.findViewById(R.id.system_time);
			holder.systemcontent = (TextView) view.findViewById(R.id.system_content);
			holder.lrl_system_xiaoxi = (LinearLayout) view.findViewById(R.id.lrl_system_xiaoxi);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final MessageBean messageBean = this.list.get(i);
		holder.systemtitle.setText(messageBean.getTitle());
		// add_time is in seconds, and the appended "000" makes it milliseconds before formatting.
		// Non-numeric text throws NumberFormatException.
		long lt = Long.parseLong(messageBean.getAdd_time() + "000");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String times = sdf.format(new Date(lt));
		holder.systemtime.setText(times);
		holder.systemcontent.setText(messageBean.getContent());

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A String switch throws NullPointerException if the target type is null. Values
				// matching no case fall through without opening anything.
				switch (messageBean.getTarget_type()) {
					case "marks"://签到积分

						Intent intent = new Intent();
						GOTO.execute(mContext, IntegralActivity.class, intent);
						break;
					case "reservation"://预约成功

						Intent intent0 = new Intent();
						// Passes the target id as rid and marks the origin as "other", the same
						// pair the order adapter sends to OrderDetailsActivity.
						intent0.putExtra("type", "隐藏");
						intent0.putExtra("rid", messageBean.getTarget_id());
						intent0.putExtra("from", "other");
						GOTO.execute(mContext, OrderDetailsActivity.class, intent0);
						break;
					case "incomme"://收入到账

						// These destinations get no extras, so the message's target id is not
						// used.
						GOTO.execute(mContext, InComeActivity.class);
						break;
					case "suggest"://出勤申诉打卡

						GOTO.execute(mContext, SuggestUI.class);
						break;
					case "goods"://优惠券

						Intent intent1 = new Intent();
						intent1.putExtra("id", messageBean.getTarget_id());
						// The coupon flag is sent as the string "0", not as an int.
						intent1.putExtra("isyouhuiquan", "0");
						GOTO.execute(mContext, ActivityActivity.class, intent1);
						break;
					case "course"://课程上架

						Intent intent2 = new Intent();
						// shop_id is the literal text "null", not a null reference, so the
						// receiver sees a non-null string.
						intent2.putExtra("shop_id", "null");
						intent2.putExtra("goods_id", messageBean.getTarget_id());
						// Sent as an int, unlike the string extras elsewhere, so the receiver must
						// read it with getIntExtra.
						intent2.putExtra("isnearbysxiangqing", 1);
						GOTO.execute(mContext, NearbysCourseXiangQingActivity.class, intent2);
						break;
					case "zixun"://商家回复咨询

						// When the user is signed out, the tap does nothing and shows no prompt.
						// The next two cases behave the same way.
						if (AuthenticationContext.isAuthenticated()) {
							Intent intent4 = new Intent();
							intent4.putExtra("store_id", messageBean.getTarget_id());
							GOTO.execute(mContext, ConsultationReplyActivity.class, intent4);
						}
						break;
					case "reservation_all"://新增订单
						if (AuthenticationContext.isAuthenticated()) {
							Intent intent5 = new Intent();
							intent5.putExtra("goods_id", messageBean.getTarget_id());
							GOTO.execute(mContext, OrderManagerActivity.class, intent5);
						}
						break;
					case "discuss"://评论
						if (AuthenticationContext.isAuthenticated()) {
							Intent intent6 = new Intent();
							intent6.putExtra("store_id", messageBean.getTarget_id());
							GOTO.execute(mContext, CommentReplyActivity.class, intent6);

						}
						break;
				}
			}
		});
		return view;
	}

	/**
	 * Cached child views of one system-message row, filled once at inflation.
	 */
	private class ViewHolder {
		TextView systemtitle;

		TextView systemtime;

		TextView systemcontent;

		LinearLayout lrl_system_xiaoxi;
	}
}
