/*
 * Shows VoiceActivityBean entries in a default row layout, unless the second constructor is given
 * another one. Each bind loads the entry's image into the defaultImage view, then lets the bean
 * fill the rest of the row through toView.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

/**
 * 语音活动
 * 
 */
public class ListVoiceActivityAdapter extends BaseAdapter {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private final List<VoiceActivityBean> list;
    private Activity context;
    //默认样式
    private int layout = R.layout.list_voice_activity_item;


    public ListVoiceActivityAdapter(Activity context, List list) {
        this.context = context;
        this.list = list;
    }

    /**
     * A layout given here must contain a view with id defaultImage, because getView looks it up
     * and loads the image into it.
     */
    public ListVoiceActivityAdapter(Activity context, List list, int layout) {
        this.context = context;
        this.list = list;
        this.layout = layout;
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
        // Recycled views are reused without a holder, so defaultImage is looked up again on each
        // bind.
        View view = convert;
        if (view == null) {
            view = context.getLayoutInflater().inflate(layout, null);
        }
        VoiceActivityBean item = (VoiceActivityBean) getItem(position);
        ImageView thumb = (ImageView) view.findViewById(R.id.defaultImage);
        imageLoader.displayImage(item.getDefaultImage(), thumb, ImageConfig.options, ImageConfig.animateFirstListener);
        item.toView(view);
        return view;
    }
}
