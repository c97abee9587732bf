/*
 * Lists the chapters of one ListenBean. Each row has a header with the order and name and a nested
 * ListView of that chapter's items. A chapter's nested ListenItemAdapter is built the first time
 * it is shown and then kept in a map keyed by chapter id, so scrolling reuses it. The list starts
 * empty and is filled through setList. The click listener and ismylisten value given to the
 * constructor are passed on to every nested adapter.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenChapterBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收听的章节
 * 
 * 
 */
public class ListenChapterAdapter extends BaseAdapter {

    /**
     * Keyed by chapter id, and no entry is removed. A chapter id seen before keeps its first
     * adapter and the items list it was built with, even after setList brings new beans.
     */
    private Map<String, ListenItemAdapter> adapters = new HashMap<String, ListenItemAdapter>();
    private ListenBean listenBean;
    private List<ListenChapterBean> list;
    private Activity context;
    private boolean drop = false;
    private String ismylisten;
    private ListenItemAdapter.OnListenItemClickListener mOnListenItemClickListener;

    public ListenChapterAdapter(String ismylisten, Activity context, ListenBean listenBean, ListenItemAdapter.OnListenItemClickListener listener) {
        this.context = context;
        this.listenBean = listenBean;
        this.ismylisten = ismylisten;
        list = new ArrayList<ListenChapterBean>();
        mOnListenItemClickListener = listener;
    }

    public void setDrop(boolean drop) {
        this.drop = drop;
    }

    public List<ListenChapterBean> getList() {
        return list;
    }

    public void setList(List<ListenChapterBean> list) {
        // A null argument keeps the current list, so list never becomes null.
        if (list != null) {
            this.list = list;
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.listen_chapter_item, null);
        }
        ListenChapterBean listenChapterBean = list.get(position);
        LinearLayout lin = (LinearLayout) convertView.findViewById(R.id.lin);
        TextView sortOrder = (TextView) convertView.findViewById(R.id.sortOrder);
        TextView chapterName = (TextView) convertView.findViewById(R.id.chapterName);
        // An empty chapter name hides the whole header block instead of showing a blank title.
        if (listenChapterBean.getChapterName().equals(""))
            lin.setVisibility(View.GONE);
        else
            lin.setVisibility(View.VISIBLE);
        sortOrder.setText(listenChapterBean.getSortOrder());// 序号
        chapterName.setText(listenChapterBean.getChapterName());// 标题名称
        listenChapterBean.toView(convertView);

        // A chapter without items has its nested adapter cleared, so a recycled row stops showing
        // the items of the chapter it held before.
        if (listenChapterBean.getItems() != null) {
            ListenItemAdapter adapter;
            if (!adapters.containsKey(listenChapterBean.getChapterId())) {
                adapter = new ListenItemAdapter(ismylisten, context, listenBean, listenChapterBean.getItems(), mOnListenItemClickListener);
                adapters.put(listenChapterBean.getChapterId(), adapter);
            } else {
                adapter = adapters.get(listenChapterBean.getChapterId());
            }
            ListView listView = (ListView) convertView.findViewById(R.id.items);
            listView.setAdapter(adapter);
        } else {
            ((ListView) convertView.findViewById(R.id.items)).setAdapter(null);
        }
        return convertView;
    }
}
