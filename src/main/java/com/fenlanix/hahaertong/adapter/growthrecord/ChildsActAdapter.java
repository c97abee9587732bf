/*
 * Binds each growth comment record to a list row: the commenter's avatar, name and leader label,
 * the comment, the related activity with its time span, the child's score against the average, a
 * radar chart of ability entries and a grid of attached pictures. getView reuses rows through
 * ViewHolder, then sets the views and click listeners from the record at that position. Taps on
 * the avatar, the activity block, the more link or the details strip start other screens through
 * GOTO with ids from the record. A tap on a grid picture calls imageBrower to open the full-size
 * pager at that index.
 */
package com.fenlanix.hahaertong.adapter.growthrecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.clander.Constants;
import com.fenlanix.hahaertong.modle.growthrecord.GrowthDetailsActModel;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.ImagePagerUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.growthrecord.ReportChildGriowthActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.widget.radarchart.RadarChartView;
import com.fenlanix.xc.usercenter.UserActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 孩子活动列表
 */
public class ChildsActAdapter extends BaseAdapter {
	/**
	 * The hosting activity, used to inflate rows, to start screens and to convert the chart text
	 * size from sp to px.
	 */
	private Activity mContext;
	/**
	 * Records shown, one per row, held by reference from the caller.
	 */
	private List<GrowthDetailsActModel> modelList;
	private LayoutInflater inflater;

	public ChildsActAdapter(Activity mContext,
			List<GrowthDetailsActModel> modelList) {
		super();
		this.mContext = mContext;
		this.modelList = modelList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The list must be non-null here; only the inner picture adapter guards against a null
		// list.
		return modelList.size();
	}

	@Override
	public Object getItem(int position) {

		return modelList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		// Views are inflated and looked up only for a new row; a recycled row carries its
		// ViewHolder in the tag.
		if (convertView == null) {

			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.childs_growth_details_item,
					parent, false);

			vh.lrlDtails = (LinearLayout) convertView
					.findViewById(R.id.lrl_dtails);
			vh.headerIcon = (ImageView) convertView
					.findViewById(R.id.headerIcon);
			vh.image_goods = (ImageView) convertView
					.findViewById(R.id.image_goods);
			vh.child_name = (TextView) convertView
					.findViewById(R.id.child_name);
			vh.child_name1 = (TextView) convertView
					.findViewById(R.id.child_name1);
			vh.level = (TextView) convertView.findViewById(R.id.level);
			vh.time_comment = (TextView) convertView
					.findViewById(R.id.time_comment);
			vh.content = (TextView) convertView
					.findViewById(android.support.design.R.id.content);
			vh.goodsName = (TextView) convertView
					.findViewById(R.id.name_goods);
			vh.goodsTime = (TextView) convertView
					.findViewById(R.id.time_goods);
			vh.score = (TextView) convertView.findViewById(R.id.score);
			vh.Average = (TextView) convertView.findViewById(R.id.Average);
			vh.more = (TextView) convertView.findViewById(R.id.more);

			vh.GridView = (GridView) convertView.findViewById(R.id.GridView);
			vh.lrl_goods = (LinearLayout) convertView
					.findViewById(R.id.lrl_goods);

			vh.radarChartView = (RadarChartView) convertView
					.findViewById(R.id.radarChartView);
			vh.color1 = (TextView) convertView.findViewById(R.id.color1);
			vh.color2 = (TextView) convertView.findViewById(R.id.color2);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final GrowthDetailsActModel detailsActModel = modelList.get(position);

		// The leader type is trimmed, so it must be non-null. When it is blank, the leader label
		// and child_name are hidden and the commenter goes into child_name1. Otherwise the label
		// and child_name show and child_name1 is cleared, so a recycled row does not show the name
		// twice.
		if (detailsActModel.getLeader_type().trim().equals("")
				|| detailsActModel.getLeader_type().trim().length() <= 0) {
			vh.level.setVisibility(View.GONE);// 班长
			vh.child_name.setVisibility(View.GONE);
			vh.child_name1.setText(detailsActModel.getCommentor()); // 评论人
		} else {
			vh.level.setVisibility(View.VISIBLE);
			vh.child_name.setVisibility(View.VISIBLE);
			vh.level.setText(detailsActModel.getLeader_type()); // 班长
			vh.child_name.setText(detailsActModel.getCommentor());
			vh.child_name1.setText("");
		}

		vh.time_comment.setText(detailsActModel.getComment_time());
		vh.content.setText(detailsActModel.getContents());
		vh.goodsName.setText(detailsActModel.getGoods_name());
		vh.goodsTime.setText(detailsActModel.getStart_time() + "～"
				+ detailsActModel.getEnd_time());
		vh.score.setText(String.valueOf(detailsActModel.getDefen_average()));

		vh.Average.setText(String.valueOf(detailsActModel.getPingjun_average())
				+ "分");
		String state = "big";
		// The commenter id and the size string "big" go to CommonUtil.get_face, and the URL it
		// returns is loaded with the default avatar options.
		String headIconUrl = CommonUtil.get_face(
				detailsActModel.getCommentor_id(), state);
		ImageLoader.getInstance().displayImage(headIconUrl, vh.headerIcon,
				ImageConfig.defaulttouxiang);
		vh.color1.setText(" ▬▬ ");
		vh.color2.setText(" ▬▬ ");

		// The ability list must be non-null; its size also sizes the chart config below.
		List<GrowthDetailsActModel.NengJiEntity> nengJi = modelList.get(position).getNengJi();
		
		// The first row hides the details strip and every later row shows it. The else branch is
		// needed because a view first used at position 0 can be recycled for a later row.
		if (position == 0) {
			vh.lrlDtails.setVisibility(View.GONE);
		} else {
			vh.lrlDtails.setVisibility(View.VISIBLE);
		}

		Log.e("ChildsActAdapter", "nengJi1 == " + nengJi.size());

		// Each ability entry adds one comparison to the radar chart, with both values scaled to a
		// full score of 1000. For example, defen "8", average 6 and score "10" give 800 and 600.
		// The int cast truncates, and defen and score are strings parsed here, so a non-numeric
		// one throws NumberFormatException.
		for (int i = 0; i < nengJi.size(); i++) {

			String title = nengJi.get(i).getTitle();
			double ds = Double.parseDouble(nengJi.get(i).getDefen());
			double pj = nengJi.get(i).getPingunfen();
			double fc = Double.parseDouble(nengJi.get(i).getScore());
			vh.radarChartView.compareType(title, (int) (ds / fc * 1000),
					(int) (pj / fc * 1000), 1000);

		}
		// 雷达图样式--start
		RadarChartView.Config config = new RadarChartView.Config()
				.setMaxLevel(5)
				.setCenterPointRadius(5)
				.setChartWidget(0.8f)
				.setFillColor(Color.parseColor("#FF5722"))
				.setSecondFillColor(Color.parseColor("#55B0FF"))
				.setValueLineSize(1)
				.setValuePointRadius(5)
				.setBackgroundColor(Color.parseColor("#268f93"))
				.setTextColor(Color.parseColor("#4c6061"))
				.setTextSize(Constants.sp2px(mContext, 12))
				.setValueBackgroundAlpha(0.2f)
				.setLineSize(nengJi.size())
				.setTextPosition(1.1f)
				.setPointRadius(2);
		// The chart style is rebuilt on each bind, and its line size is the number of ability
		// entries just added.
		vh.radarChartView.setConfig(config);
		// A new picture adapter is made on every bind, so the grid shows only this record's
		// pictures.
		ChildsActImageAdapter adapter = new ChildsActImageAdapter(mContext,
				detailsActModel.getTupian());
		vh.GridView.setAdapter(adapter);

		// The listener is replaced on each bind so it captures this row's record. The picture list
		// must be an ArrayList for the cast.
		vh.GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				imageBrower(arg2,
						(ArrayList<String>) detailsActModel.getTupian());
			}
		});

		// The activity image path is appended to a fixed site base address, and unlike the avatar
		// it is loaded with no display options.
		ImageLoader.getInstance().displayImage(
				"http://www.kids-portal.example/"
						+ detailsActModel.getDefault_image(),
				vh.image_goods);
		vh.lrl_goods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				// Opens the activity page for this record's goods id, with the isyouhuiquan flag
				// fixed at "0".
				intent.putExtra("id", detailsActModel.getGoods_id());
				intent.putExtra("isyouhuiquan", "0");
				GOTO.execute(mContext, ActivityActivity.class, intent);

			}
		});

		// The more link and the details strip open the same growth report, keyed by the child id
		// and rid.
		vh.more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("childs_id", detailsActModel.getChilds_id());
				intent.putExtra("rid", detailsActModel.getRid());
				GOTO.execute(mContext, ReportChildGriowthActivity.class, intent);

			}
		});
		vh.lrlDtails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("childs_id", detailsActModel.getChilds_id());
				intent.putExtra("rid", detailsActModel.getRid());
				GOTO.execute(mContext, ReportChildGriowthActivity.class, intent);

			}
		});
		// 点击头像进入个人中心
		vh.headerIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Opens the commenter's user page, keyed by the commenter id.
				intent.putExtra("user_id", detailsActModel.getCommentor_id());
				GOTO.execute(mContext, UserActivity.class, intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds one row's views so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		ImageView headerIcon, image_goods;
		TextView child_name, child_name1, level, time_comment, content,
				goodsName, goodsTime, score, Average, more, color1, color2;
		GridView GridView;
		LinearLayout lrl_goods, lrlDtails;
		RadarChartView radarChartView;
	}

	// 跳转到放大图片界面
	protected void imageBrower(int position, ArrayList<String> arrayList) {
		// The pager gets the whole picture list and the tapped index, so it opens on that picture
		// and can page through the others.
		Intent intent = new Intent(mContext, ImagePagerUI.class);
		intent.putExtra("image_urls", arrayList);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}

	/**
	 * Feeds one record's picture paths to the row's GridView; a null list gives an empty grid.
	 */
	class ChildsActImageAdapter extends BaseAdapter {

		private Activity mContext;
		private List<String> imageList;

		public ChildsActImageAdapter(Activity mContext, List<String> imageList) {
			super();
			this.mContext = mContext;
			this.imageList = imageList;
		}

		@Override
		public int getCount() {

			return imageList != null ? imageList.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh cell is inflated on every call and convertView is ignored, so grid cells are
			// never recycled.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.child_act_image_item, null);
			ImageView image = (ImageView) convertView.findViewById(R.id.img);
			String path = "http://www.kids-portal.example/" + imageList.get(position);

			if (image.getTag() == null || image.getTag() == path) {
				ImageLoader.getInstance().displayImage(imageList.get(position),
						image, ImageConfig.options);
				image.setTag(path);
			}

			return convertView;
		}
	}

}
