/*
 * Lists the TopicBean topics of one group. The first row uses a larger image layout, and every
 * other row uses a compact layout with a comment count. ListTopicGroupAdapter builds one for each
 * group row, as the class is package-private. Each image address is a fixed base address plus a
 * cover path: the large cover for row 0 and the small one for the rest.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.bean.TopicBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

/**
 * 话题
 *
 */
class ListTopicAdapter extends BaseAdapter {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private final List<TopicBean> list;
    private Activity context;


	ListTopicAdapter(Activity context, List<TopicBean> list) {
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
		LayoutInflater layoutInflater = context.getLayoutInflater();
		View view;
        // A new view is inflated on every call and convert is ignored. getViewTypeCount is not
        // overridden, so reusing convert could give a later position the row 0 layout, or the
        // reverse.
        if (position == 0) {
            view = layoutInflater.inflate(R.layout.list_topic_image_item, null);
		} else {
			view = layoutInflater.inflate(R.layout.list_topic_item, null);
		}
		// The flag is true for every row but the first, whose layouts hold a comments view.
		CacheView cacheView = new CacheView(view, position > 0);
        view.setTag(cacheView);
        TopicBean item = (TopicBean) getItem(position);
        String imageUrl = "http://www.kidsapp.example/" + (position == 0 ? item.getRcoverPath() : item.getScoverpath());
        imageLoader.displayImage(imageUrl, cacheView.thumb, ImageConfig.options, ImageConfig.animateFirstListener);
		cacheView.title.setText(CommonUtil.subString(item.getTitle(), 28));
		if(position > 0) {
            cacheView.comments.setText("评论  " + item.getComments());
		}
        return view;
    }
    private class CacheView
    {
		TextView title;
		ImageView thumb;
        TextView comments;
		public CacheView(View view, boolean flag) {
	        title = (TextView) view.findViewById(android.support.v4.R.id.title);
	        thumb = (ImageView) view.findViewById(R.id.thumb);
	        if (flag) {
                comments = (TextView) view.findViewById(R.id.comments);
	        } else {
	            // Alpha 140 of 255 leaves the title background partly see-through over the large
	            // image.
	            title.getBackground().setAlpha(140);
	        }
		}
    }

}
