/*
 * Supplies the seven weekday header labels for the date picker, one per grid column. The order
 * must match DatePickerAdapter, which places day 1 after DAY_OF_WEEK - 1 blanks, so the first
 * column is Sunday.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;
import java.util.List;

public class DatePickerWeekAdapter extends BaseAdapter {
    private Activity context;
    private List<String> list;

    public DatePickerWeekAdapter(Activity context) {
        this.context = context;
        this.list = new ArrayList<String>();
        this.list.add("日");
        this.list.add("一");
        this.list.add("二");
        this.list.add("三");
        this.list.add("四");
        this.list.add("五");
        this.list.add("六");
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given and only replaces its text.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.date_picker_week_grid, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text);
        String name = this.list.get(position);

        text.setText(name);
        return convertView;
    }
}
