/*
 * Displays ListenBean items in recycled rows. Each bean writes its own fields into the row through
 * toView, and the adapter loads the default image into the cached image view. Callers can read or
 * replace the backing list through getList and setList.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

public class ListListenAdapter extends BaseAdapter {
	
	private List<ListenBean> list;
    private LayoutInflater inflater;
	
	public ListListenAdapter(Activity activity, List list) {
        this.list = list;
        // The inflater is taken once from the activity and used for every row.
        this.inflater = LayoutInflater.from(activity);
	}
	
	public List<ListenBean> getList() {
		return list;
	}

	/**
	 * This only swaps the reference, so the list view redraws once the caller calls
	 * notifyDataSetChanged. Pass a non-null list, since getCount calls size on it.
	 */
	public void setList(List<ListenBean> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		CacheView chchView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_listen_listview, null);
            chchView = new CacheView(convertView);
            convertView.setTag(chchView);
		} else {
			chchView = (CacheView) convertView.getTag();
		}
        ListenBean listenBean = list.get(position);
        listenBean.toView(convertView);
        ImageLoader.getInstance().displayImage(listenBean.getDefaultImage(), chchView.defaultImage, ImageConfig.radio10Options, ImageConfig.animateFirstListener);
		return convertView;
	}
    private class CacheView
    {
    	ImageView defaultImage;
		public CacheView(View convertView) {
			defaultImage = (ImageView) convertView.findViewById(R.id.defaultImage);
		}
    }
}
