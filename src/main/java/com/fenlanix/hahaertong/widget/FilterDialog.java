/*
 * Shows a list picker in a caller-supplied layout, filled either from a given ItemBean list or
 * through a DataInvoker handed the adapter over an empty list. Touching a row clears every
 * selection and marks that row unless xiaoshi is set; tapping it passes the item to the listener
 * and closes the dialog unless xiaoshi is set. Tapping the view with id dialog may first call a
 * static nearbymoRen on one of two activities, chosen by num, and then closes. Lists with fewer
 * than five rows are sized to their content.
 */
package com.fenlanix.hahaertong.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.NearbysActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.TrainingActivity;

import java.util.ArrayList;
import java.util.List;

public class FilterDialog extends Dialog {

    protected Activity context;
    private OnFilterItemClickListener mOnFilterItemClickListener;
    private List<ItemBean> list;
    /**
     * A non-null title shows the tishi view and each row's price and content fields; when it is
     * null those fields are hidden.
     */
    String title = null;
    /**
     * When true, an item click leaves the dialog open and touches no longer mark a row selected.
     */
    boolean xiaoshi = false;
    private DataInvoker invoker;
    MyAdapter adapter = null;
    ListView listView;
    private int resource;
    // 点击遮罩层时：2 调用 NearbysActivity.nearbymoRen，3 调用 TrainingActivity.nearbymoRen
    int num = 0;

    /**
     * getIcon returns a view id that onCreate makes visible; that id must exist in the layout or
     * findViewById returns null and setVisibility throws.
     */
    public abstract static class OnFilterItemClickListener {
        public abstract void onClick(ItemBean item);

        public abstract int getIcon();

        public int paddingTop() {
            return 0;
        }

    }

    /**
     * This constructor leaves list null, which makes onCreate take the invoker branch; title stays
     * null and num stays 0.
     */
    public FilterDialog(Activity context, int resource, DataInvoker invoker, OnFilterItemClickListener listener) {
        super(context, R.style.filterDialog);
        this.context = context;
        this.resource = resource;
        mOnFilterItemClickListener = listener;
        this.invoker = invoker;
    }

    public FilterDialog(Activity context, int resource, List<ItemBean> list, OnFilterItemClickListener listener, boolean ss, String s, int num) {
        super(context, R.style.filterDialog);
        xiaoshi = ss;
        this.context = context;
        title = s;
        this.list = list;
        this.num = num;
        this.resource = resource;
        mOnFilterItemClickListener = listener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resource);
        StatusBarUtil.setColor(context, context.getResources().getColor(R.color.daohanglan_e), 0);
        findViewById(mOnFilterItemClickListener.getIcon()).setVisibility(View.VISIBLE);
        if (title != null) {
            TextView txt_title = findViewById(R.id.txt_title);
            findViewById(R.id.tishi).setVisibility(View.VISIBLE);
            // The header text is fixed; the value of title only decides that this branch runs.
            txt_title.setText("价格说明");
        }
        listView = findViewById(R.id.listView);
        if (list == null) {
            list = new ArrayList<>();
            adapter = new MyAdapter(list);
            // The invoker runs before the height is set below, so only rows present when invoke
            // returns count toward a content-sized height.
            invoker.invoke(adapter);
        } else {
            adapter = new MyAdapter(list);
        }
        listView.setAdapter(adapter);
        setListViewHeightBasedOnChildren(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // list.get throws on an out-of-range index rather than returning null, so the else
                // branch runs only for a null element in the list.
                if (adapter.getItem(arg2) != null) {
                    mOnFilterItemClickListener.onClick((ItemBean) adapter.getItem(arg2));
                    if (!xiaoshi) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }
        });
        findViewById(R.id.dialog).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only 2 and 3 have side effects; every other value, including the default 0, just
                // closes the dialog.
                switch (num) {
                    case 2:
                        NearbysActivity.nearbymoRen();
                        break;
                    case 3:
                        TrainingActivity.nearbymoRen();
                        break;
                }
                dismiss();
            }
        });

    }

    /***
     * 动态设置ListView的高度（少于5项时）
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        android.widget.ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Five or more rows keep the layout's own height. Below five, the height is the rows plus
        // dividers: three 120 px rows with a 2 px divider give 360 + 2 * 2 = 364.
        if (listAdapter.getCount() < 5) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            android.view.ViewGroup.LayoutParams params = listView
                    .getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }

    }

    public interface DataInvoker {
        public void invoke(MyAdapter adapter);
    }

    public class MyAdapter extends BaseAdapter {

        private List<ItemBean> list;

        public MyAdapter(List list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View arg1, ViewGroup arg2) {
            ItemBean bean = list.get(position);
            // A new row is inflated on every call and convertView is ignored, which the lint
            // suppression above covers.
            View view = LayoutInflater.from(context).inflate(R.layout.filter_dialog_listview, null);
            RelativeLayout rel = view.findViewById(R.id.rel);
            TextView textView = view.findViewById(android.support.v4.R.id.text);
            TextView chapterId = view.findViewById(R.id.price);
            TextView qiangdu = view.findViewById(R.id.content);
            chapterId.setText(bean.getId());
            qiangdu.setText(bean.getContext());
            if (title != null) {
                chapterId.setVisibility(View.VISIBLE);
                qiangdu.setVisibility(View.VISIBLE);
            } else {
                chapterId.setVisibility(View.GONE);
                qiangdu.setVisibility(View.GONE);
            }
            // The touch listener updates selection flags before the list delivers the item click.
            rel.setOnTouchListener(new click(position));
            // The colour reflects the selected flag as it stands when the row is built.
            if (bean.isSelected()) {
                textView.setTextColor(Color.parseColor("#4fc3f7"));
            } else {
                textView.setTextColor(Color.parseColor("#666666"));
            }
            textView.setText(bean.getName());
            return view;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

    }

    public class click implements android.view.View.OnTouchListener {
        int position = 0;

        public click(int position) {
            this.position = position;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Every touch event (down, move, up) clears all flags, so at most one row is selected
            // at a time.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelected(false);
            }
            // The size check keeps a stale position from indexing past the list.
            if (list.size() > (position) && !xiaoshi) {
                list.get(position).setSelected(true);
            }
            // Returning false lets the touch continue to the ListView's item-click handling. No
            // adapter refresh happens here, so new colours appear only when rows are next rebuilt.
            return false;
        }

    }
}
