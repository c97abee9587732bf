/*
 * Shows a list of strings supplied by the caller in the given layout under a fixed title. Tapping
 * a row passes that string to the listener and closes the dialog, while txt_out, the view with id
 * view, or a touch outside close it with no callback.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;

public class FilterListenDingShiDialog extends Dialog {
    private ArrayList<String> listdingshi;
    private Activity context;
    private OnFilterStudyDingShiClickListener mOnFilterStudyDingShiClickListener;
    private ListenStudyDingShiAdapter adapter = null;
    private int resource;
    private ListView listView;

    /**
     * The list is kept by reference and read at bind time; the listener is called without a null
     * check.
     */
    public FilterListenDingShiDialog(Activity context, int resource, ArrayList<String> listdingshi, OnFilterStudyDingShiClickListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listdingshi = listdingshi;
        this.resource = resource;
        this.mOnFilterStudyDingShiClickListener = listener;
    }

    public abstract static class OnFilterStudyDingShiClickListener {
        public abstract void onClick(String item);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resource);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        setCanceledOnTouchOutside(true);
        // The title id comes from the support library's R class, so the layout must contain a view
        // with that id.
        TextView title = (TextView) findViewById(android.support.v4.R.id.title);
        title.setText("定时选择");
        findViewById(R.id.txt_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ListenStudyDingShiAdapter(context, listdingshi);
        listView.setAdapter(adapter);
        findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    class ListenStudyDingShiAdapter extends BaseAdapter {
        private Activity context;
        private ArrayList<String> list;

        ListenStudyDingShiAdapter(Activity context, ArrayList<String> list) {
            this.context = context;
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

        @Override
        public View getView(final int arg0, View arg1, ViewGroup arg2) {
            if (arg1 == null) {
                // Rows are inflated only when no recycled view is offered.
                arg1 = context.getLayoutInflater().inflate(R.layout.filter_listen_item, null);
            }
            TextView itemName = (TextView) arg1.findViewById(R.id.itemName);
            itemName.setText(list.get(arg0));
            // The click listener is set again on every bind, so a recycled row reports the string
            // at its current position rather than the one it first showed.
            arg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnFilterStudyDingShiClickListener.onClick(list.get(arg0));
                    dismiss();
                }
            });
            return arg1;
        }
    }
}
