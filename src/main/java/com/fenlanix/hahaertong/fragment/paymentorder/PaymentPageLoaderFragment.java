/*
 * Base fragment for paged payment lists: it sets up the list view, optional pull-to-refresh,
 * footer state views and a PaymentListPageLoader. Subclasses supply the item bean, adapter, URL
 * and views. init builds everything; each raw JSON row is turned into a fresh bean from
 * getInstanceBean. Scrolling near the end, pull-to-refresh or tapping the error footer asks the
 * loader for data with the shared params map. The completion callbacks then refresh the adapter
 * and pick the footer. The list, adapter and listView must exist before setCurrentView, refresh or
 * reload are called.
 */
package com.fenlanix.hahaertong.fragment.paymentorder;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PaymentPageLoaderFragment extends Fragment {


    public Context mContext;

    public PaymentListPageLoader pageLoader;
    public BaseAdapter adapter;
    public List<JsonParser> list;
    public RefreshListView listView;
    /**
     * Query parameters sent with every loadData call; callers fill this map before refresh so
     * later pages reuse the same filter.
     */
    public Map<String, String> params = new HashMap<>();
    public View clearView;
    public View loadingView;
    public View nodataView;
    public View errorView;
    public SwipeRefreshLayout swiprefresh;
    public View currentFooterView;
    public View view_st;


    public abstract JsonParser getInstanceBean();

    public abstract BaseAdapter getAdapter();

    public abstract String getUrl();

    public abstract ListView getListView();

    public abstract SwipeRefreshLayout getRefreshView();

    /**
     * Overridable default text for an empty result.
     */
    public String getNoMessage() {
        return "此条件下没有数据哦，换个查询条件试试吧";
    }


    public void init() {
        init(false);
    }

    /**
     * The isNeedClearTable argument is not read in this body.
     */
    public void init(final boolean isNeedClearTable) {


        nodataView = LayoutInflater.from(getActivity()).inflate(R.layout.no_data, null);
        listView = (RefreshListView) getListView();
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.list_loading, null);
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.connect_error, null);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        swiprefresh = getRefreshView();

        if (swiprefresh != null) {
            // The same colour is passed twice, so the spinner shows one colour.
            swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634"));
            swiprefresh.setOnRefreshListener(refreshListener);
        }


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isState = true;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (isState) {

                        } else {

                        }
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // load the next page when the last three items come into view
                if (absListView.getLastVisiblePosition() >= i2 - 3) {
                    // The null check means scroll callbacks arriving before a loader has been
                    // built do nothing.
                    if (pageLoader != null) {

                        // The swipe spinner is stopped so that paging at the bottom does not show
                        // the pull-to-refresh indicator.
                        if (swiprefresh != null) {
                            swiprefresh.setRefreshing(false);
                        }
                        pageLoader.loadData(params);
                    }
                }

            }

        });

        list = new ArrayList<>();
        try {
            // Converts each JSON object the loader hands over into a new bean from
            // getInstanceBean, so every row gets its own instance.
            PaymentListPageLoader.DataWrapper wrapper = new PaymentListPageLoader.DataWrapper<JsonParser>() {
                @Override
                public JsonParser wrapper(JSONObject data) throws JSONException {

                    JsonParser news = getInstanceBean();
                    news.parseJson(data);
                    return news;
                }
            };

            adapter = getAdapter();
            listView.setAdapter(adapter);
            // The loader receives the same list the adapter shows, which is why the completion
            // handler only needs notifyDataSetChanged and a size check.
            pageLoader = new PaymentListPageLoader(getActivity(), getUrl(), list, wrapper);
            pageLoader.setBefor(new PaymentListPageLoader.LoaderBefor() {

                @Override
                public void execute() {
                    // Hook handed to the loader that swaps in the loading footer.
                    setCurrentView(loadingView);
                }
            });
        } catch (final Exception e) {
            ToastUtil.show(getActivity(), "网络中断，请稍后再试", Toast.LENGTH_LONG);
            return;
        }


        pageLoader.setComplete(new PaymentListPageLoader.LoaderComplete() {
            @Override
            public void execute(JSONObject data) {
                if (swiprefresh != null) {
                    swiprefresh.setRefreshing(false);
                }
                // The loading footer is removed before the adapter is notified; the no-data footer
                // is added only when the shared list is still empty, e.g. size 0 after a first
                // load.
                removeCurrentView();
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    setCurrentView(nodataView);
                }
            }

            @Override
            public void onError(Context context) {
                if (swiprefresh != null) {
                    swiprefresh.setRefreshing(false);
                }
                // The error footer replaces whatever footer was shown, and tapping it calls
                // refresh for a retry.
                setCurrentView(errorView);
            }
        });
    }



    /**
     * At most one state footer is kept: the previous one is removed before the new one is recorded
     * and added.
     */
    public void setCurrentView(final View view) {
        removeCurrentView();
        currentFooterView = view;
        //（当前界面）底部 添加view
        listView.addFooterView(view);
    }

    public void removeCurrentView() {
        if (currentFooterView != null) {
            listView.removeFooterView(currentFooterView);
        }
        // clearView is never assigned here, so it is only removed when a subclass sets it.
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
     * reset comes before loadData so the request starts from the first page rather than continuing
     * the current paging position.
     */
    protected void refresh() {
        pageLoader.reset();
        pageLoader.loadData(params);
    }

    protected void reload() {
        // Clearing and notifying first empties the visible rows straight away, before the new
        // request finishes.
        list.clear();
        adapter.notifyDataSetChanged();
        refresh();
    }
}
