/*
 * Fills one grid cell per topic entry with its image and goods name, reusing the item layout of
 * the home page's horizontal list. getView inflates only when no recycled view is offered and
 * looks up the two child views on every bind. Clicks are left to the owning list.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.modle.ZuanTiModle;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

/**
 * 专题列表里每个专题的宫格：图片和名称，点击由 ZhuanTiAdapter 处理。
 */
public class HomeZhuanTiRecylerviewHorizontalAdapter extends BaseAdapter {

    private Activity context;
    private List<ZuanTiModle.Data> list;

    public HomeZhuanTiRecylerviewHorizontalAdapter(Activity context, List<ZuanTiModle.Data> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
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
        if (convertView == null) {
            // Same layout as the home horizontal cards, so the ids horizontal_name and
            // horizontal_image are shared with that adapter.
            convertView = context.getLayoutInflater().inflate(R.layout.home_recyclerview_horizontal_item, parent, false);
        }
        ZuanTiModle.Data data = list.get(position);
        ((TextView) convertView.findViewById(R.id.horizontal_name)).setText(data.getGoods_name());
        ImageLoader.getInstance().displayImage(data.getDefault_img(), (ImageView) convertView.findViewById(R.id.horizontal_image), ImageConfig.options);
        return convertView;
    }
}
