/*
 * Shows a grid of courses. Each cell loads its image through Universal Image Loader and shows the
 * course name. Tapping a cell opens ListenStudyUI with the course id under the "id" extra.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.modle.StudyModel;
import com.fenlanix.hahaertong.ui.ListenStudyUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.ArrayList;

class StudyItmeAdapter extends BaseAdapter {

	private ArrayList<StudyModel.Date.Course> list;
	private Activity context;

	StudyItmeAdapter(ArrayList<StudyModel.Date.Course> list, Activity context) {
		this.list = list;
		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = context.getLayoutInflater().inflate(R.layout.study_iten_fragment_grid_item, null);
		}
		// A new listener is set on each bind with the current position, so a recycled cell opens
		// the course it now shows.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("id", list.get(position).getCourse_id());
				GOTO.execute(context, ListenStudyUI.class, intent);

			}
		});
		ImageView img_tu = (ImageView) view.findViewById(R.id.img_tu);
		final TextView text = (TextView) view.findViewById(R.id.text);

		// The image URL is the fixed base joined to the course's default image path with no
		// separator added, so the path must not start with a slash that duplicates it.
		ImageLoader.getInstance().displayImage("http://media.example/" + list.get(position).getDefault_image(), img_tu, ImageConfig.radio20Options, ImageConfig.animateFirstListener);

		text.setText(list.get(position).getCourse_name());
		return view;
	}

}
