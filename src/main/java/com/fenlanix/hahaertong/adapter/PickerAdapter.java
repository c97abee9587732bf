/*
 * Shows each picker option's text in a list row and styles the selected one larger and darker than
 * the rest; the caller's list is read by reference.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.Pickers;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

/**
 * 弹出选择器（性别、证件类型等）的列表；选中的一项（isXuanZhong）高亮显示。
 * 选中状态由调用方在点击时修改后 notifyDataSetChanged。
 */
public class PickerAdapter extends BaseAdapter {

    private Context context;
    private List<Pickers> list;

    public PickerAdapter(Context context, List<Pickers> list) {
        this.context = context;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        // Recycled rows are reused, so text, color and size are all set again for every row below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.picker_item, null);
        }
        text = (TextView) convertView.findViewById(R.id.picker_text);
        Pickers pickers = list.get(position);
        text.setText(pickers.getShowConetnt());
        // Both branches set size and color so a recycled row that was selected loses its
        // highlight; sizes are in sp, 18 for the selected item and 15 otherwise.
        if (pickers.isXuanZhong()) {
            text.setTextColor(Color.parseColor("#333333"));
            text.setTextSize(18);
        } else {
            text.setTextColor(Color.parseColor("#999999"));
            text.setTextSize(15);
        }
        return convertView;
    }
}
