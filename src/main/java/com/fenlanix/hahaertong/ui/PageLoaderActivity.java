/*
 * Base Activity for screens that show a paged list loaded from a URL. Subclasses supply the list
 * view, adapter, URL, a bean to parse each row into, and optionally a swipe-refresh layout and a
 * top view; init then wires everything. A ListPageLoader fills the shared `list` field, which the
 * adapter displays. Its before, complete and error callbacks swap a single footer between loading,
 * no-data and error views. Scrolling to the last row asks the loader for more pages using the
 * shared `params` map. Subclasses must call init once their layout exists, because getListView is
 * read there.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.ListPageLoader;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面抽取类
 */
public abstract class PageLoaderActivity extends Activity {

    /**
     * 数据集合
     */
    protected List<JsonParser> list;

    /**
     * 适配器
     */
    protected BaseAdapter adapter;

    /**
     * 列表组件
     */
    protected RefreshListView listView;

    /**
     * 加载loading
     */
    protected View loadingView;

    /**
     * 无数据显示layout
     */
    protected View nodataView;

    /**
     * 错误显示layout
     */
    protected View errorView;

    /**
     * 加载对象
     */
    ListPageLoader<JsonParser> pageLoader;

    /**
     * 当前footer
     */
    private View currentFooterView;

    /**
     * 分页查询接口所传递的参数
     */
    public Map<String,String> params = new HashMap<>();

    /**
     * 清除了关键字代码块
     */
    View clearView;


    CustomProgressDialog cpdialog;//等待对话框

    /**
     * Called once per JSON row by the wrapper built in init. Each call should return a new object,
     * because the wrapper fills and returns whatever it is given.
     */
    public abstract JsonParser getInstanceBean();

    public abstract BaseAdapter getAdapter();

    public abstract ListView getListView();

    public abstract String getUrl();

    /**
     * May return null; every use of the swipe layout below checks for null first.
     */
    public abstract SwipeRefreshLayout getRefreshView();

    /**
     * May return null; every access is guarded, and its visibility is driven by the scroll
     * listener.
     */
    public abstract View getTopview();

    protected abstract View getView();


    public void init(){
        // The no-argument form shows the blocking progress dialog during the first load.
        init(false);
    }

    @Override
    public Resources getResources() {
        // Forces fontScale back to 1.0 whenever it differs, so the system font-size setting does
        // not resize this screen's text. The shared Configuration object is changed in place and
        // pushed back through updateConfiguration.
        Resources res = super.getResources();
        if(res != null){
            if(res.getConfiguration().fontScale != 1.0f){//非默认值
                Configuration newConfig= res.getConfiguration();
                newConfig.fontScale = 1.0f;  //设置正常字体大小的倍数
                res.updateConfiguration(newConfig, res.getDisplayMetrics());

            }
        }
        return res;
    }

    /**
     * Text placed in the no-data footer; subclasses can override it to give a screen-specific
     * message.
     */
    public String getNoMessage(){
        return "此条件下没有数据哦，换个查询条件试试吧";
    }

    /**
     * 初始化列表以及相应的组件
     */
    public void init(boolean noProgress){
        // When noProgress is true the dialog is created but not shown, so the before hook shows
        // the loading footer instead.
        cpdialog = new CustomProgressDialog(PageLoaderActivity.this, "加载中...",R.anim.hei_loading);
        if(!noProgress)
            cpdialog.show();
        // The footer views are inflated with no parent because they are only attached later
        // through addFooterView in setCurrentView.
        nodataView = LayoutInflater.from(PageLoaderActivity.this).inflate(R.layout.no_data,null);
        ((TextView)nodataView.findViewById(R.id.message)).setText(getNoMessage());
        listView = (RefreshListView)getListView();
        loadingView = LayoutInflater.from(PageLoaderActivity.this).inflate(R.layout.list_loading,null);
        errorView = LayoutInflater.from(PageLoaderActivity.this).inflate(R.layout.connect_error, null);
        // Tapping the error footer retries from the first page.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        swiprefresh = getRefreshView();
        if(swiprefresh!=null) {
            swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634"));
            swiprefresh.setOnRefreshListener(refreshListener);
        }

        // The listener does two jobs: it requests more pages when the bottom is reached, and it
        // shows the top view only while the list is idle.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isState = true;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0, 1 and 2 are AbsListView's idle, touch-scroll and fling states; the top view
                // is shown only when idle.
                switch(scrollState){
                    case 0:
                        if (getTopview() != null) getTopview().setVisibility(View.VISIBLE);
                        isState = true;
                        break;
                    case 1:
                        if (getTopview() != null) getTopview().setVisibility(View.GONE);
                        isState = false;
                        break;
                    case 2:
                        if (getTopview() != null) getTopview().setVisibility(View.GONE);
                        isState = false;
                        break;
                }

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The test passes when the last row is on screen. With 20 rows, a last visible
                // position of 19 is at least 19, so it passes. With an empty list, -1 >= -1 also
                // passes. pageLoader may still be null if construction failed in init.
                if(view.getLastVisiblePosition()>=totalItemCount-1){
                    if(pageLoader!=null){
                        // The swipe spinner is stopped so it does not stay visible alongside the
                        // footer loading view.
                        if(swiprefresh!=null) swiprefresh.setRefreshing(false);
                        pageLoader.loadData(params);
                    }
                }


                // While idle, the top view appears only once the last visible position is above 5,
                // for example 6. At position 5 or less, or at any time during scrolling, it is
                // hidden.
                if (getTopview() != null && isState) {
                    if (view.getLastVisiblePosition()>5){
                        getTopview().setVisibility(View.VISIBLE);
                    }else{
                        getTopview().setVisibility(View.GONE);
                    }

                }else if (getTopview() != null){
                    getTopview().setVisibility(View.GONE);
                }
            }
        });

        // The list is created before getAdapter is called, so a subclass adapter can hold this
        // same list and see the rows the loader adds.
        list = new ArrayList<JsonParser>();

        // Turns each JSON row into a subclass bean. A JSONException from parseJson propagates to
        // the loader.
        ListPageLoader.DataWrapper<JsonParser> wrapper = new ListPageLoader.DataWrapper<JsonParser>() {
            @Override
            public JsonParser wrapper(JSONObject result) throws JSONException{
                JsonParser bean = getInstanceBean();
                bean.parseJson(result);
                return bean;
            }
        };

        adapter = getAdapter();
        listView.setAdapter(adapter);

        // If anything in this block throws, the catch dismisses the dialog, stops the spinner and
        // shows a toast. The callbacks set after the throw point are then never attached.
        try {
            pageLoader = new ListPageLoader<JsonParser>(
                    PageLoaderActivity.this,
                    getUrl(),
                    list,
                    wrapper
            );

            // Runs before each request. The loading footer is used only when the blocking dialog
            // is not already on screen, so the two indicators never show together.
            pageLoader.setBefor(new ListPageLoader.LoaderBefor() {
                @Override
                public void execute() {
                    if(!cpdialog.isShowing()){
                        setCurrentView(loadingView);
                    }
                }
            });

            pageLoader.setComplete(new ListPageLoader.LoaderComplete() {
                @Override
                public void execute(JSONObject result) {
                    // All indicators are cleared before the adapter is notified. An empty list
                    // after a load switches the footer to the no-data view.
                    removeCurrentView();
                    if (cpdialog != null&&cpdialog.isShowing()){
                        cpdialog.dismiss();
                    }
                    if(swiprefresh!=null) swiprefresh.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    if(list.size()==0) setCurrentView(nodataView);
                }

                @Override
                public void onError(Context context) {
                    if (cpdialog != null&&cpdialog.isShowing()){
                        cpdialog.dismiss();
                    }
                    Toast.makeText(context,"网络中断，请稍后再试",Toast.LENGTH_SHORT).show();
                    if(swiprefresh!=null) swiprefresh.setRefreshing(false);
                    setCurrentView(errorView);
                }
            });

        } catch (Exception e) {
            if(swiprefresh!=null) swiprefresh.setRefreshing(false);
            if (cpdialog != null&&cpdialog.isShowing()){
                cpdialog.dismiss();
            }
            ToastUtil.show(PageLoaderActivity.this,"网络中断，请稍后再试",Toast.LENGTH_LONG);



        }

    }

    public void setCurrentView(View view) {
        // Removing first keeps at most one of the loading, no-data or error footers attached at a
        // time.
        removeCurrentView();
        this.currentFooterView = view;
        listView.addFooterView(currentFooterView);
    }

    public void removeCurrentView() {
        if(currentFooterView!=null)listView.removeFooterView(currentFooterView);
        // clearView is removed along with the current footer whenever it has been set.
        if(clearView!=null)listView.removeFooterView(clearView);
    }


    protected void refresh() {
        // Resets paging and loads again with the current params, so callers change params before
        // calling this. It assumes init has created pageLoader.
        pageLoader.reset();
        pageLoader.loadData(params);
    }

    protected void reload() {
        // Clearing and notifying first empties the screen right away, instead of leaving old rows
        // visible until the new page arrives.
        if(list!=null)list.clear();
        adapter.notifyDataSetChanged();
        refresh();
    }

    /**
     * Assigned in init from getRefreshView, so it stays null for screens without a swipe layout.
     */
    SwipeRefreshLayout swiprefresh;

    /**
     * A pull-to-refresh gesture reloads from the first page, the same path as tapping the error
     * footer.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener(){
        @Override
        public void onRefresh() {
            refresh();
        }
    };

}
