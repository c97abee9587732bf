/*
 * Shows a chapter's items as a selectable list, each row with a name, size, duration and a
 * radio-style icon. Tapping the icon or anywhere on the row flips the bean's selected flag and
 * swaps the icon. It then reports the bean and the tapped view to the listener given at
 * construction. The selection is kept in the ListenItemBean objects themselves, so it survives row
 * recycling and can be read back from the list.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.ui.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 收听的章节的子项
 * 
 * 
 */
public class ListenDownListAdapter extends BaseAdapter
{
	private List<ListenItemBean> list;
	private Activity context;
    /**
     * This listener is called on every toggle without a null check, so one must be supplied.
     */
    private OnListenItemClickListener mOnListenItemClickListener;

    public interface OnListenItemClickListener {
        void onItemClick(ListenItemBean itemBean, View view);
    }

	public ListenDownListAdapter(Activity context, List list, OnListenItemClickListener listener)
	{
		this.context = context;
		this.list = list;
        this.mOnListenItemClickListener = listener;
	}

	public int getCount()
	{
		return list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = context.getLayoutInflater().inflate(R.layout.listen_downlist_item, null);
		}
		final ImageButton selected = (ImageButton) convertView.findViewById(R.id.selected);
        final ListenItemBean bean = list.get(position);
        bean.toView(convertView);
		// 设置列表信息
        TextView txt_time = (TextView)convertView.findViewById(R.id.txt_time);
        TextView txt_filesize = (TextView)convertView.findViewById(R.id.txt_filesize);
        TextView txt_itemName = (TextView)convertView.findViewById(R.id.itemName);
        txt_itemName.setText(bean.getItemName());
        txt_filesize.setText(formatSize(bean.getFilesize()));
        txt_time.setText(formatTime(bean.getTime()));
        // The icon is reset from the bean on every bind, because a recycled row may still show
        // another item's state.
        if (bean.isSelected()) {
            selected.setImageResource(R.drawable.radio_select);
        } else {
            selected.setImageResource(R.drawable.radio_unselect);
        }
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    selected.setImageResource(R.drawable.radio_unselect);
                } else {
                    bean.setSelected(true);
                    selected.setImageResource(R.drawable.radio_select);
                }
                // The listener runs after the flag is flipped, so it sees the new selection.
                mOnListenItemClickListener.onItemClick(bean, view);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    selected.setImageResource(R.drawable.radio_unselect);
                } else {
                    bean.setSelected(true);
                    selected.setImageResource(R.drawable.radio_select);
                }
                mOnListenItemClickListener.onItemClick(bean, view);
            }
        });
        return convertView;
	}

    /**
     * Values under 100 are shown unchanged with K, e.g. "56" gives 56.0K. Larger values are
     * divided by 1000 and shown with two decimals and M, e.g. "1536" gives 1.54M and "150" gives
     * 0.15M. Non-numeric text makes parseDouble throw.
     */
    private String formatSize(String filesize) {
        double f = Double.parseDouble(filesize);
        if (f < 100) {
            return f + "K";
        } else {
            DecimalFormat df = new DecimalFormat("##0.00");
            float f5 = (float) (f / 1000);
            return df.format(f5) + "M";
        }
    }

    /**
     * Seconds are truncated and split into zero-padded minutes and seconds, e.g. "125.7" gives
     * 02:05. There is no hours field, so 6000 gives 100:00.
     */
    private String formatTime(String time) {
        int seconds = (int) Double.parseDouble(time);
        String f = seconds / 60 + "";
        String m = seconds % 60 + "";
        if (f.length() < 2)
            f = "0" + f;
        if (m.length() < 2)
            m = "0" + m;
        return f + ":" + m;
    }
}
