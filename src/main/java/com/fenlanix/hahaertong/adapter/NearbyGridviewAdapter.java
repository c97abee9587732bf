/*
 * Fills a grid with one cell per NearbyModel, showing the store logo and store name. getView
 * inflates only when no recycled view is offered and looks up both child views on every bind;
 * clicks on a cell are handled by the grid's owner.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.modle.NearbyModel;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

/**
 * 附近页头部的精选机构（VIP 店铺）网格：店铺 logo 和名称；点击由 NearbysActivity 处理。
 */
public class NearbyGridviewAdapter extends BaseAdapter {

    private Activity context;
    private List<NearbyModel> list;

    public NearbyGridviewAdapter(Activity context, List<NearbyModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid.
        return list == null ? 0 : list.size();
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
            // Inflated without a parent, so the cell's root layout params are not applied.
            convertView = context.getLayoutInflater().inflate(R.layout.nearby_grid_item, null);
        }
        NearbyModel model = list.get(position);
        ((TextView) convertView.findViewById(R.id.store_name)).setText(model.getStore_name());
        // Loaded with the shared ImageConfig.options, the same options the other list adapters
        // use.
        ImageLoader.getInstance().displayImage(model.getStore_logo(),
                (ImageView) convertView.findViewById(R.id.store_logo), ImageConfig.options);
        return convertView;
    }
}
