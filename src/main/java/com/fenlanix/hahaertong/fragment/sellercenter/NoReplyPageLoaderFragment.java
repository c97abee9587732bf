/*
 * Abstract base for list fragments that page through server data with ReplyNoListPageLoader.
 * Subclasses supply the URL, list view, adapter, bean factory, refresh layout, top view and
 * dialog. init() pulls these hooks, builds the state footers, and wires up paging on
 * scroll-to-end, pull-to-refresh and the loader's before and after hooks. At most one state footer
 * is attached at a time: loading before a request, error on failure, and no-data when a finished
 * load leaves the list empty. init() calls the abstract getters, so subclasses must call it only
 * after their views exist.
 */
package com.fenlanix.hahaertong.fragment.sellercenter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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

public abstract class NoReplyPageLoaderFragment extends Fragment {
    public ReplyNoListPageLoader<JsonParser> pageLoader;
    public List<JsonParser> list;
    public View currentFooterView;
    public View errorView;
    public View nodataView;
    public View loadingView;
    View clearView;
    public BaseAdapter adapter;
    public RefreshListView listView;
    public Map<String, String> params = new HashMap<String, String>();
    public Context mContext;
    public SwipeRefreshLayout swiprefresh;
    public CustomProgressDialog dialog;

    public void init() {
        init(false);
    }

    /**
     * The dialog comes from the subclass or is created here, and it is dismissed at once so it
     * never starts out showing.
     */
    public void init(boolean checkDialog) {
        dialog = getDialog();
        if (dialog == null) {
            dialog = new CustomProgressDialog(getActivity(), R.style.CuProgressDialog);
        }

        dialog.dismiss();

        // Each footer view is inflated once per init. setCurrentView later swaps them in and out.
        nodataView = LayoutInflater.from(getActivity()).inflate(R.layout.seller_no_data, null);
        listView = (RefreshListView) getListView();


        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.list_loading, null);
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.connect_error, null);
        // Tapping the error footer runs refresh, which restarts paging from page 1.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        swiprefresh = getRefreshView();
        if (swiprefresh != null) {
            swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"),
                    Color.parseColor("#ff6634"));
            swiprefresh.setOnRefreshListener(refreshListener);
        }




        // Controls the optional top view (skipped when getTopview() returns null). It hides while
        // a fling or touch scroll is in progress, and appears once scrolling passes a set row.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isState = true;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (getTopview() == null){
                    return;
                }
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        getTopview().setVisibility(android.view.View.GONE);
                        break;
                    case SCROLL_STATE_IDLE:
                        if (isState) {
                        } else {
                            getTopview().setVisibility(android.view.View.GONE);
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        getTopview().setVisibility(android.view.View.GONE);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // This fires on every scroll callback while the end is visible. When the list is
                // empty it also fires, because -1 >= -1. Repeat calls cost nothing extra, since
                // loadData returns false while a load is running or once finished is set.
                if (view.getLastVisiblePosition() >= totalItemCount - 1) {
                    if (pageLoader != null) {
                        if (swiprefresh != null) {
                            swiprefresh.setRefreshing(false);
                        }
                        pageLoader.loadData(params);
                    }

                }

                if (getTopview() != null && isState) {
                    // The top view appears once the last visible row index passes 5, for example
                    // at row 6, and hides above that.
                    if (view.getLastVisiblePosition() > 5) {
                        getTopview().setVisibility(android.view.View.VISIBLE);
                    } else {
                        getTopview().setVisibility(android.view.View.GONE);
                    }
                } else if (getTopview() != null) {
                    getTopview().setVisibility(android.view.View.GONE);
                }

            }
        });




        // The loader appends into this same list, and the completion hook redraws the adapter
        // after each load.
        list = new ArrayList<JsonParser>();
        try {
            // Every JSON object becomes the bean returned by getInstanceBean. Each bean is added
            // to the list, so that method must return a new instance on every call.
            ReplyNoListPageLoader.DataWrapper<JsonParser> wrapper = new ReplyNoListPageLoader.DataWrapper<JsonParser>() {
                @Override
                public JsonParser wrapper(JSONObject json) throws JSONException {
                    JsonParser bean = getInstanceBean();
                    bean.parseJson(json);
                    return bean;
                }
            };

            adapter = getAdapter();
            listView.setAdapter(adapter);
            pageLoader = new ReplyNoListPageLoader<JsonParser>(getActivity(), getUrl(), list,
                    wrapper);


            // loader 之前
            pageLoader.setBefor(new ReplyNoListPageLoader.LoaderBefor() {

                @Override
                public void execute() {
                    Log.e("pageLoader", "setBefor() ");
                    setCurrentView(loadingView);
                }
            });

        } catch (Exception e) {
            ToastUtil.show(getActivity() ,"网络中断，请稍后再试" ,1);
            return;
        }

        // loader之后
        pageLoader.setComplete(new ReplyNoListPageLoader.LoaderComplete() {
            @Override
            public void onError(Context context) {
                if (swiprefresh != null) {
                    swiprefresh.setRefreshing(false);
                }
                setCurrentView(errorView);
            }

            @Override
            public void execute(JSONObject result) {
                Log.e("pageLoader", "pageLoader result = " + result);
                if (swiprefresh != null) {
                    swiprefresh.setRefreshing(false);
                }
                removeCurrentView();
                adapter.notifyDataSetChanged();

                if (list.size() == 0) {
                    setCurrentView(nodataView);
                }
            }
        });
    }

    /**
     * Removing first keeps at most one state footer attached.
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

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            refresh();
        }
    };

    /**
     * reset bumps the loader's generation so any request still in flight is ignored. It also flags
     * the list to be cleared when the next response arrives.
     */
    protected void refresh() {
        pageLoader.reset();
        pageLoader.loadData(params);
    }

    protected abstract CustomProgressDialog getDialog();

    /**
     * Unlike refresh, this empties the screen right away instead of waiting for the new response.
     */
    protected void reload() {
        list.clear();
        adapter.notifyDataSetChanged();
        refresh();
    }

    public abstract BaseAdapter getAdapter();

    public abstract String getUrl();

    public abstract ListView getListView();

    public abstract JsonParser getInstanceBean();

    public abstract SwipeRefreshLayout getRefreshView();
    public abstract View getTopview();

    /**
     * Default empty-result text, which subclasses can override.
     */
    public String getNoMessage() {
        return "此条件下没有数据哦，换个查询条件试试吧";
    }
}
