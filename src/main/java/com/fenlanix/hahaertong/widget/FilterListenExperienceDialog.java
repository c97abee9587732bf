/*
 * Shows a play list from a ShareExperienceDetailsBean: the outer list has one row per
 * ExperienceDetailsListBean group, and each row holds a nested ListView of
 * ExperienceListenItemBean entries. The entry whose id equals currentBean's is drawn in the
 * highlight colour. Tapping any entry passes it to the listener and leaves the dialog open;
 * txt_out, the view with id view, or a touch outside close it. Nested adapters are cached by group
 * key, so rebinding a row reuses the same adapter object.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.ExperienceDetailsListBean;
import com.fenlanix.hahaertong.bean.ExperienceListenItemBean;
import com.fenlanix.hahaertong.bean.ShareExperienceDetailsBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterListenExperienceDialog extends Dialog {

    private final ShareExperienceDetailsBean bean;
    private Activity context;
    /**
     * Fixed at construction, so the highlighted entry does not follow later clicks while the
     * dialog stays open.
     */
    private final ExperienceListenItemBean currentBean;
    private OnFilterStudyTypeClickListener mOnFilterItemClickListener;
    private int resource;
    private ListView listView;
    private ListenStudyTitleAdapter adapter = null;

    public abstract static class OnFilterStudyTypeClickListener {
        public abstract void onClick(ExperienceListenItemBean item);
    }

    public FilterListenExperienceDialog(Activity context, int resource, ShareExperienceDetailsBean bean, ExperienceListenItemBean currentBean, final OnFilterStudyTypeClickListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.bean = bean;
        this.currentBean = currentBean;
        this.resource = resource;
        this.mOnFilterItemClickListener = listener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resource);
        int hei = StatusBarUtil.getScreenHeight(context) - StatusBarUtil.getStatusBarHeight(context);
        // Height is screen height minus status bar, e.g. 1920 - 60 = 1860 px; a result of 0 falls
        // back to MATCH_PARENT.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, hei == 0 ? LayoutParams.MATCH_PARENT : hei);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        setCanceledOnTouchOutside(true);
        TextView title = (TextView) findViewById(android.support.v4.R.id.title);
        title.setText("播放列表");
        findViewById(R.id.txt_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ListenStudyTitleAdapter(context, bean, mOnFilterItemClickListener);
        listView.setAdapter(adapter);
        // This replaces the empty list made in the adapter's constructor with the bean's own list
        // object.
        adapter.setList(bean.getList());
        findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    class ListenStudyTitleAdapter extends BaseAdapter {
        private Activity context;
        private List<ExperienceDetailsListBean> list;
        ShareExperienceDetailsBean listenBean;
        OnFilterStudyTypeClickListener mOnListenItemClickListener;

        ListenStudyTitleAdapter(Activity context, ShareExperienceDetailsBean listenBean, OnFilterStudyTypeClickListener mOnListenItemClickListener) {
            this.context = context;
            this.listenBean = listenBean;
            list = new ArrayList<>();
            this.mOnListenItemClickListener = mOnListenItemClickListener;
        }

        public List<ExperienceDetailsListBean> getList() {
            return list;
        }

        void setList(List<ExperienceDetailsListBean> list) {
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

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Keyed by getGroups(): two rows with the same key share the adapter built from whichever
         * of them was bound first.
         */
        Map<String, ListenStudyTypeAdapter> adapters = new HashMap<>();

        @Override
        public View getView(final int arg0, View arg1, ViewGroup arg2) {
            if (arg1 == null) {
                arg1 = context.getLayoutInflater().inflate(R.layout.listen_chapter_item, null);
            }
            final ExperienceDetailsListBean bean = list.get(arg0);
            LinearLayout lin= (LinearLayout) arg1.findViewById(R.id.lin);
            TextView sortOrder = (TextView) arg1.findViewById(R.id.sortOrder);
            TextView chapterName = (TextView) arg1.findViewById(R.id.chapterName);
            // The group bean fills the row's own fields through toView.
            bean.toView(arg1);
            // When getLists() is null the nested list is left as it was, so a recycled row keeps
            // the adapter it had before.
            if (bean.getLists() != null) {
                ListenStudyTypeAdapter typeAdapter;
                if (!adapters.containsKey(bean.getGroups())) {
                    typeAdapter = new ListenStudyTypeAdapter(context, listenBean, bean.getLists(), mOnListenItemClickListener);
                    adapters.put(bean.getGroups(), typeAdapter);
                } else {
                    typeAdapter = adapters.get(bean.getGroups());
                }
                ListView items = arg1.findViewById(R.id.items);
                items.setAdapter(typeAdapter);
            }
            return arg1;
        }
    }

    class ListenStudyTypeAdapter extends BaseAdapter {
        private Activity context;
        private List<ExperienceListenItemBean> list;
        ShareExperienceDetailsBean listenBean;
        OnFilterStudyTypeClickListener mOnListenItemClickListener;

        /**
         * The raw List parameter is assigned to a typed field, so its elements must be
         * ExperienceListenItemBean or the later casts fail.
         */
        ListenStudyTypeAdapter(Activity context, ShareExperienceDetailsBean listenBean, List list, OnFilterStudyTypeClickListener mOnListenItemClickListener) {
            this.context = context;
            this.list = list;
            this.mOnListenItemClickListener = mOnListenItemClickListener;
            this.listenBean = listenBean;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            if (arg1 == null) {
                arg1 = context.getLayoutInflater().inflate(R.layout.filter_listen_item, null);
            }
            final ExperienceListenItemBean bean = list.get(arg0);
            TextView itemName = (TextView) arg1.findViewById(R.id.itemName);
            itemName.setText(bean.getList_name());
            // currentBean.getId() must be non-null here, since equals is called on it for every
            // entry.
            if (currentBean.getId().equals(bean.getId())) {
                itemName.setTextColor(Color.parseColor("#ff6e40"));
            } else {
                itemName.setTextColor(Color.parseColor("#222222"));
            }
            arg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the dialog's listener field, which is the same object passed into
                    // this adapter at creation; the dialog is not dismissed.
                    mOnFilterItemClickListener.onClick(bean);
                }
            });
            return arg1;
        }
    }
}
