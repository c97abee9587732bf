/*
 * Shows a full-width playlist dialog for a VideoDetailsBean's audio groups and reports the entry
 * the user taps. Each group row holds a nested list of its entries. onCreate sizes the window
 * below the status bar, wires the close button and the view area to dismiss, and feeds
 * bean.getAudio() to the outer adapter. The outer adapter's getView creates one inner adapter per
 * group key and reuses it on later binds. The inner adapter marks the entry whose id equals
 * currentBean's and passes taps to the dialog's listener.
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

import com.fenlanix.hahaertong.bean.AudioVideoEntity;
import com.fenlanix.hahaertong.bean.AudioVideoItemEntity;
import com.fenlanix.hahaertong.bean.VideoDetailsBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterListenWeikeAudioDialog extends Dialog {
    private ListenStudyTitleAdapter adapter = null;
    private OnFilterStudyTypeClickListener mOnFilterItemClickListener;
    private Activity context;
    private ListView listView;

    /**
     * Entry currently playing. Its id is compared in every inner row bind, so it and its id must
     * be non-null.
     */
    private final AudioVideoItemEntity currentBean;
    private final VideoDetailsBean bean;
    private int resource;

    public FilterListenWeikeAudioDialog(Activity context, int resource, VideoDetailsBean bean, AudioVideoItemEntity currentBean, OnFilterStudyTypeClickListener mOnFilterItemClickListener) {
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

        // Same height rule as the layout below the status bar, e.g. 2340 − 80 = 2260 px; zero
        // falls back to MATCH_PARENT.
        int statusBarHeight = StatusBarUtil.getScreenHeight(context) - StatusBarUtil.getStatusBarHeight(context);//屏幕高度减去状态栏高度
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : statusBarHeight);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        setCanceledOnTouchOutside(true);

        // Requires a TextView with the support library's title id in the resource layout, or
        // setText throws.
        TextView title = (TextView) findViewById(android.support.v4.R.id.title);
        title.setText("播放列表");
        findViewById(R.id.txt_out).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FilterListenWeikeAudioDialog.this.dismiss();

                    }
                });


        listView = (ListView) findViewById(R.id.listview);
        adapter = new ListenStudyTitleAdapter(context, bean, mOnFilterItemClickListener);
        listView.setAdapter(adapter);

        // The audio groups become the outer list's data; count and rows read this list directly,
        // so it must be non-null.
        adapter.setList(bean.getAudio());

        View view = findViewById(R.id.view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterListenWeikeAudioDialog.this.dismiss();
            }
        });

    }

    //第一层adapter
    private class ListenStudyTitleAdapter extends BaseAdapter {
        private List<AudioVideoEntity> list;
        private Activity context;
        OnFilterStudyTypeClickListener mOnListenItemClickListener;
        VideoDetailsBean listenBean;
        /**
         * Cache of inner adapters keyed by each group's getGroups() value, filled lazily as rows
         * are bound.
         */
        Map<String, ListenStudyTypeAdapter> adapters = new HashMap<>();

        ListenStudyTitleAdapter(Activity context, VideoDetailsBean listenBean, OnFilterStudyTypeClickListener l) {
            this.context = context;
            this.listenBean = listenBean;
            this.list = new ArrayList<>();
            mOnListenItemClickListener = l;
        }

        public List<AudioVideoEntity> getList() {
            return list;
        }

        void setList(List<AudioVideoEntity> list) {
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
            final AudioVideoEntity bean = list.get(position);
            LinearLayout lin = (LinearLayout) convertView.findViewById(R.id.lin);
            TextView sortOrder_tv = (TextView) convertView.findViewById(R.id.sortOrder);
            TextView chapterName_tv = (TextView) convertView.findViewById(R.id.chapterName);
            // The group row's visible content comes from the entity's toView; this method sets no
            // header text itself.
            bean.toView(convertView);

            if (bean.getList() != null) {//分组下的条目列表，每个分组的adapter只创建一次
                ListenStudyTypeAdapter adapter;
                // Keyed by getGroups(), so two groups with the same key share the adapter built
                // from the entries of whichever was bound first.
                if (!adapters.containsKey(bean.getGroups())) {
                    adapter = new ListenStudyTypeAdapter(context, listenBean, bean.getList(), mOnListenItemClickListener);
                    adapters.put(bean.getGroups(), adapter);
                } else {
                    adapter = adapters.get(bean.getGroups());
                }
                // The nested ListView of a row is rebound here only when the group has a non-null
                // entry list.
                ListView listView = (ListView) convertView.findViewById(R.id.items);
                listView.setAdapter(adapter);
            }
            return convertView;
        }
    }

    //第二层adapter
    private class ListenStudyTypeAdapter extends BaseAdapter {
        private List<AudioVideoItemEntity> list;
        private Activity context;
        OnFilterStudyTypeClickListener mOnListenItemClickListener;
        VideoDetailsBean listenBean;

        ListenStudyTypeAdapter(Activity context, VideoDetailsBean listenBean, List<AudioVideoItemEntity> list, OnFilterStudyTypeClickListener l) {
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
            // Highlighting uses currentBean.getId().equals(...). An entry with a null id is simply
            // not highlighted, while a null current id throws.
            final AudioVideoItemEntity bean = list.get(position);
            TextView type_tv = (TextView) convertView.findViewById(R.id.itemName);
            type_tv.setText(bean.getList_name());
            //与当前播放条目id相同的字体变为红色，否则灰色
            if (currentBean.getId().equals(bean.getId())) {
                type_tv.setTextColor(Color.parseColor("#ff6e40"));

            } else {
                type_tv.setTextColor(Color.parseColor("#222222"));
            }

            // A tap reports the entry to the dialog-level listener; the dialog itself stays open.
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
     * Implemented by the caller to receive the tapped AudioVideoItemEntity, once per tap.
     */
    public static abstract class OnFilterStudyTypeClickListener {
        public abstract void onClick(AudioVideoItemEntity bean);
    }


}
