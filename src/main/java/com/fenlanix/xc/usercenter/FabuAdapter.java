/*
 * Builds the rows of a list of published records from FaBuModel items. getView reuses a cached
 * ViewHolder and shows the day and month parsed from add_time, the item name and the kudos count.
 * It also makes the row open RecordPlayUI for its record id. The list is kept by reference, and
 * every row reads it by position.
 */
package com.fenlanix.xc.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordPlayUI;
import com.fenlanix.xc.model.FaBuModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FabuAdapter extends BaseAdapter {
    private final List<FaBuModel> list;
    private final LayoutInflater inflater;
    private Activity mContext;

    public FabuAdapter(Activity context, List list) {
        this.mContext=context;
        this.list=list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated only when no recycled view is given; a recycled row gets its holder back
            // from the tag.
            view = inflater.inflate(R.layout.fabu_item, null);
            viewHolder.txt_data = (TextView) view.findViewById(R.id.txt_data);
            viewHolder.txt_month = (TextView) view.findViewById(R.id.txt_month);
            viewHolder.text_name = (TextView) view.findViewById(R.id.text_name);
            viewHolder.item_zan_name = (TextView) view.findViewById(R.id.item_zan_name);
            viewHolder.kudos = (TextView) view.findViewById(R.id.kudos);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        FaBuModel faBuModel = list.get(i);
        // add_time must match yyyy-MM-dd. A value with month 03 and day 07 shows 7 and 3月, without
        // zero padding. If parsing fails, the stack trace is printed and the two date views are
        // not updated on that bind.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(faBuModel.getAdd_time());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            viewHolder.txt_data.setText(""+cal.get(Calendar.DATE));
            // Calendar.MONTH is zero-based
            viewHolder.txt_month.setText((cal.get(Calendar.MONTH) + 1)+"月");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        viewHolder.item_zan_name.setText(faBuModel.getItem_name());
        viewHolder.kudos.setText(faBuModel.getKudos());
        // The click listener is replaced on every bind, so a recycled row opens the record it now
        // shows. The like extra is sent as "0".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RecordPlayUI.class);
                intent.putExtra("id",faBuModel.getRecord_id());
                intent.putExtra("like","0");
                mContext.startActivity(intent);
            }
        });
        return view;
    }
    private static class ViewHolder {
        TextView txt_data;
        TextView txt_month;
        TextView text_name;
        TextView item_zan_name;
        TextView kudos;
    }
}
