/*
 * Runs a paged list screen: subclasses supply the list view, adapter, bean factory and URL, and
 * init() joins them to a FragmentPageLoader and an optional SwipeRefreshLayout. The loader appends
 * parsed beans to the same `list` the fragment holds. A scroll listener requests the next page
 * near the end of the list. Loader callbacks keep one footer at a time on the list: a loading view
 * before each request, an empty view when no rows arrived, or a tappable error view. The shared
 * `params` map is added to every request, and refresh()/reload() restart from page one; both need
 * init() to have run first.
 */
package com.fenlanix.xc.view;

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
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:简单的分页列表
 */
public abstract class FragmentLoadPage extends Fragment {
    public abstract BaseAdapter getAdapter();

    protected abstract CustomProgressDialog getDialog();

    public abstract JsonParser getInstanceBean();

    public abstract String getUrl();

    public abstract ListView getListView();

    public abstract SwipeRefreshLayout getRefreshView();

    public abstract View getTopview();

    public Context mContext;
    public FragmentPageLoader<JsonParser> pageLoader;
    public View loadingView;
    public View errorView;
    public View nodataView;
    public View currentFooterView;
    public BaseAdapter adapter;
    /**
     * Same instance handed to the loader, which appends each parsed bean to it; the completion
     * callback checks its size to decide whether to show the empty footer.
     */
    public List<JsonParser> list;
    View clearView;

    /**
     * Every entry with a non-null value is appended as "&key=value" on each request, so changes
     * take effect on the next load.
     */
    public Map<String, String> params = new HashMap<>();
    public CustomProgressDialog dialog;

    public RefreshListView listView;
    public SwipeRefreshLayout swiprefresh;

    public void init() {
        init(false);
    }

    /**
     * With nodata false the progress dialog is shown and stays up until the loader's first
     * complete or error callback dismisses it; true skips showing it.
     */
    public void init(boolean nodata) {
        if (getDialog() == null) {
            dialog = new CustomProgressDialog(getActivity(),
                    R.style.CuProgressDialog);
        } else {
            dialog = getDialog();
        }
        dialog.dismiss();
        if (!nodata) {
            dialog.show();
        }
        nodataView = LayoutInflater.from(getActivity()).inflate(
                R.layout.user_center_kong, null);

        // The cast requires getListView() to return a RefreshListView, otherwise init fails with a
        // ClassCastException here.
        listView = (RefreshListView) getListView();

        loadingView = LayoutInflater.from(getActivity()).inflate(
                R.layout.list_loading, null);
        errorView = LayoutInflater.from(getActivity()).inflate(
                R.layout.connect_error, null);
        // Tapping the error footer restarts loading from page one with the current params.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        swiprefresh = getRefreshView();

        if (swiprefresh != null) {
            // 顶部刷新的样式
            swiprefresh.setColorSchemeColors(
                    Color.parseColor("#ff6634"),
                    Color.parseColor("#ff6634"));
            swiprefresh.setOnRefreshListener(refreshListener);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Remembers whether the last visible position had reached index 2 at the latest
            // onScroll; on idle the top view is hidden only when it had not.
            boolean isState = true;

            @Override
            public void onScrollStateChanged(AbsListView absView, int scrollState) {
                if (getTopview() != null)
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            // 当屏幕停止滚动时的隐藏逻辑
                            if (!isState) {
                                getTopview().setVisibility(View.GONE);
                            }
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            // 在滑动时先隐藏处于expand状态的topview
                            getTopview().setVisibility(View.GONE);
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            getTopview().setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row is within three of the end, e.g. 20 items and
                // last visible 17 gives 17 >= 17; an empty list also qualifies (-1 >= -3).
                // onScroll repeats often, but loadData returns false while a request is in flight
                // or the end was reached, so no duplicate requests go out.
                if (view.getLastVisiblePosition() >= (totalItemCount - 3)) {
                    if (pageLoader != null) {
                        if (swiprefresh != null) {
                            // A page load started by scrolling clears any pull-to-refresh spinner,
                            // leaving the loading footer as the only indicator.
                            swiprefresh.setRefreshing(false);
                        }

                        pageLoader.loadData(params);
                    }
                }

                if (getTopview() != null) {
                    isState = view.getLastVisiblePosition() >= 2 ? true : false;

                }

            }
        });

        list = new ArrayList<JsonParser>();

        // If building the adapter or loader throws, a network toast is shown and init returns
        // before the completion callbacks are attached.
        try {
            FragmentPageLoader.DataWrapper<JsonParser> dataWrapper =
                    new FragmentPageLoader.DataWrapper<JsonParser>() {

                        @Override
                        public JsonParser wrapper(JSONObject object)
                                throws JSONException {
                            // Called once per JSON row and the result is stored in the list, so
                            // getInstanceBean must return a new object each time or every row
                            // would share one bean.
                            JsonParser json = getInstanceBean();
                            json.parseJson(object);
                            return json;
                        }
                    };
            adapter = getAdapter();
            listView.setAdapter(adapter);
            pageLoader = new FragmentPageLoader<JsonParser>(getActivity(), getUrl(), list,
                    dataWrapper);
            // Runs just before each request is sent, putting the loading footer under the list.
            pageLoader.setBefor(new FragmentPageLoader.LoaderBefor() {

                @Override
                public void execute() {
                    setCurrentView(loadingView);
                }
            });
        } catch (Exception e) {
            ToastUtil.show(getActivity(), "网络中断，请稍后再试", 1);
            return;
        }
        pageLoader.setComplete(new FragmentPageLoader.LoaderComplete() {

            @Override
            public void execute(JSONObject json) {
                // On a parsed response the dialog and spinner stop, the footer is removed and the
                // adapter redrawn; if the list is still empty after this page, the empty-data
                // footer replaces it.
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
            public void onError(Context context) {
                dialog.dismiss();
                if (swiprefresh != null) {
                    swiprefresh.setRefreshing(false);
                }
                // Network or JSON failure replaces the footer with the error view, whose click
                // calls refresh().
                setCurrentView(errorView);
            }

        });
    }

    public String getNoMessage() {
        return "此条件下没有数据哦，换个查询条件试试吧";
    }

    /**
     * Keeps a single footer at a time: the previous one is removed before the new one is added and
     * remembered.
     */
    public void setCurrentView(View currentFooterView) {

        removeCurrentView();
        this.currentFooterView = currentFooterView;
        listView.addFooterView(currentFooterView);
    }

    public void removeCurrentView() {
        if (currentFooterView != null) {
            listView.removeFooterView(currentFooterView);
        }
        if (clearView != null) {
            listView.removeFooterView(clearView);
        }
    }


    // 下拉刷新回调
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The pull-down gesture goes through the same restart path as the error view's click.
            refresh();
        }
    };

    /**
     * Old rows stay on screen until the first new page arrives, because reset() marks the loader
     * to clear the list on its next successful response.
     */
    protected void refresh() {
        pageLoader.reset();
        pageLoader.loadData(params);
    }

    // 刷新列表的逻辑
    protected void reload() {
        // Unlike refresh(), rows are cleared and the adapter redrawn at once, so the list is empty
        // while page one loads.
        list.clear();
        adapter.notifyDataSetChanged();
        pageLoader.reset();
        pageLoader.loadData(params);
    }
}
