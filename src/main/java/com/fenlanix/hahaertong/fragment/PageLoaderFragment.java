/*
 * Abstract base for list screens that load pages of JSON items into a RefreshListView. init()
 * gathers the subclass's dialog, list view, adapter, URL and bean factory. It builds a
 * ListPageLoader that turns each JSON object into a new JsonParser bean in the shared list, and
 * wires scroll, swipe and error-tap triggers to loadData(params) or refresh(). Loader state is
 * shown as a single list footer: a loading view before each request, none after success, an
 * empty-data view when the list stays empty, or an error view that retries on tap. Subclasses fill
 * params, and their list view must exist before init() runs, because it is cast to RefreshListView
 * and given listeners at once.
 */
package com.fenlanix.hahaertong.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.ui.R;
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
 * 自己封装的分页下载类,抽象出来的fragment
 * 抽象方法:
 * getInstanceBean();
 * 设置实例的javabean,及json-->javabean
 * getAdapter();
 * 设置fragment的列表适配器
 * getListView();
 * 页面的listview
 * getDialog();
 * 加载中dialog,如果getDialog()返回空则默认为CustomProgressDialog
 */
public abstract class PageLoaderFragment extends Fragment {
    /**
     * Created in init() before getAdapter() is called, so a subclass adapter can be built around
     * it; the loader is given the same instance to fill.
     */
    public List<JsonParser> list;
    public BaseAdapter adapter;
    /**
     * Query parameters sent with every loadData call; subclasses set them before calling
     * refresh().
     */
    public Map<String, String> params = new HashMap();
    public View loadingView;// 加载页面
    public View nodataView;// 空数据
    public View errorView;// 网络中断页面
    /**
     * The one state footer now attached to the list; setCurrentView swaps it.
     */
    public View currentFooterView;// 当前显示页面
    public Context mContext;
    public CustomProgressDialog dialog;
    public SwipeRefreshLayout swiprefresh;
    public RefreshListView listView;
    public ListPageLoader<JsonParser> pageLoader;
    public abstract View getTopview();

    /**
     * The swipe gesture reloads through refresh(); it is registered only when getRefreshView()
     * returns a layout.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    public abstract CustomProgressDialog getDialog();

    public abstract String getUrl();

    public abstract JsonParser getInstanceBean();

    public abstract BaseAdapter getAdapter();

    public abstract ListView getListView();

    public String getNoMessage() {
        return "此条件下没有数据哦，换个查询条件试试吧";
    }

    public abstract SwipeRefreshLayout getRefreshView();

    /**
     * A subclass that overrides init() replaces this path and must call init(boolean) itself.
     */
    public void init() {
        this.init(false);
    }

    public void init(boolean hideDialog) {
        // A subclass dialog takes precedence; when getDialog() returns null a default
        // CustomProgressDialog is built instead.
        if (getDialog() != null) {
            dialog = getDialog();
        } else {
            dialog = new CustomProgressDialog(getActivity(), "加载中...", R.anim.hei_loading);
        }
        // Dismissed first, so with hideDialog true a dialog that is already on screen ends up
        // hidden rather than left showing.
        dialog.dismiss();
        if (!hideDialog) {
            dialog.show();
        }
        nodataView = LayoutInflater.from(getActivity()).inflate(
                R.layout.no_data, null);
        // The cast requires getListView() to return an existing RefreshListView; a null here fails
        // at setOnScrollListener below.
        listView = (RefreshListView) getListView();
        loadingView = LayoutInflater.from(getActivity()).inflate(
                R.layout.list_loading, null);
        errorView = LayoutInflater.from(getActivity()).inflate(
                R.layout.connect_error, null);
        // Tapping the error footer retries the load through refresh().
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // 设置SwipeRefreshLayout
        swiprefresh = getRefreshView();
        if (swiprefresh != null) {
            swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634"));
            swiprefresh.setOnRefreshListener(refreshListener);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set by onScroll: true once the last visible row index is 2 or more, false while the
            // list is still at its first rows.
            boolean isState = true;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // All top-view handling is skipped when the subclass supplies no top view.
                if(getTopview() != null) {
                    switch (i) {
                        case SCROLL_STATE_TOUCH_SCROLL: //接触并滚动
                            getTopview().setVisibility(View.GONE);
                            break;
                        case SCROLL_STATE_IDLE: //静止没有滚动
                            // When scrolling stops away from the top the top view is left as it
                            // is; only a stop near the top hides it.
                            if(isState) {
                                return;
                            }
                            getTopview().setVisibility(View.GONE);
                            break;
                        case SCROLL_STATE_FLING://飞滚
                            getTopview().setVisibility(View.GONE);
                            break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Near-end trigger: with 20 items in total, last visible position 17 gives 17 >=
                // 17.0 and requests the next load. pageLoader is checked because this listener is
                // attached before the loader is created further down.
                if (absListView.getLastVisiblePosition() >= (i2 - 3.0) && pageLoader != null) {// 指示器到底时开始加载
                    if (swiprefresh != null) {
                        // Stops any swipe spinner so it does not run alongside the paging load.
                        swiprefresh.setRefreshing(false);
                    }
                    pageLoader.loadData(params);
                }

                if(getTopview() != null ) {
                    // Records whether the list has moved past its first rows, for the idle check
                    // above.
                    if (absListView.getLastVisiblePosition() >= 2) {
                        isState = true;
                        return;
                    }
                    isState = false;
                }
            }
        });
        list = new ArrayList<>();
        try {
            // Each JSON object becomes a fresh bean from getInstanceBean(), filled by parseJson.
            // getInstanceBean() must therefore return a new object on every call, or parsed items
            // would share one instance.
            ListPageLoader.DataWrapper wrapper = new ListPageLoader.DataWrapper<JsonParser>() {
                @Override
                public JsonParser wrapper(JSONObject object) throws JSONException {
                    JsonParser bean = getInstanceBean();
                    bean.parseJson(object);
                    return bean;
                }
            };
            adapter = getAdapter();
            listView.setAdapter(adapter);
            // 初始化数据加载器
            pageLoader = new ListPageLoader<JsonParser>(getActivity(),
                    getUrl(), list, wrapper);
            // Before each request the loading footer replaces whatever footer is showing.
            pageLoader.setBefor(new ListPageLoader.LoaderBefor() {
                @Override
                public void execute() {
                    setCurrentView(loadingView);
                }
            });
        } catch (Exception e) {
            // Any failure while building the adapter or loader ends init() here with a toast,
            // before the completion listener is attached.
            ToastUtil.show(getActivity(),
                    "网络中断，请稍后再试", 1);
            return;
        }
        // On success the dialog, spinner and footer are cleared and the list is redrawn; the
        // empty-data footer appears only if nothing has been loaded at all.
        pageLoader.setComplete(new ListPageLoader.LoaderComplete() {
            @Override
            public void execute(JSONObject object) {
                dialog.dismiss();
                if (swiprefresh != null) {
                    swiprefresh.setRefreshing(false);
                }
                removeCurrentView();
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    setCurrentView(nodataView);
                }
            }

            @Override
            public void onError(Context activity) {
                dialog.dismiss();
                if (swiprefresh != null) {
                    swiprefresh.setRefreshing(false);
                }
                // A failure leaves already loaded rows in place and shows the error footer, whose
                // tap calls refresh().
                setCurrentView(errorView);
            }
        });
    }

    /**
     * 切换页面
     *
     * @param view
     */
    public void setCurrentView(View view) {
        // Removing first keeps at most one state footer on the list.
        removeCurrentView();
        currentFooterView = view;
        listView.addFooterView(currentFooterView);
    }

    /**
     * 删除页面
     */
    View clearView;
    /**
     * Removes the current state footer, and clearView too when it has been set.
     */
    public void removeCurrentView() {
        if (currentFooterView != null) {
            listView.removeFooterView(currentFooterView);
        }
        if(clearView != null) {
            listView.removeFooterView(clearView);
        }
    }

    /**
     * Requires init() to have created pageLoader; it resets the loader, then requests again with
     * the current params.
     */
    protected void refresh() {
        pageLoader.reset();
        pageLoader.loadData(params);
    }

    /**
     * Clears the loaded rows and redraws the now-empty list before reloading, so stale items are
     * not shown while the request runs.
     */
    protected void reload() {
        list.clear();
        adapter.notifyDataSetChanged();
        refresh();
    }

}
