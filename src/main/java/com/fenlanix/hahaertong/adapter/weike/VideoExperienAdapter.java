/*
 * Shows video groups as rows, each with a title and a nested ListView backed by a
 * VideoGroupAdapter built from that group's items. The details bean and the click listener are
 * passed through unchanged to each nested adapter. The list is fixed at construction with no null
 * check, so getCount needs a non-null list. Unlike the audio version, no current-item state is
 * read.
 */
package com.fenlanix.hahaertong.adapter.weike;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.AudioVideoEntity;
import com.fenlanix.hahaertong.bean.VideoDetailsBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

public class VideoExperienAdapter extends BaseAdapter{

	    private Activity mContext;
		private List<AudioVideoEntity> list;
		private VideoGroupAdapter.OnItemClickListener onItemClickListener;
		private VideoDetailsBean bean;
		private LayoutInflater inflater;
		public VideoExperienAdapter(Activity mContext,VideoDetailsBean bean, List<AudioVideoEntity> list,
				VideoGroupAdapter.OnItemClickListener onItemClickListener) {
			this.mContext = mContext;
			// Stored as given, with no setter. The shown rows change only through the caller's own
			// reference to this list.
			this.list = list;
			this.onItemClickListener = onItemClickListener;
			this.bean = bean;
			inflater = LayoutInflater.from(mContext);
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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.share_experience_details_item, null);
				holder.textView_Title = (TextView) convertView
						.findViewById(R.id.textView_Title);
				holder.listView = (ListView) convertView.findViewById(R.id.listView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AudioVideoEntity entity = list.get(position);
			holder.textView_Title.setText(entity.getGroups());
			// A fresh nested adapter is built on every bind, even for a recycled row. An empty
			// group clears the adapter so the row does not keep the previous group's items.
			if (entity.getList().size() > 0){
				VideoGroupAdapter adapter = new VideoGroupAdapter(mContext, bean,
						entity.getList(), onItemClickListener);
				holder.listView.setAdapter(adapter);
			} else {
				holder.listView.setAdapter(null);
			}
			
			return convertView;
		}

		private class ViewHolder {
			private TextView textView_Title;
			private ListView listView;
		}
}
