/*
 * Binds GoodboyBean items into a horizontal RecyclerView, one card each with image and goods name.
 * onCreateViewHolder inflates a card and caches its two child views in MyViewHolder.
 * onBindViewHolder fills them and sets a click handler that forwards the bound position to the
 * MyItemClickListener given through setItemClickListener; with no listener set, clicks do nothing.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.bean.GoodboyBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

/**
 * 首页横向滑动的专题列表（每周精选）：图片和名称，点击交给调用方处理。
 */
public class HomeRecylerviewHorizontalAdapter extends RecyclerView.Adapter<HomeRecylerviewHorizontalAdapter.MyViewHolder> {

    private Activity context;
    private List<GoodboyBean> list;
    /**
     * Optional; it may be set before or after binding, because the click handler reads it at click
     * time, not at bind time.
     */
    private MyItemClickListener mItemClickListener;

    public HomeRecylerviewHorizontalAdapter(Activity context, List<GoodboyBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the card its layout params
        // without adding it, since RecyclerView adds the view itself.
        View view = context.getLayoutInflater().inflate(R.layout.home_recyclerview_horizontal_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        GoodboyBean bean = list.get(position);
        holder.name.setText(bean.getGoods_name());
        ImageLoader.getInstance().displayImage(bean.getDefault_img(), holder.image, ImageConfig.options);
        // A new listener is attached on each bind, so a recycled holder reports the position it
        // shows now, captured when it was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps the looked-up views so binding never calls findViewById.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.horizontal_image);
            name = (TextView) itemView.findViewById(R.id.horizontal_name);
        }
    }

    /**
     * 条目点击回调
     */
    public interface MyItemClickListener {
        /**
         * position is the adapter index at bind time, meant for the same list given to the
         * adapter.
         */
        void onItemClick(View view, int position);
    }
}
