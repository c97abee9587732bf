/*
 * Adds an inflated loading footer to a ListView at construction and removes it when complete() is
 * called, so the footer shows only while loading is in progress.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.fenlanix.hahaertong.ui.R;

public class LoadingListView
{
    private View loadingView;
    
    private ListView listView;

    public LoadingListView(Activity context, ListView listView)
    {
        // Inflated with a null parent because the ListView attaches it itself as a footer.
        this.loadingView = LayoutInflater.from(context).inflate(R.layout.list_loading, null);
        listView.addFooterView(loadingView);
        this.listView = listView;
    }
    
    public void complete()
    {
        this.listView.removeFooterView(loadingView);
    }
    
}
