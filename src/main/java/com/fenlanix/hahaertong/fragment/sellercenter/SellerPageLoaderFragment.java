/*
 * Base fragment that connects a swipe-to-refresh list to a SellerListPageLoader. init inflates the
 * loading, empty and error footers, hooks the scroll and refresh listeners, and builds the loader
 * over a shared list of beans created by the subclass. Reaching the last row asks the loader for
 * the next page; the loader's before-hook shows the loading footer, and its completion listener
 * swaps it for the empty or error footer and notifies the adapter. Subclasses supply the URL, bean
 * factory, list view, refresh layout, adapter and optional top view. refresh() and reload() need
 * init to have built pageLoader first.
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
import android.widget.AbsListView.OnScrollListener;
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

public abstract class SellerPageLoaderFragment extends Fragment {
    /**
     * Set only by init; the scroll listener tolerates null, but refresh and reload use it
     * directly.
     */
    public SellerListPageLoader<JsonParser> pageLoader;
    public BaseAdapter adapter;

    public RefreshListView listView;
    public CustomProgressDialog dialog;
    public SwipeRefreshLayout swiprefresh;
    public Context mContext;

    /**
     * The same instance is handed to the loader, which fills and clears it; reload also clears it
     * directly.
     */
    public List<JsonParser> list;

    /**
     * Extra query parameters sent with every page request from scrolling and refresh; entries with
     * null values are skipped by the loader.
     */
    public Map<String, String> params = new HashMap<String, String>();
    //No data layout
    public View nodataView, currentFooterView;

    public View loadingView;
    //View for ErrorView
    public View errorView;
    View clearView;
    public void init() {
        init(false);
    }

    /**
     * May return null; init then creates a default progress dialog.
     */
    protected abstract CustomProgressDialog getDialog();

    public void init(boolean hasTop) {
        dialog = getDialog();
        if (dialog == null) {
            dialog = new CustomProgressDialog(getActivity(), R.style.CuProgressDialog);
        }
        dialog.dismiss();

        nodataView = LayoutInflater.from(getActivity()).inflate(R.layout.seller_no_data, null);
        // The cast requires getListView to return a RefreshListView; any other ListView throws
        // ClassCastException here.
        listView = (RefreshListView) (getListView());
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.list_loading, null);
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.connect_error, null);
        // Tapping the error footer restarts loading from page 1.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        swiprefresh = getRefreshView();

        if (swiprefresh != null) {
            swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634"));
            swiprefresh.setOnRefreshListener(refreshListener);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isState = true;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Dragging or flinging hides the top view; onScroll decides when it reappears.
                if (getTopview() != null) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            getTopview().setVisibility(View.GONE);
                            break;
                        case OnScrollListener.SCROLL_STATE_IDLE:
                            if (!isState) {
                                getTopview().setVisibility(View.GONE);
                            }
                            break;
                        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            getTopview().setVisibility(View.GONE);
                            break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Fires on every scroll callback once the last row is visible; repeats send
                // nothing while a request is pending or after the last page, because loadData
                // returns false then.
                if (view.getLastVisiblePosition() >= totalItemCount - 1 && pageLoader != null) {
                    if (swiprefresh != null) {
                        swiprefresh.setRefreshing(false);
                    }
                    pageLoader.loadData(params);
                }

                if (getTopview() != null && isState) {
                    // Example: the top view appears once the last visible position reaches 6, the
                    // seventh row, and hides again at 5 or below.
                    if (view.getLastVisiblePosition() > 5) {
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
        try {
            // Each JSON element becomes a fresh bean from getInstanceBean, filled by its
            // parseJson.
            SellerListPageLoader.DataWrapper<JsonParser> wrapper = new SellerListPageLoader.DataWrapper<JsonParser>() {
                @Override
                public JsonParser wrapper(JSONObject json) throws JSONException {
                    JsonParser bean = getInstanceBean();
                    bean.parseJson(json);
                    return bean;
                }
            };
            adapter = getAdapter();
            listView.setAdapter(adapter);
            // The loader is built inside the try block. If building it throws, pageLoader stays
            // null and init stops after the toast, before the setComplete call below.
            pageLoader = new SellerListPageLoader<JsonParser>(getActivity(), getUrl(), list, wrapper);
            // Shows the loading footer only for requests the loader actually sends.
            pageLoader.setBefor(new SellerListPageLoader.LoaderBefor() {
                @Override
                public void execute() {
                    setCurrentView(loadingView);
                }
            });

        } catch (Exception e) {
            // Only the rest of init is skipped; the footers and listeners set up above stay
            // attached.
            ToastUtil.show(getActivity(), "网络中断，请稍后再试", 1);
            return;
        }


        pageLoader.setComplete(new SellerListPageLoader.LoaderComplete() {
            @Override
            public void execute(JSONObject jb) {
                if (swiprefresh != null) {
                    swiprefresh.setRefreshing(false);
                }
                // Drops the loading footer; if the list is still empty after the reply, the
                // no-data footer takes its place.
                removeCurrentView();
                adapter.notifyDataSetChanged();
                Log.e("", "");
                if (list.size() == 0) {
                    setCurrentView(nodataView);
                }
            }

            @Override
            public void onError(Context context) {
                if (swiprefresh != null) {
                    swiprefresh.setRefreshing(false);
                }
                // Replaces the loading footer with the error footer, whose click calls refresh.
                setCurrentView(errorView);
            }
        });



    }

    /**
     * Tracks at most one footer: the current one is removed before the new one is added and
     * remembered.
     */
    public void setCurrentView(View view) {
        removeCurrentView();
        currentFooterView = view;
        listView.addFooterView(view);
    }

    /**
     * Does nothing when no footer was set.
     */
    public void removeCurrentView() {
        if (currentFooterView != null) {
            listView.removeFooterView(currentFooterView);
        }
        if (clearView != null) {
            listView.removeFooterView(clearView);
        }
    }

    //下拉刷新
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    public abstract String getUrl();

    /**
     * reset() invalidates any reply still pending, then page 1 is requested; the old items stay
     * until that reply clears them.
     */
    protected void refresh() {
        pageLoader.reset();
        pageLoader.loadData(params);
    }

    protected void reload() {
        // Unlike refresh, empties the list and redraws at once, so the old items vanish before the
        // new page arrives.
        list.clear();
        adapter.notifyDataSetChanged();
        refresh();
    }

    public abstract JsonParser getInstanceBean();

    public abstract ListView getListView();

    public abstract SwipeRefreshLayout getRefreshView();

    public abstract BaseAdapter getAdapter();

    public abstract View getTopview();

    public String getNoMessage() {
        return "此条件下没有数据哦，换个查询条件试试吧";
    }
}
