/*
 * Binds each ability score record to a list row. A row shows the ability title with its full
 * score, a remark, the child's score, the same-period average and two progress bars. getView
 * reuses rows through the viewHoder tag and turns both scores into a share of the full score for
 * the bars.
 */
package com.fenlanix.hahaertong.adapter.growthrecord;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.growthrecord.ScoreModel;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

/**
 * 能力档案
 */
public class RecortCapacityAdapter extends BaseAdapter {

	private Activity mContext;
	private List<ScoreModel> scoreModelList;

	public RecortCapacityAdapter(Activity mContext,
			List<ScoreModel> scoreModelList) {
		super();
		this.mContext = mContext;
		this.scoreModelList = scoreModelList;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list instead of throwing.
		return scoreModelList == null ? 0 : scoreModelList.size();
	}

	@Override
	public Object getItem(int position) {

		return scoreModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoder hoder;
		if (convertView == null) {
			hoder = new viewHoder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.recort_capacity_item, null);

			hoder.title = (TextView) convertView.findViewById(R.id.title);
			hoder.descript = (TextView) convertView.findViewById(R.id.two_text);
			hoder.textScore = (TextView) convertView.findViewById(R.id.text_Score);
			hoder.progressZhuse = (ProgressBar) convertView.findViewById(R.id.progress_zhuse);
			hoder.textAverage = (TextView) convertView.findViewById(R.id.text_Average);
			hoder.progressLanse = (ProgressBar) convertView.findViewById(R.id.progress_lanse);

			convertView.setTag(hoder);
		} else {
			hoder = (viewHoder) convertView.getTag();
		}
		ScoreModel scoreModel = scoreModelList.get(position);
		// The title is the ability name, a tab, then the full score with the 分 suffix.
		String title = scoreModel.getTitle() + "\t" + scoreModel.getScore()+ "分";
		hoder.title.setText(title);
		hoder.descript.setText(scoreModel.getPingyu());
		hoder.textScore.setText("我的得分 ：\t " + scoreModel.getDefen() + "分");
		hoder.textAverage.setText("同期平均得分 ： \t" + scoreModel.getPingunfen()+ "分");
		
		// Both bars show hundredths of the full score, truncated by the int cast. For example,
		// score "10", defen 8 and average 6.5 give 80 and 65. The full score is a string parsed
		// here, so a non-numeric value throws NumberFormatException.
		double fc = Double.parseDouble(scoreModel.getScore());
		double w = scoreModel.getDefen() * 100 / fc;
		hoder.progressZhuse.setProgress((int) w);
		double l = 100 * scoreModel.getPingunfen() / fc;
		hoder.progressLanse.setProgress((int) l);
		
		return convertView;
	}

	class viewHoder {
		TextView title, descript, textScore, textAverage;
		ProgressBar progressZhuse, progressLanse;
	}
}
