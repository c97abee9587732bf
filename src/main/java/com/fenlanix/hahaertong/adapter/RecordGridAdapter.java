/*
 * Shows RecordDataBean items in a grid, one record_grid_item view per item. getView reuses a
 * recycled view when given one, lets UIViewUtil.toView fill the view from the bean, and then loads
 * the user's avatar into headerIcon through ImageLoader.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.anotation.UIViewUtil;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.List;

class RecordGridAdapter extends ArrayAdapter {

    private LayoutInflater mInflater;

    @SuppressWarnings("unchecked")
    public RecordGridAdapter(Context context, List data) {

        // The super call is given the item layout, but getView inflates that same layout itself.
        super(context, R.layout.record_grid_item, data);

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Passing parent with false keeps the layout params from the grid without attaching
            // the view; the adapter returns it instead.
            convertView = mInflater.inflate(R.layout.record_grid_item, parent, false);
        }
        // The cast assumes every element of the list passed in is a RecordDataBean.
        RecordDataBean data = (RecordDataBean) getItem(position);
        // 设置list view的文本
        // 绑定变量
        UIViewUtil.toView(convertView, data);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.headerIcon);
        // The avatar address comes from the item's user id and the "middle" argument, and the
        // image is loaded asynchronously into the recycled icon.
        String faceUrl = CommonUtil.get_face(data.getUserId(), "middle");
        ImageLoader.getInstance().displayImage(faceUrl, imageView);
        // 返回得到的view
        return convertView;
    }
}
