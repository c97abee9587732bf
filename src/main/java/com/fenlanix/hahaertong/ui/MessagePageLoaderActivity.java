/*
 * An abstract base activity for screens that show a paged list of parsed JSON items. Subclasses
 * supply the request URL, a fresh bean per JSON object, the adapter, the list view, an optional
 * top view and an optional pull-to-refresh layout. init wires these to a MessageListPageLoader
 * that fills the shared list with the shared params map. The loader's callbacks swap a single list
 * footer between loading, empty and error states. init must run before refresh or reload, because
 * it creates the loader and the list.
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
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.MessageListPageLoader;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessagePageLoaderActivity extends Activity {
    protected List<JsonParser> list;
    protected BaseAdapter adapter;
    protected RefreshListView listView;
    protected View loadingView;
    protected View nodataView;
    protected View errorView;
    CustomProgressDialog cpdialog;
    MessageListPageLoader<JsonParser> messagePageLoader;
    public Map<String, String> params = new HashMap<String, String>();
    View clearView;
    private View currentFooterView;
    SwipeRefreshLayout swiprefresh;

    /**
     * 固定字体比例为 1，防止系统字体比例变大导致的界面错乱
     */
    @Override
    public Resources getResources() {
        // Rewrites the shared configuration in place whenever the font scale is not 1, so a system
        // scale of 1.3 is forced back to 1 on every call, keeping layouts at their designed size.
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    public String getNoMessage() {
        return "此条件下没有数据哦，换个查询条件试试吧";
    }

    public abstract String getUrl();

    public abstract JsonParser getInstanceBean();

    public abstract BaseAdapter getAdapter();

    public abstract ListView getListView();

    public abstract View getTopview();

    public abstract SwipeRefreshLayout getRefreshView();

    public void init() {
        init(false);
    }

    /**
     * isFresh true skips the blocking dialog, so a silent reload only shows the footer or swipe
     * indicator. A new dialog is created on every call.
     */
    public void init(boolean isFresh) {
        // 设置加载数据的时候的progressDialog
        cpdialog = new CustomProgressDialog(this, "加载中...", R.anim.hei_loading);
        if (!isFresh) {
            cpdialog.show();
        }

        // 没有数据的时候的界面
        nodataView = LayoutInflater.from(this).inflate(
                R.layout.user_center_kong, null);
        listView = (RefreshListView) getListView();
        // 列表底部显示 "加载中.... " 的界面
        loadingView = LayoutInflater.from(this).inflate(R.layout.list_loading,
                null);
        // 列表底部显示 "连接错误" 的界面
        errorView = LayoutInflater.from(this).inflate(R.layout.connect_error,
                null);
        // Tapping the error footer restarts paging from the first page with the current params.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });
        swiprefresh = getRefreshView();
        if (swiprefresh != null) {
            // 设置下拉刷新时候进度条颜色
            swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634"));
            swiprefresh.setOnRefreshListener(refreshListener);
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // True once scrolling is idle and false while dragging or flinging. It keeps the top
            // view hidden during motion even when onScroll would show it.
            private boolean isState = true;

            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE: // 滚动停止
                        if (getTopview() != null) {
                            getTopview().setVisibility(View.VISIBLE);
                        }
                        isState = true;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL: // 手指拖动状态
                        if (getTopview() != null) {
                            getTopview().setVisibility(View.GONE);
                        }
                        isState = false;
                        break;
                    case SCROLL_STATE_FLING: // 惯性滚动
                        if (getTopview() != null) {
                            getTopview().setVisibility(View.GONE);
                        }
                        isState = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView listview, int i, int i2, int i3) {
                // The third argument is the total item count, footers included. With 20 rows, a
                // last visible position of 19 asks the loader for more, and this repeats on every
                // scroll callback while the end stays visible.
                if (listview.getLastVisiblePosition() >= i3 - 1) {
                    // 加载更多
                    if (messagePageLoader != null) {
                        // 当列表加载至最后的时候停止刷新
                        if (swiprefresh != null) {
                            swiprefresh.setRefreshing(false);
                        }
                        messagePageLoader.loadData(params);
                    }
                }
                // When the list is at rest, the top view appears only after the last visible
                // position passes 5, for example at position 6. Near the top, or while the list is
                // moving, it stays hidden.
                if (getTopview() != null && isState) {
                    if (listview.getLastVisiblePosition() > 5) {
                        getTopview().setVisibility(View.VISIBLE);
                    } else {
                        getTopview().setVisibility(View.GONE);
                    }
                } else {
                    if (getTopview() != null) {
                        getTopview().setVisibility(View.GONE);
                    }
                }
            }

        });

        list = new ArrayList<JsonParser>();
        MessageListPageLoader.DataWrapper<JsonParser> o = new MessageListPageLoader.DataWrapper<JsonParser>() {
            /**
             * 封装一个对象
             */
            @Override
            public JsonParser wrapper(JSONObject jo) throws JSONException {
                // Asks the subclass for an object for each JSON record, so getInstanceBean must
                // return a new instance. If it returned the same object, every wrapped entry would
                // be one shared bean holding the last record parsed.
                JsonParser bean = getInstanceBean();
                bean.parseJson(jo);
                return bean;
            }

        };
        adapter = getAdapter();
        listView.setAdapter(adapter);
        try {
            // The loader gets the same list instance the adapter is notified about, so rows added
            // by the loader show after notifyDataSetChanged.
            messagePageLoader = new MessageListPageLoader<JsonParser>(this, getUrl(), list, o);
            messagePageLoader.setBefor(new MessageListPageLoader.LoaderBefor() {
                @Override
                public void execute() {
                    /**
                     * 加载数据前的动作*
                     */
                    if (!cpdialog.isShowing()) {
                        // On the first load the progress dialog already shows progress, so the
                        // loading footer is added only on later page loads.
                        setCurrentView(loadingView);
                    }
                }
            });
            messagePageLoader.setComplete(new MessageListPageLoader.LoaderComplete() {
                @Override
                public void execute(String url) {
                    /**
                     * 加载完成后的动作*
                     */
                    removeCurrentView();
                    cpdialog.dismiss();
                    if (swiprefresh != null) {
                        swiprefresh.setRefreshing(false);
                    }
                    // The empty footer is shown only when the list holds no rows after a completed
                    // load.
                    adapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        setCurrentView(nodataView);
                    }
                }

                @Override
                public void onError(Context context) {
                    //加载失败的时候还是需要将进度条结束
                    cpdialog.dismiss();
                    Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show();
                    if (swiprefresh != null) {
                        swiprefresh.setRefreshing(false);
                    }
                    // The error footer replaces any loading footer, and its click handler retries
                    // through refresh.
                    setCurrentView(errorView);
                }
            });
        } catch (Exception e) {
            // A failure while building or wiring the loader ends both progress indicators and
            // reports a network error, like onError does.
            if (swiprefresh != null) {
                swiprefresh.setRefreshing(false);
            }
            cpdialog.dismiss();
            ToastUtil.show(MessagePageLoaderActivity.this, "网络中断，请稍后再试", Toast.LENGTH_LONG);
        }
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };


    /**
     * Only one state footer is attached at a time, so the previous one is removed before the new
     * one is recorded and added.
     */
    public void setCurrentView(View view) {
        removeCurrentView();
        currentFooterView = view;
        listView.addFooterView(view);
    }

    public void removeCurrentView() {
        if (currentFooterView != null) {
            listView.removeFooterView(currentFooterView);
        }
        if (clearView != null) {
            listView.removeFooterView(clearView);
        }
    }

    /**
     * Resets the loader and then requests data with the current params. Rows already in the list
     * are not cleared here.
     */
    protected void refresh() {
        messagePageLoader.reset();
        messagePageLoader.loadData(params);
    }

    protected void reload() {
        // Empties the list and redraws it before refreshing, so old rows disappear at once instead
        // of staying until new data arrives.
        list.clear();
        adapter.notifyDataSetChanged();
        refresh();
    }

}
