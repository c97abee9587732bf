/*
 * Shows a list of titled groups, and each row hosts a nested ListView filled by a
 * ShareExperienceGroupAdapter built from that group's items. The constructor reads the currently
 * listened item from PreferencesUtil once. It passes that item, the details bean and the click
 * listener unchanged to every nested adapter, so all groups highlight against the same snapshot.
 * setList swaps the backing list without notifying the view, so rows change only on the next
 * notifyDataSetChanged or layout pass.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.ExperienceDetailsListBean;
import com.fenlanix.hahaertong.bean.ExperienceListenItemBean;
import com.fenlanix.hahaertong.bean.ShareExperienceDetailsBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareExperienceDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ExperienceDetailsListBean> detailsModels;
	private Activity context;
	private ShareExperienceDetailsBean detailsBean;
	private ExperienceListenItemBean currentBean;
	private ShareExperienceGroupAdapter.OnExperienceItemClickListener mOnExperienceItemClickListener;

	public ShareExperienceDetailAdapter(Activity context, ShareExperienceDetailsBean detailsBean, ShareExperienceGroupAdapter.OnExperienceItemClickListener mOnExperienceItemClickListener) {
		this.context = context;
		this.detailsBean = detailsBean;
		// Read once here; a later change to the stored item is seen only by a newly constructed
		// adapter.
		this.currentBean = PreferencesUtil.getShareExperienceListenItemBean(context);
		this.detailsModels = new ArrayList<ExperienceDetailsListBean>();
		this.mOnExperienceItemClickListener = mOnExperienceItemClickListener;
		inflater = LayoutInflater.from(context);
	}

	public List<ExperienceDetailsListBean> getList() {
		return detailsModels;
	}

	/**
	 * A null argument is ignored and the previous list stays; a non-null list is kept by
	 * reference, so later edits to it show up here.
	 */
	public void setList(List<ExperienceDetailsListBean> detailsModels) {
		if (detailsModels != null)
			this.detailsModels = detailsModels;
	}

	@Override
	public int getCount() {
		return detailsModels != null ? detailsModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0 to getCount()-1 throw IndexOutOfBoundsException from the list.
		return detailsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.share_experience_details_item, null);
			viewHolder.textView_Title = ((TextView) view.findViewById(R.id.textView_Title));
			viewHolder.listView = (ListView) view.findViewById(R.id.listView);
			view.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) view.getTag();

		final ExperienceDetailsListBean bean = detailsModels.get(position);
		viewHolder.textView_Title.setText(bean.getGroups());

		// An empty group gets no new adapter, and any adapter a recycled row's previous group
		// set on the nested ListView is cleared.
		if (bean.getLists().size() > 0) {
			// A new nested adapter is built on every bind, even when a recycled row shows the same
			// group again, so nested rows always reflect this group's current items.
			ShareExperienceGroupAdapter adapter = new ShareExperienceGroupAdapter(context, detailsBean, currentBean, bean.getLists(), mOnExperienceItemClickListener);
			viewHolder.listView.setAdapter(adapter);
		} else {
			viewHolder.listView.setAdapter(null);
		}
		return view;
	}

	private class ViewHolder {
		private TextView textView_Title;
		private ListView listView;
	}
}
