/*
 * Shows a list of strings, one TextView row per entry, reusing recycled rows through a ViewHolder
 * kept in each row's tag. A null list counts as empty, so the list view asks for no item and
 * getItem and getView are not reached.
 */
package com.fenlanix.hahaertong.clander;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

import java.util.List;

/**
 * 一行一条文字的列表（活动详情的自定义说明项）
 */
public class TestAdapter extends BaseAdapter {

    private final List<String> list;
    private final Context context;

    public TestAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are added or removed
        // before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with attachToRoot false: the parent supplies the layout params, but the
            // ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.utils_test_item, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.utils_test_text);
            // The tag keeps the holder so a recycled row skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(list.get(position));
        return convertView;
    }

    private static class ViewHolder {
        TextView text;
    }
}
