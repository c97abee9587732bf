/*
 * An abstract list fragment that pages JSON records into a shared list through a
 * ReplyYesListPageLoader and shows the load state as one footer on the list: a loading view before
 * each request, a no-data view when a finished load leaves the list empty, and a tappable error
 * view on failure. Subclasses supply the list view, adapter, bean factory, URL, and an optional
 * refresh layout and top view, then call init() once their views exist. Loads start from
 * pull-to-refresh, from tapping the error footer, and from scrolling to the last row. refresh()
 * resets the loader and loads again with params.
 */
package com.fenlanix.hahaertong.fragment.sellercenter;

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
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class YesReplyPageLoaderFragment extends Fragment {
    /**
     * Filled by the page loader and read by the adapter; the shown subclasses hand this same
     * instance to their adapter, so it must exist before getAdapter() runs.
     */
    public List<JsonParser> list;
    public BaseAdapter adapter;
    public ReplyYesListPageLoader<JsonParser> pageLoader;
    public Context mContext;
    public RefreshListView listView;
    /**
     * Query parameters passed to every loadData call; subclasses add their keys after
     * super.init(), so loads requested later carry them.
     */
    public Map<String, String> params = new HashMap<>();
    public CustomProgressDialog dialog;
    /**
     * currentFooterView holds whichever state view is attached, so the next state change can
     * detach it first.
     */
    public View nodataView, loadingView, errorView, currentFooterView;
    View clearView;
    public SwipeRefreshLayout swiprefresh;

    public void init() {
        init(false);
    }

    public void init(final boolean mRequest) {
        // When getDialog() returns non-null, that dialog is used; otherwise a default one is
        // created before the dismiss below.
        dialog = getDialog();
        if (dialog == null) {
            dialog = new CustomProgressDialog(getActivity(), R.style.CuProgressDialog);
        }
        dialog.dismiss();
        // Footer shown when a completed load leaves the list empty.
        nodataView = LayoutInflater.from(getActivity()).inflate(R.layout.seller_no_data, null);

        listView = (RefreshListView) getListView();


        loadingView = LayoutInflater.from(getActivity()).inflate(
                R.layout.list_loading, null);

        errorView = LayoutInflater.from(getActivity()).inflate(
                R.layout.connect_error, null);
        // Tapping the error footer retries by resetting the loader and loading again.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();

            }
        });
        swiprefresh = getRefreshView();
        if (swiprefresh != null) {
            // The same colour is passed twice, so the spinner shows a single colour.
            swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"),Color.parseColor("#ff6634"));
            swiprefresh.setOnRefreshListener(refreshListener);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Stays true in this listener, so an idle stop leaves the top view as it is and
            // onScroll decides its visibility.
            boolean isState = true;

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                if (getTopview() != null)
                    switch (scrollState) {
                        // Any fling or drag hides the top view; onScroll shows it again once the
                        // position allows.
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            getTopview().setVisibility(View.GONE);
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            if (isState)
                                ;
                            else
                                getTopview().setVisibility(View.GONE);
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            getTopview().setVisibility(View.GONE);
                            break;

                    }
            }

            // view: AbsListView类型的参数，表示绑定OnScrollListener的View对象。
            // firstItem： 表示当前显示在第一行的item索引（其中第一个item的索引是0）。
            // visibleItemCount ： 表示当前可见的item的总数量。
            // totalItemCount ：表示listView中item的总数.
            @Override
            public void onScroll(AbsListView view, int firstItem,
                                 int visibleItemCount, int totalItemCount) {

                // Fires when the last row is on screen, e.g. with 20 rows once index 19 is
                // visible; it runs on every scroll callback while that holds, so loadData can be
                // called repeatedly.
                if (view.getLastVisiblePosition() >= totalItemCount - 1
                        && pageLoader != null) {
                    if (swiprefresh != null)
                        swiprefresh.setRefreshing(false);
                    pageLoader.loadData(params);
                }
                if (getTopview() != null && isState) {
                    // The top view appears once the last visible index passes 5, i.e. from the
                    // seventh row on, and hides nearer the top.
                    if (view.getLastVisiblePosition() > 5) {
                        getTopview().setVisibility(View.VISIBLE);
                    } else {
                        getTopview().setVisibility(View.GONE);
                    }

                } else if (getTopview() != null) {
                    getTopview().setVisibility(View.GONE);
                }
            }
        });
        // Created before getAdapter() so an adapter built on this list shares the instance the
        // loader fills.
        list = new ArrayList<JsonParser>();
        try {
            // Each JSON object becomes a fresh bean from getInstanceBean(), which then parses the
            // object itself.
            ReplyYesListPageLoader.DataWrapper<JsonParser> wrapper = new ReplyYesListPageLoader.DataWrapper<JsonParser>() {
                @Override
                public JsonParser wrapper(JSONObject obj) throws JSONException {
                    JsonParser bean = getInstanceBean();
                    bean.parseJson(obj);
                    return bean;
                }
            };
            adapter = getAdapter();
            listView.setAdapter(adapter);
            pageLoader = new ReplyYesListPageLoader<JsonParser>(getActivity(), getUrl(), list, wrapper);
            // Before each request the loading footer replaces whatever state view is attached.
            pageLoader.setBefor(new ReplyYesListPageLoader.LoaderBefor() {

                @Override
                public void execute() {
                    setCurrentView(loadingView);
                }
            });
        } catch (Exception e) {
            ToastUtil.show(getActivity(), "网络中断，请稍后再试", Toast.LENGTH_LONG);
            return;
        }
        pageLoader.setComplete(new ReplyYesListPageLoader.LoaderComplete() {

            // On success the state footer is removed and the adapter redrawn; only an empty list
            // gets the no-data footer.
            @Override
            public void execute(JSONObject result) {
                if (swiprefresh != null)
                    swiprefresh.setRefreshing(false);
                removeCurrentView();
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    setCurrentView(nodataView);
                }

            }

            @Override
            public void onError(Context mContext) {
                if (swiprefresh != null)
                    swiprefresh.setRefreshing(false);
                setCurrentView(errorView);
            }
        });
    }
    /**
     * Created with the fragment, so it already exists when init() registers it.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };
    /**
     * Keeps at most one state footer attached: the previous one, and clearView if set, are removed
     * before the new one is added.
     */
    public void setCurrentView(View foot) {
        removeCurrentView();
        currentFooterView = foot;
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

    /**
     * 刷新
     */
    protected void refresh() {
        pageLoader.reset();
        pageLoader.loadData(params);
    }

    /**
     * Empties the list and redraws first, so old rows disappear at once instead of staying until
     * new data arrives.
     */
    protected void reload() {
        list.clear();
        adapter.notifyDataSetChanged();
        refresh();
    }

    /**
     * Fixed hint text suggesting the user try other query conditions; subclasses can override it.
     */
    public String getNoMessage() {
        return "此条件下没有数据哦，换个查询条件试试吧";
    }


    /**
     * May return null; init() then skips the pull-to-refresh setup.
     */
    public abstract SwipeRefreshLayout getRefreshView();

    public abstract JsonParser getInstanceBean();

    public abstract ListView getListView();

    public abstract BaseAdapter getAdapter();

    public abstract String getUrl();

    /**
     * A null result makes init() create a default progress dialog.
     */
    protected abstract CustomProgressDialog getDialog();


    /**
     * May return null; every scroll handler checks for null before touching it.
     */
    public abstract View getTopview();


}
