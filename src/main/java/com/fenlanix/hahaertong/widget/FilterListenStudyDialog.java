/*
 * Shows a full-width playlist dialog for a ListenBean and reports the item the user taps. Each
 * chapter row holds a nested list of that chapter's items. onCreate sizes the window, wires two
 * dismiss targets and attaches the outer adapter, whose getView builds or reuses one inner adapter
 * per chapter id. The inner adapter highlights the item whose name matches currentBean and
 * forwards taps to the listener given to the constructor. The constructor only stores its
 * arguments and views are looked up in onCreate, so the layout passed as resource must contain
 * every id used there.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenChapterBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterListenStudyDialog extends Dialog {
    private ListenStudyTitleAdapter adapter = null;
    private OnFilterStudyTypeClickListener mOnFilterItemClickListener;
    private Activity context;
    private ListView listView;

    /**
     * Item currently playing. Every inner row bind compares against its name, so it must be
     * non-null with a non-null name before any row is drawn.
     */
    private ListenItemBean currentBean;
    private ListenBean bean;
    private int resource;

    public FilterListenStudyDialog(Activity context, int resource, ListenBean bean, ListenItemBean currentBean, OnFilterStudyTypeClickListener mOnFilterItemClickListener) {
        super(context, R.style.MyDialog);

        this.context = context;
        this.bean = bean;
        this.currentBean = currentBean;
        this.resource = resource;
        this.mOnFilterItemClickListener = mOnFilterItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resource);

        // Screen height minus status bar height keeps the dialog below the status bar, e.g. 1920 −
        // 60 = 1860 px; a result of 0 falls back to MATCH_PARENT.
        int statusBarHeight = StatusBarUtil.getScreenHeight(context) - StatusBarUtil.getStatusBarHeight(context);//屏幕高度减去状态栏高度
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : statusBarHeight);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        setCanceledOnTouchOutside(true);

        // The title is looked up by the support library's title id, so the resource layout must
        // declare a TextView with that id or setText throws.
        TextView title = (TextView) findViewById(android.support.v4.R.id.title);
        title.setText("播放列表");
        findViewById(R.id.txt_out).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FilterListenStudyDialog.this.dismiss();

                    }
                });


        listView = (ListView) findViewById(R.id.listview);
        adapter = new ListenStudyTitleAdapter(context, bean, mOnFilterItemClickListener);
        listView.setAdapter(adapter);

        // The chapters become the outer list's data; getCount and getView read whichever list was
        // last set here, so a null chapter list fails on first layout.
        adapter.setList(bean.getChapters());

        // The area with id view also closes the dialog, acting as a tap target beside the list.
        View view = findViewById(R.id.view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterListenStudyDialog.this.dismiss();
            }
        });

    }

    //第一层adapter
    class ListenStudyTitleAdapter extends BaseAdapter {
        private List<ListenChapterBean> list;
        private Activity context;
        OnFilterStudyTypeClickListener mOnListenItemClickListener;
        ListenBean listenBean;
        /**
         * Inner adapters keyed by chapter id, so a row recycled for another chapter gets that
         * chapter's own adapter instead of a new one on every bind.
         */
        Map<String, ListenStudyTypeAdapter> adapters = new HashMap<>();

        ListenStudyTitleAdapter(Activity context, ListenBean listenBean, OnFilterStudyTypeClickListener l) {
            this.context = context;
            this.listenBean = listenBean;
            this.list = new ArrayList<>();
            mOnListenItemClickListener = l;
        }

        public List<ListenChapterBean> getList() {
            return list;
        }

        void setList(List<ListenChapterBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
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

            if (convertView == null) {
                LayoutInflater mInflater = context.getLayoutInflater();
                convertView = mInflater.inflate(R.layout.listen_chapter_item, null); //得到一个LayoutInflater用来把XML定义的View实例化
            }
            final ListenChapterBean bean = list.get(position);
            LinearLayout lin = (LinearLayout) convertView.findViewById(R.id.lin);
            TextView sortOrder_tv = (TextView) convertView.findViewById(R.id.sortOrder);
            TextView chapterName_tv = (TextView) convertView.findViewById(R.id.chapterName);
            sortOrder_tv.setText(bean.getSortOrder());
            chapterName_tv.setText(bean.getChapterName());
            // toView lets the chapter bean fill further parts of the row itself, after the sort
            // order and name are set.
            bean.toView(convertView);

            if (bean.getItems() != null) {//章节下的条目列表，每个章节的adapter只创建一次
                ListenStudyTypeAdapter adapter;
                // Lookup and insert both use getChapterId, so two chapters with an equal id share
                // the adapter and item list of whichever was bound first.
                if (!adapters.containsKey(bean.getChapterId())) {
                    adapter = new ListenStudyTypeAdapter(context, listenBean, bean.getItems(), mOnListenItemClickListener);
                    adapters.put(bean.getChapterId(), adapter);
                } else {
                    adapter = adapters.get(bean.getChapterId());
                }
                ListView listView = (ListView) convertView.findViewById(R.id.items);
                listView.setAdapter(adapter);
            }
            return convertView;
        }
    }

    //第二层adapter
    class ListenStudyTypeAdapter extends BaseAdapter {
        private List<ListenItemBean> list;
        private Activity context;
        OnFilterStudyTypeClickListener mOnListenItemClickListener;
        ListenBean listenBean;

        /**
         * The list parameter is raw and stored as the chapter's item list; it must hold
         * ListenItemBean elements or the cast in getView fails.
         */
        ListenStudyTypeAdapter(Activity context, ListenBean listenBean, List list, OnFilterStudyTypeClickListener l) {
            this.context = context;
            this.list = list;
            mOnListenItemClickListener = l;
            this.listenBean = listenBean;
        }

        @Override
        public int getCount() {
            return list.size();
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

            if (convertView == null) {
                LayoutInflater mInflater = context.getLayoutInflater();
                convertView = mInflater.inflate(R.layout.filter_listen_item, null); //得到一个LayoutInflater用来把XML定义的View实例化
            }
            // Highlighting compares item names, so equally named items in different chapters are
            // all colored as current.
            final ListenItemBean bean = list.get(position);
            TextView type_tv = (TextView) convertView.findViewById(R.id.itemName);
            type_tv.setText(bean.getItemName());
            //与当前播放条目名称相同的字体变为红色，否则灰色
            if (currentBean.getItemName().equals(bean.getItemName())) {
                type_tv.setTextColor(Color.parseColor("#ff6e40"));

            } else {
                type_tv.setTextColor(Color.parseColor("#222222"));
            }

            // A tap goes to the dialog-level listener with this row's bean; the dialog is not
            // dismissed here, so the listener decides whether to close it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnFilterItemClickListener.onClick(bean);
                }
            });
            return convertView;
        }
    }

    /**
     * Callers subclass this to receive the tapped item, once per tap.
     */
    public static abstract class OnFilterStudyTypeClickListener {
        public abstract void onClick(ListenItemBean bean);
    }


}
