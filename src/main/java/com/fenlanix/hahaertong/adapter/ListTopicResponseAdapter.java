/*
 * Shows replies to a topic, one recycled row per TopicResponseBean, with its post time, user name
 * and content text.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.TopicResponseBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

/**
 * 话题
 * 
 */
public class ListTopicResponseAdapter extends BaseAdapter {
	
	private final List<TopicResponseBean> list;
	Activity context;

	public ListTopicResponseAdapter(Activity context, List list) {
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
	public View getView(final int position, View convert, ViewGroup parent) {
		CacheView cacheView;
		// A row is inflated once and then reused, and the CacheView tag keeps its three text views
		// so later binds only reset their text.
		if (convert == null) {
			convert = context.getLayoutInflater().inflate(R.layout.list_topic_response_item, null);
			cacheView = new CacheView(convert);
			convert.setTag(cacheView);
		} else {
			cacheView = (CacheView)convert.getTag();
		}
		
		// All three texts are set on every bind, so nothing from a recycled row's earlier reply
		// stays visible.
		TopicResponseBean item = (TopicResponseBean)getItem(position);
		cacheView.addTime.setText(item.getPosttime());
        cacheView.username.setText(item.getUsername());
		cacheView.content.setText(item.getContent());
		
		return convert;
	}

    /**
     * The user name is read from the view with id user_name, while the other two ids match their
     * field names.
     */
    static class CacheView 
	{
		public TextView addTime;
        public TextView username;
		public TextView content;
        
		CacheView(View convert){
			addTime = (TextView) convert.findViewById(R.id.addTime);
            username = (TextView) convert.findViewById(R.id.user_name);
			content = (TextView) convert.findViewById(R.id.content);
		}
	}
}
