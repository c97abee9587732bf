/*
 * Shows item beans as text cells in a grid. Each cell is styled through a caller-supplied
 * OnGridItemClick, which marks it as selected or unselected for the adapter's type and also
 * receives clicks. At construction the list may be padded with blank beans so the last row of
 * three columns is full. Blank beans show empty text and ignore taps.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

public class GridItemAdapter extends BaseAdapter {

    private Activity context;
    private List<ItemBean> list;
    private OnGridItemClick mOnGridItemClick;
    private int resourceId;
    private int type = 0;
    private int cols = 3;

    /**
     * Uses the default text cell layout, pads the list to full rows and applies style type 0.
     */
    public GridItemAdapter(Activity context, List<ItemBean> list, OnGridItemClick mOnGridItemClick) {
        this(context, list, mOnGridItemClick, R.layout.gridview_text_item, true, 0);
    }

    public GridItemAdapter(Activity context, List<ItemBean> list, OnGridItemClick mOnGridItemClick, int resourceId, boolean fill, int type) {
        this.mOnGridItemClick = mOnGridItemClick;
        this.list = list;
        this.context = context;
        this.resourceId = resourceId;
        this.type = type;

        // Padding adds to the caller's own list. For example, 7 items give rem 1, so 2 blank beans
        // are added for 9; 6 items add none, and an empty list stays empty.
        if (fill) {
            // 填充到3的倍数
            int rem = list.size() % cols;
            if (rem > 0) {
                for (int i = 0; i < cols - rem; i++) {
                    list.add(new ItemBean());
                }
            }
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the inflated layout is reused; the text view is looked up on every bind because no
        // holder is stored in the tag.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(resourceId, null);
        }

        TextView text = (TextView) convertView.findViewById(R.id.text);

        final ItemBean bean = list.get(position);
        text.setText(bean.getName() == null ? "" : bean.getName());

        // Styling runs on every bind, for both states, so a recycled cell does not keep the look
        // of the cell it showed before.
        if (bean.isSelected()) {
            mOnGridItemClick.onSelect(convertView, this.type);
        } else {
            mOnGridItemClick.onUnselect(convertView, this.type);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Padding beans have a null name, so taps on them never reach click.
                if (bean.getName() == null) {
                    return;
                }
                mOnGridItemClick.click(bean);
            }
        });
        return convertView;
    }

    /**
     * Supplies default cell styling. Type 1 uses one pair of backgrounds and text colors, and
     * every other type uses another; selected cells get white text in both. The style methods are
     * package-private, so only subclasses in this package can override them, while click must
     * always be implemented.
     */
    public static abstract class OnGridItemClick {
        void onSelect(View convertView,int type) {
            if (type == 1) {
                TextView text = (TextView) convertView.findViewById(R.id.text);
                text.setBackgroundResource(R.drawable.ff4045);
                text.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                TextView text = (TextView) convertView.findViewById(R.id.text);
                text.setBackgroundResource(R.drawable.fb825c);
                text.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }

        void onUnselect(View convertView,int type) {
            if (type == 1) {
                TextView text = (TextView) convertView.findViewById(R.id.text);
                text.setBackgroundResource(R.drawable.ffffff);
                text.setTextColor(Color.parseColor("#333333"));
            } else {
                TextView text = (TextView) convertView.findViewById(R.id.text);
                text.setBackgroundResource(R.drawable.ffffff);
                text.setTextColor(Color.parseColor("#222222"));
            }
        }

        public abstract void click(ItemBean item);
    }
}
