package com.fenlanix.lgc.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

/**
 * Pick-one list dialog (cards, coupons): shows each item's name, the selected one in blue, and
 * tells the listener which item and position were tapped. The listener decides whether the pick
 * is taken and marks it selected itself.
 * The layout given must hold txt_title, listView and dialog (the mask around the list).
 */
public class ListViewDialog extends Dialog {

    protected Activity context;
    private int resource;
    private List<ItemBean> list;
    private OnListViewItemClickListener mOnListViewItemClickListener;
    /**
     * When true, a pick keeps the dialog open.
     */
    private boolean xiaoshi;
    private String title;

    public interface OnListViewItemClickListener {
        void onClick(ItemBean itemBean, int position);
    }

    public ListViewDialog(Activity context, int resource, List<ItemBean> list,
                          OnListViewItemClickListener listener, boolean ss, String title) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.resource = resource;
        this.list = list;
        this.mOnListViewItemClickListener = listener;
        this.xiaoshi = ss;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resource);
        // Tapping outside the window also closes it without a pick.
        setCanceledOnTouchOutside(true);

        ((TextView) findViewById(R.id.txt_title)).setText(title);
        ListView listView = (ListView) findViewById(R.id.listView);
        final MyAdapter adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs first and must not be null. It sets the beans' selection
                // before the list is redrawn or closed.
                mOnListViewItemClickListener.onClick(list.get(position), position);
                // When xiaoshi is true the dialog stays open and redraws, so the new selection
                // turns blue.
                if (!xiaoshi) {
                    dismiss();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Tapping the mask around the list closes the dialog without a pick.
        findViewById(R.id.dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows no rows.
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

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows read the caller's beans, so a selection set by the listener shows on the next
            // redraw.
            ItemBean bean = list.get(position);
            View view = LayoutInflater.from(context).inflate(R.layout.lgc_listview_dialog_item, parent, false);
            TextView name = (TextView) view.findViewById(R.id.lgc_item_name);
            name.setText(bean.getName());
            if (bean.isSelected()) {
                // Blue #4fc3f7 marks the selected item and grey #666666 the rest.
                name.setTextColor(Color.parseColor("#4fc3f7"));
            } else {
                name.setTextColor(Color.parseColor("#666666"));
            }
            return view;
        }
    }
}
