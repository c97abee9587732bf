/*
 * Lists topics grouped by date. Each ListTopicGroupBean row shows its date and a nested ListView
 * backed by a new ListTopicAdapter over that group's topics. Tapping a nested topic opens
 * TopicDetailUI with the chosen TopicBean in the intent extras. Outer rows are recycled through
 * the CacheView tag.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.ListTopicGroupBean;
import com.fenlanix.hahaertong.bean.TopicBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.TopicDetailUI;

import java.util.List;

/**
 * 按日期分组的话题列表
 *
 */
public class ListTopicGroupAdapter extends BaseAdapter {

    private final List<ListTopicGroupBean> list;
    private Activity context;


	public ListTopicGroupAdapter(Activity context, List list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convert, ViewGroup parent) {
		CacheView cacheView;
		if (convert == null) {
			convert = context.getLayoutInflater().inflate(R.layout.list_topicgroup_item, null);
			cacheView = new CacheView(convert);
			convert.setTag(cacheView);
		} else {
			cacheView = (CacheView) convert.getTag();
		}
        final ListTopicGroupBean item = (ListTopicGroupBean) getItem(position);
		cacheView.date.setText(item.getDate());
		// The inner adapter and click listener are rebuilt on each bind, so a recycled row shows
		// and opens the topics of its current group.
		final ListTopicAdapter adapter = new ListTopicAdapter(context, item.getTopics());
		cacheView.topicListView.setAdapter(adapter);
		cacheView.topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This position belongs to the inner list and indexes the group's topics, e.g.
				// tapping a group's third topic reads getTopics().get(2).
				TopicBean bean = item.getTopics().get(position);
				Intent intent = new Intent();
				intent.putExtra("bean", bean);
				GOTO.execute(context, TopicDetailUI.class, intent);
			}
		});
		return convert;
	}

	static class CacheView {
        TextView date;
		ListView topicListView;
		CacheView(View convert) {
            date = (TextView) convert.findViewById(R.id.date);
			topicListView = (ListView) convert.findViewById(R.id.topicListView);
		}
	}

}
