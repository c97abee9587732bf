/*
 * Abstract base for paged list screens. Subclasses supply the ListView, adapter, URL, item
 * prototype and an optional SwipeRefreshLayout, and init() connects them to a WeiKeListPageLoader.
 * Scrolling near the end of the list loads the next page; pulling down or tapping the error footer
 * restarts from page 1. Progress, empty and error states are shown as a single list footer that is
 * swapped by setCurrentView. The loader fills the list field, and the subclass adapter is expected
 * to read that same list, because completion only calls notifyDataSetChanged.
 */
package com.fenlanix.hahaertong.fragment.weike;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WeiKeOrderPageFragment extends Fragment {
    /**
     * Filled by the page loader; it is created in init before getAdapter is called, so a subclass
     * adapter can refer to it.
     */
    List<JsonParser> list;
    protected abstract BaseAdapter getAdapter();
    private BaseAdapter adapter;
    private WeiKeListPageLoader pageLoader;
    private View loadingView;
    private View nodataView;
    private View errorView;
    private View clearView;
    private View currentFooterView;
    private RefreshListView listView;
    /**
     * Sent with every page request; entries with null values are skipped by the loader.
     */
    Map<String, String> params = new HashMap<String, String>();
    private SwipeRefreshLayout swiprefresh;
    public Context mContext;
    public View view_st;

    protected abstract ListView getListView();

    protected abstract String getUrl();

    protected abstract JsonParser getInstanceBean();

    public String getNoMessage() {
        return "此条件下没有数据哦，换个查询条件试试吧";
    }

    public void init() {
        init(false);
    }

    /**
     * getListView must return a RefreshListView, because of the cast below.
     */
    void init(boolean needClearView) {
        nodataView = LayoutInflater.from(getActivity()).inflate(R.layout.no_data, null);
        listView = (RefreshListView) this.getListView();

        loadingView = LayoutInflater.from(getActivity()).inflate(
                R.layout.list_loading, null);
        errorView = LayoutInflater.from(getActivity()).inflate(
                R.layout.connect_error, null);
        // Tapping the error footer restarts loading from page 1.
        errorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refresh();
            }

        });

        // May be null, in which case there is no pull-to-refresh and the spinner calls below are
        // skipped.
        swiprefresh = getRefreshView();
        if (swiprefresh != null) {
            swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634"));
            swiprefresh.setOnRefreshListener(refreshListener);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isState = true;

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        if (isState) {
                        }
                        break;
                    default:
                        break;
                }
            }

            // Load the next page when the list is scrolled close to its end
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: with 20 items including footers, loading starts once position 17 is
                // visible. With an empty list the check is -1 >= -3, so it also holds. Repeated
                // calls while a page is pending are refused by the loader's loading flag.
                if (view.getLastVisiblePosition() >= (totalItemCount - 3)
                        && pageLoader != null) {
                    if (swiprefresh != null) {
                        // Page loads triggered by scrolling show the loading footer, not the pull
                        // spinner.
                        swiprefresh.setRefreshing(false);
                    }
                    pageLoader.loadData(params);
                }
            }
        });

        list = new ArrayList<JsonParser>();
        try {
            WeiKeListPageLoader.DataWrapper<JsonParser> dataWrapper = new WeiKeListPageLoader.DataWrapper<JsonParser>() {
                @Override
                public JsonParser wrapper(JSONObject obj) throws JSONException {
                    // getInstanceBean must return a new object on each call; otherwise every row
                    // would share one parsed bean.
                    JsonParser newObj = getInstanceBean();
                    newObj.parseJson(obj);
                    return newObj;
                }
            };
            adapter = getAdapter();
            listView.setAdapter(adapter);
            pageLoader = new WeiKeListPageLoader<JsonParser>(getActivity(),
                    getUrl(), list, dataWrapper);
            pageLoader.setBefor(new WeiKeListPageLoader.LoaderBefor() {
                @Override
                public void execute() {
                    // The loading footer replaces whatever status footer is showing before each
                    // request.
                    setCurrentView(loadingView);
                }
            });

        } catch (Exception e) {
            // Any setup failure shows the network toast and returns before the completion listener
            // is attached.
            ToastUtil.show(getActivity(), "网络中断，请稍后再试", 1);
            return;
        }

        pageLoader.setComplete(new WeiKeListPageLoader.LoaderComplete() {

            @Override
            public void execute(JSONObject result) {
                if (swiprefresh != null) {
                    swiprefresh.setRefreshing(false);
                }
                // Drops the loading footer; the no-data footer is added only when the loader left
                // the list empty.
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
                // The error footer replaces the loading footer and stays until the next load
                // replaces it.
                setCurrentView(errorView);
            }

        });
    }

    /**
     * Keeps at most one status footer attached by removing the previous one first.
     */
    private void setCurrentView(View view) {
        removeCurrentView();
        currentFooterView = view;
        listView.addFooterView(view);
    }

    private void removeCurrentView() {
        if (currentFooterView != null) {
            listView.removeFooterView(currentFooterView);
        }
        if (clearView != null) {
            listView.removeFooterView(clearView);
        }
    }

    /**
     * Clears the loader's flags and loads page 1. The old rows remain until the new response
     * arrives, when the loader clears the list before refilling it.
     */
    void refresh() {
        pageLoader.reset();
        pageLoader.loadData(params);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            refresh();
        }
    };

    protected abstract SwipeRefreshLayout getRefreshView();

    /**
     * Unlike refresh, this empties the list and redraws at once, so old rows disappear before the
     * new request completes.
     */
    protected void reload() {
        list.clear();
        adapter.notifyDataSetChanged();
        refresh();
    }
}
