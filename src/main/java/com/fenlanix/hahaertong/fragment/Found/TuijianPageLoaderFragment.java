/*
 * Base for list screens that page JSON items from one URL into a RefreshListView through
 * TuijianListPageLoader. A subclass supplies the list view, adapter, item bean, URL and optional
 * top and refresh layouts through the abstract getters, then calls init(). init() must run before
 * refresh, reload or setCurrentView, because it creates listView, the footer views, the shared
 * list and pageLoader. The loader fills list with beans built by getInstanceBean. Its before,
 * complete and error callbacks swap a single footer between a loading view, no footer and an error
 * view. Scrolling near the end requests more data, and scrolling past the first rows swaps the top
 * and refresh layouts.
 */
package com.fenlanix.hahaertong.fragment.Found;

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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.TuijianListPageLoader;
import com.fenlanix.hahaertong.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TuijianPageLoaderFragment extends Fragment {
    /**
     * Created in init and null until then, which is why the scroll listener checks it before
     * loading.
     */
    public TuijianListPageLoader<JsonParser> pageLoader;
    /**
     * The same map is passed on every load. Nothing in this class adds entries, so query
     * parameters have to come from a subclass.
     */
    public Map<String, String> params = new HashMap<String, String>();
    public Context mContext;
    public BaseAdapter adapter;
    /**
     * Shared by the adapter from getAdapter and by the page loader, which adds parsed beans to it.
     * init replaces it with a new empty list each time it runs.
     */
    public List<JsonParser> list;
    public RefreshListView listView;
    public View errorView, loadingView, currentFooterView, nodataView;
    public SwipeRefreshLayout swiprefresh;
    View clearView;

    public void init() {
        init(false);
    }

    public void init(boolean topRefresh) {
        // getListView must return a RefreshListView, or this cast throws ClassCastException.
        listView = (RefreshListView) getListView();
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.list_loading, null);
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.connect_error, null);
        // Tapping the error footer resets the loader and loads again.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // If getRefreshView returns null, this class does no spinner handling at all.
        swiprefresh = getRefreshView();
        if (swiprefresh != null) {
            swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634"));
            swiprefresh.setOnRefreshListener(refreshListener);
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (getTopLayout() == null || getRefreshLayout() == null) {
                    return;
                }
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:

                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:

                        break;
                    case SCROLL_STATE_FLING:

                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Requests a load once the last visible row is within three of the end. For
                // example, with 20 rows and rows 12 to 17 visible, 17 >= 17 triggers loadData.
                // This check runs on every onScroll callback while the condition holds.
                if (view.getLastVisiblePosition() >= totalItemCount - 3 && pageLoader != null) {
                    if (swiprefresh != null) {
                        swiprefresh.setRefreshing(false);
                    }
                    pageLoader.loadData(params);
                }

                Log.e("TuiJianPageLoader", " onScroll()== 停止滚动");
                // Within the first four rows the refresh layout is shown and the top layout
                // hidden. At exactly position 3 both this block and the next one run, and the next
                // one decides the result.
                if (listView.getFirstVisiblePosition() <= 3 && getTopLayout() != null && getRefreshLayout() != null) {
                    getTopLayout().setVisibility(View.GONE);
                    getRefreshLayout().setVisibility(View.VISIBLE);
                }
                Log.e("TuiJianPageLoader", " onScroll()== 停止滚动");
                if (listView.getFirstVisiblePosition() >= 3 && getTopLayout() != null && getRefreshLayout() != null) {
                    // When this fragment is not the page the user is viewing, the refresh layout
                    // stays shown even after scrolling down.
                    if (getUserVisibleHint()) {
                        getRefreshLayout().setVisibility(View.GONE);
                        getTopLayout().setVisibility(View.VISIBLE);
                    } else {
                        getTopLayout().setVisibility(View.GONE);
                        getRefreshLayout().setVisibility(View.VISIBLE);
                    }
                }
            }

        });

        list = new ArrayList<JsonParser>();
        try {
            // Builds a fresh bean from getInstanceBean for each JSON object, so every row gets its
            // own instance.
            TuijianListPageLoader.DataWrapper<JsonParser> dataWrapper = new TuijianListPageLoader.DataWrapper<JsonParser>() {
                @Override
                public JsonParser wrapper(JSONObject obj) throws JSONException {
                    JsonParser bean = getInstanceBean();
                    bean.parseJson(obj);
                    return bean;
                }
            };

            // The adapter is requested after list has been replaced above, so a subclass adapter
            // built over list sees the same list the loader fills.
            adapter = getAdapter();
            listView.setAdapter(adapter);
            pageLoader = new TuijianListPageLoader<JsonParser>(getActivity(), getUrl(), list, dataWrapper);
            // Before each load, the loading footer replaces whatever footer is shown.
            pageLoader.setBefor(new TuijianListPageLoader.LoaderBefor() {
                @Override
                public void execute() {
                    setCurrentView(loadingView);
                }
            });
        } catch (Exception e) {
            // If anything above throws, pageLoader can stay null or be the previous one, so init
            // stops here, before setComplete.
            ToastUtil.show(getActivity(), "网络中断，请稍后再试", Toast.LENGTH_LONG);
            return;
        }
        // On success the footer is removed and the adapter is redrawn over the rows the loader
        // added to list.
        pageLoader.setComplete(new TuijianListPageLoader.LoaderComplete() {
            @Override
            public void execute(JSONObject result) {
                if (swiprefresh != null) {
                    swiprefresh.setRefreshing(false);
                }
                removeCurrentView();
                adapter.notifyDataSetChanged();
                int length = list.size();
            }

            @Override
            public void onError(Context mContext) {
                if (swiprefresh != null) {
                    swiprefresh.setRefreshing(false);
                }
                // On failure the error footer stays until a tap on it calls refresh.
                setCurrentView(errorView);
            }


        });

    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

        }
    };


    /**
     * Removes the previous footer first, so at most one footer from this class is attached.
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


    public abstract JsonParser getInstanceBean();


    public abstract BaseAdapter getAdapter();

    public abstract RelativeLayout getTopLayout();

    public abstract ListView getListView();

    public abstract RelativeLayout getRefreshLayout();

    public abstract SwipeRefreshLayout getRefreshView();


    public abstract String getUrl();


    /**
     * The loader is reset first and then asked to load with the same params.
     */
    protected void refresh() {
        pageLoader.reset();
        pageLoader.loadData(params);
    }

    /**
     * Empties the shared list and redraws before loading, so the old rows disappear before new
     * ones arrive.
     */
    protected void reload() {
        list.clear();
        adapter.notifyDataSetChanged();
        refresh();
    }

    public String getNoMessage() {
        return "此条件下没有数据哦，换个查询条件试试吧";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("TuiJianPageLoader", " hidden== " + hidden);
    }

    /**
     * The scroll listener reads this hint through getUserVisibleHint to choose which layout to
     * show.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("TuiJianPageLoader", " isVisibleToUser== " + isVisibleToUser);
    }
}
