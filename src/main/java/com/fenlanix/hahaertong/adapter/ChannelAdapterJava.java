/*
 * Fills a grid of module shortcuts, each showing a name and an icon. The icon's relative URL is
 * appended to a fixed site prefix and loaded with ImageConfig.radio30Options. Recycled cells reuse
 * the ViewHolder stored in their tag.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.modle.ModuleModle;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapterJava extends BaseAdapter {
    private final List<ModuleModle> arrayList;
    private final Context mContext;

    public ChannelAdapterJava(Context context, List<ModuleModle> list) {
        mContext = context;
        // A null list becomes an empty one, so getCount and getItem need no null checks.
        arrayList = list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getCount() {

        // The count follows the list held by this adapter. When the caller changes that list, it
        // must call notifyDataSetChanged for the grid to update.
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {

        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View contentView;
        if (null == convertView) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_jump_grid, null);
            holder.iv_item_grid = contentView
                    .findViewById(R.id.iv_item_grid);
            holder.tv_item_grid = contentView
                    .findViewById(R.id.tv_item_grid);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            contentView = convertView;
        }
        holder.tv_item_grid.setText(arrayList.get(position).getModule_name());
        // getUrl must return a path that starts where the fixed prefix ends. The two strings are
        // joined directly, with no separator added.
        ImageLoader.getInstance().displayImage("http://www.kidsapp.example"+arrayList.get(position).getUrl(),holder.iv_item_grid,ImageConfig.radio30Options);
        return contentView;
    }

    private class ViewHolder {
        ImageView iv_item_grid;
        TextView tv_item_grid;
    }
}
