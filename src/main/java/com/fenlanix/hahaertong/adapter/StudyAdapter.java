/*
 * Shows one row per study category, holding its title, a ViewPager of course pages and a row of
 * indicator dots. Courses are split into pages of three. Each page is a GridView backed by
 * StudyItmeAdapter, and the pages are handed to PagerntAdapter. An addPage listener builds one dot
 * per page and marks the dot of the selected page.
 */
package com.fenlanix.hahaertong.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.StudyModel;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class StudyAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<StudyModel.Date> studytypes;
	List<View> list = new ArrayList<View>();

	public StudyAdapter(ArrayList<StudyModel.Date> studytypes, Activity context) {
		this.studytypes = studytypes;
		this.context = context;
	}

	@Override
	public int getCount() {
		return studytypes.size();
	}

	@Override
	public Object getItem(int position) {
		return studytypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so every bind inflates a new row and rebuilds its pager, grids
		// and dots.
		View view = LayoutInflater.from(context).inflate(R.layout.study_activity_itme, null);
		LinearLayout llPoint = (LinearLayout) view.findViewById(R.id.llPoint);
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.pageview);
		TextView txt_titleype = (TextView) view.findViewById(R.id.txt_titleype);
		txt_titleype.setText(studytypes.get(position).getTitle());
		ArrayList<View> list = new ArrayList<View>();
		ArrayList<StudyModel.Date.Course> course = studytypes.get(position).getDates();
		int num = 0;
		// Page count is the ceiling of size divided by 3: 7 courses give 7/3 = 2 plus 1 for the
		// remainder, so 3 pages. 6 courses give 2 pages, and 0 give 0.
		if (course.size() % 3 != 0) {
			num = course.size() / 3 + 1;
		} else {
			num = course.size() / 3;
		}
		for (int i = 0; i < num; i++) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View grideview = inflater.inflate(R.layout.study_item_fragment, null);
			GridView gridview = (GridView) grideview.findViewById(R.id.gridview);
			ArrayList<StudyModel.Date.Course> course1 = new ArrayList<StudyModel.Date.Course>();
			// Page i takes indexes 3i to 3i+2 and skips those past the end; with 7 courses, page 2
			// holds only index 6.
			for (int j = i * 3; j < (i + 1) * 3; j++) {
				if (course.size() > j)
					course1.add(course.get(j));
			}
			gridview.setAdapter(new StudyItmeAdapter(course1, context));
			// The GridView itself becomes the page, not the root it was inflated in, so it still
			// has that root as parent; instantiateItem detaches it before adding.
			list.add(gridview);
		}
		PagerntAdapter adapter = new PagerntAdapter(list);
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(adapter);
		// The pager is freshly inflated, so it gets exactly one page listener.
		viewPager.addOnPageChangeListener(new addPage(num, llPoint));
		return view;
	}

	/**
	 * The constructor clears llPoint and adds one dot per page. Every dot after the first gets a
	 * 10-pixel left margin, and the first dot starts active.
	 */
	private class addPage implements ViewPager.OnPageChangeListener {
		int pagenum;
		LinearLayout llPoint;

		addPage(int num, LinearLayout llPoint) {
			pagenum = num;
			this.llPoint = llPoint;
			llPoint.removeAllViews();
			for (int q = 0; q < num; q++) {
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if (q < 1) {
					param.setMargins(0, 0, 0, 0);
				} else {
					param.setMargins(10, 0, 0, 0);
				}

				ImageView img = new ImageView(context);
				img.setLayoutParams(param);
				img.setBackgroundResource(R.drawable.yuan);
				llPoint.addView(img);
			}
			// no indicator dots exist when there are no pages
			if (num > 0) {
				llPoint.getChildAt(0).setBackgroundResource(R.drawable.yuan2);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Repaints all pagenum dots: the selected index gets yuan2 and the rest get yuan, so
			// exactly one dot is active.
			for (int i = 0; i < pagenum; i++) {
				if (i == arg0) {
					llPoint.getChildAt(arg0).setBackgroundResource(R.drawable.yuan2);
				} else {
					llPoint.getChildAt(i).setBackgroundResource(R.drawable.yuan);
				}
			}
		}

	}

	private class PagerntAdapter extends PagerAdapter {

		ArrayList<View> list;

		PagerntAdapter(ArrayList<View> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by the View objects themselves, so identity is the whole match.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// ViewGroup.addView throws IllegalStateException for a child that already has a
			// parent, so the page is first removed from any earlier one.
			ViewGroup viewpager = (ViewGroup) list.get(position).getParent();
			if (viewpager != null) {
				viewpager.removeView(list.get(position));

			}
			container.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only removed from the container and stays in the list, so the same page
			// can be added again later.
			container.removeView(list.get(position));
		}
	}
}
