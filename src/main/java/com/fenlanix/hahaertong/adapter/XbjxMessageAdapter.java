/*
 * Adapts a list of message beans into rows showing a title, a footer text, a formatted post time
 * and a default image loaded by the image loader. Every bind attaches a new click listener that
 * records a custom statistics event and then, by the bean's target type, opens an activity detail,
 * a course detail or a themed web page through GOTO, passing the target id in the intent. Target
 * types other than the three handled strings only record the event.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.MessageBean;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ZhuanTiUI;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/*
 * 小编精选加载的adapter
 */
public class XbjxMessageAdapter extends BaseAdapter {

	private List<MessageBean> list;
	private Activity mContext;
	private LayoutInflater inflater;

	/**
	 * The list is kept by reference, so changes the caller makes to it appear on the next bind.
	 */
	public XbjxMessageAdapter(Activity mContext, List list) {
		this.mContext = mContext;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.xbjx_xiaoxi_item, null);
			holder.xbjxtitle = (TextView) convertView
					.findViewById(R.id.xbjx_item_title);
			holder.xbjxtime = (TextView) convertView
					.findViewById(R.id.xbjx_item_time);
			holder.textxbjxkankan = (TextView) convertView
					.findViewById(R.id.text_xbjx_kankan);
			holder.xbjx_item_image = (ImageView) convertView
					.findViewById(R.id.xbjx_item_image);
			holder.lrl_xbjx_item = (LinearLayout) convertView
					.findViewById(R.id.lrl_xbjx_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MessageBean messageBean = list.get(position);
		holder.xbjxtitle.setText(messageBean.getTitle());
		holder.textxbjxkankan.setText(messageBean.getFoot_content());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Add time is taken as whole seconds; appending three zeros turns it into milliseconds,
		// e.g. 1500000000 becomes 1500000000000, before formatting in the device's default time
		// zone.
		long lt = Long.parseLong(messageBean.getAdd_time() + "000");
		Date date = new Date(lt);
		String res = format.format(date);
		holder.xbjxtime.setText(res);
		/* 默认加载图片 */
		ImageLoader.getInstance().displayImage(
				messageBean.getDefault_img(),
				holder.xbjx_item_image, ImageConfig.options);
		// The listener is rebuilt on each bind and captures this row's bean, so a recycled view
		// opens the item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.trackCustomEvent(mContext, "xbjxDetailID",
						"小编精选详情");
				switch (messageBean.getTarget_type()) {
				/* 活动 */
				case "_is_act":
					Intent intent111 = new Intent();
					intent111.putExtra("id", messageBean.getTarget_id());
					intent111.putExtra("isyouhuiquan", "0");
					GOTO.execute((Activity) mContext, ActivityActivity.class,
							intent111);
					break;
				/* 课程 */
				case "_is_course":
					Intent intent11 = new Intent();
					intent11.putExtra("shop_id", "null");
					intent11.putExtra("goods_id", messageBean.getTarget_id());
					// The course screen gets shop_id as the literal string "null" and an int flag
					// of 1, unlike the string flags used elsewhere.
					intent11.putExtra("isnearbysxiangqing", 1);
					GOTO.execute((Activity) mContext,
							NearbysCourseXiangQingActivity.class, intent11);
					break;
				/* 专题 */
				case "_is_study":
					Intent intent33 = new Intent();
					intent33.putExtra("id", messageBean.getTarget_id());
					// The page address is built by appending the target id as the id query
					// parameter.
					intent33.putExtra(
							"url",
							"http://www.app-site.example/mobile/index.php?app=holiday&to_app&id="
									+ messageBean.getTarget_id());
					intent33.putExtra("title", messageBean.getTitle());
					intent33.putExtra("from", "fromZhuanTi");
					GOTO.execute((Activity) mContext, ZhuanTiUI.class,
							intent33);
					break;

				default:
					break;
				}
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		TextView xbjxtitle;
		TextView xbjxtime;
		TextView textxbjxkankan;
		ImageView xbjx_item_image;
		LinearLayout lrl_xbjx_item;
	}
}
