/*
 * Shows a list of HistoryListenBean entries, one recycled row each. UIViewUtil.toView fills the
 * row from the bean. The default image is loaded separately through the shared ImageLoader, using
 * the ImageConfig options and listener.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.anotation.UIViewUtil;
import com.fenlanix.hahaertong.bean.HistoryListenBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

/**
 * 收听历史
 * 
 */
public class ListHistoryListenAdapter extends BaseAdapter {

	private List<HistoryListenBean> list;
	private Activity context;

	public ListHistoryListenAdapter(Activity context,List list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		CacheView chchView;
		// The tag caches only the image view, which is the one view this adapter sets itself.
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.list_historylisten_listview, null);
            chchView = new CacheView(convertView);
            convertView.setTag(chchView);
		} else {
			chchView = (CacheView) convertView.getTag();
		}
        HistoryListenBean hisBean = list.get(position);
		UIViewUtil.toView(convertView, hisBean);
        // The image is set on every bind, so a recycled row switches to this entry's image.
        ImageLoader.getInstance().displayImage(hisBean.getDefaultImage(), chchView.defaultImage, ImageConfig.radio10Options, ImageConfig.animateFirstListener);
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
