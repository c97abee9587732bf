/*
 * Lists system messages with title, formatted time and content. Tapping a row routes on the
 * message's target_type to a screen and passes target_id under the key that screen reads. The
 * zixun, reservation_all and discuss types act only for a signed-in user and otherwise do nothing.
 * Any type not listed, including these three when signed out, leaves the tap without effect.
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

public class SystemMessageAdapter extends BaseAdapter {
	private Activity mContext;
	private List<MessageBean> list;
	private LayoutInflater inflater;

	/**
	 * The raw List is stored as List<MessageBean> unchecked, so an element of another type fails
	 * with ClassCastException only when getView reads it.
	 */
	public SystemMessageAdapter(Activity mContext, List list) {
		this.mContext = mContext;
		this.list = list;
		// 获得一个inflater对象
		inflater = LayoutInflater.from(this.mContext);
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
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = convertView;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.system_xiaoxi_item, null);
			viewHolder.systemtitle = (TextView) view.findViewById(R.id.system_title);
			viewHolder.systemtime = (TextView) view.findViewById(R.id.system_time);
			viewHolder.systemcontent = (TextView) view.findViewById(R.id.system_content);
			viewHolder.lrl_system_xiaoxi = (LinearLayout) view.findViewById(R.id.lrl_system_xiaoxi);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final MessageBean messageBean = list.get(position);
		viewHolder.systemtitle.setText(messageBean.getTitle());
		// A new formatter per bind uses the device's default locale and time zone.
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// add_time holds seconds, and appending "000" turns it into milliseconds as text:
		// "1500000000" becomes 1500000000000. A null or non-numeric value throws
		// NumberFormatException.
		long s = Long.parseLong(messageBean.getAdd_time() + "000");
		String format = myFmt.format(new Date(s));
		viewHolder.systemtime.setText(format);
		viewHolder.systemcontent.setText(messageBean.getContent());
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A switch on a String throws NullPointerException when target_type is null.
				switch (messageBean.getTarget_type()) {
					case "marks"://查看积分
						Intent intent2 = new Intent();
						GOTO.execute(mContext, IntegralActivity.class, intent2);
						break;
					case "reservation"://查看购买的详情
						Intent intent = new Intent();
						// The fixed type text and "from" set to "other" travel with the
						// reservation id to OrderDetailsActivity.
						intent.putExtra("type", "隐藏");
						intent.putExtra("rid", messageBean.getTarget_id());
						intent.putExtra("from", "other");
						GOTO.execute(mContext, OrderDetailsActivity.class, intent);
						break;
					case "incomme"://查看收入页面
						GOTO.execute(mContext, InComeActivity.class);
						break;
					case "suggest"://查看建议页面
						GOTO.execute(mContext, SuggestUI.class);
						break;
					case "goods":
						Intent intent1 = new Intent();
						intent1.putExtra("id", messageBean.getTarget_id());
						intent1.putExtra("isyouhuiquan", "0");
						GOTO.execute(mContext, ActivityActivity.class, intent1);
						break;
					case "course":

						Intent intentzhicourse = new Intent();
						// shop_id is the four-letter string "null", not a null value; the goods id
						// comes from target_id.
						intentzhicourse.putExtra("shop_id", "null");
						intentzhicourse.putExtra("goods_id",messageBean.getTarget_id());
						intentzhicourse.putExtra("isnearbysxiangqing",1);
						GOTO.execute(mContext, NearbysCourseXiangQingActivity.class, intentzhicourse);
						break;

					case "zixun":
						// A signed-out user's tap does nothing here, with no redirect to login;
						// the same holds for the next two cases.
						if (AuthenticationContext.isAuthenticated()) {
							Intent intentzixun = new Intent();
							intentzixun.putExtra("store_id", messageBean.getTarget_id());
							GOTO.execute(mContext, ConsultationReplyActivity.class, intentzixun);
						}
						break;
					case "reservation_all":
						if (AuthenticationContext.isAuthenticated()) {
							Intent intentAll = new Intent();
							intentAll.putExtra("goods_id", messageBean.getTarget_id());
							GOTO.execute(mContext, OrderManagerActivity.class, intentAll);
						}
						break;
					case "discuss":
						if (AuthenticationContext.isAuthenticated()) {
							Intent intentdizcuss = new Intent();
							intentdizcuss.putExtra("store_id", messageBean.getTarget_id());
							GOTO.execute(mContext, CommentReplyActivity.class, intentdizcuss);
						}
						break;
					default:
						break;
				}
			}
		});
		return view;
	}

	private class ViewHolder {
		TextView systemtitle, systemtime, systemcontent;
		LinearLayout lrl_system_xiaoxi;
	}
}
