/*
 * Base fragment that connects a subclass's list view, adapter and URL to a paging loader, which
 * fills a shared list of beans parsed from JSON. init builds the loading and error footers, hooks
 * up pull-to-refresh and scrolling, and creates the loader. The loader's callbacks show the
 * loading footer before a request, then either clear the footer and notify the adapter or show the
 * error footer. Scrolling near the end asks for the next page with the shared params; refresh
 * resets the loader first, and reload also empties the list. init must run before refresh, reload
 * or the footer methods, since they use fields it sets.
 */
package com.fenlanix.hahaertong.fragment.Found;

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
import com.fenlanix.hahaertong.utils.ArticleListPageLoader;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ArticlePageLoaderFragment extends Fragment {

    public CustomProgressDialog dialog ;

    public View nodataView ;

    public View loadingView ;

    public View errorView ;

    /**
     * Passed unchanged to every loadData call, so subclasses put their query values here before
     * loading starts.
     */
    public Map<String, String> params = new HashMap<String, String>();

    public RefreshListView listView ;

    /**
     * This same instance is handed to the loader's constructor, and reload clears it in place
     * rather than replacing it.
     */
    public List<JsonParser> list ;

    public BaseAdapter adapter ;

    public ArticleListPageLoader<JsonParser> pageLoader ;

    public View currentFooterView ;

    public SwipeRefreshLayout swiprefresh ;

    public Context mContext ;


    public  void init(){
        init(false);
    }

    public void init(final boolean isFirstLoad){
        // A dialog supplied by the subclass takes priority; either way it is dismissed at once so
        // loading starts with no dialog showing.
        if(getDialog() != null){
            dialog = getDialog();
        }else{
            dialog = new CustomProgressDialog(getActivity(), "加载中...", R.anim.hei_loading);
        }
        dialog.dismiss();
        // getListView must return a RefreshListView, or this cast throws ClassCastException.
        listView = (RefreshListView) getListView();
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.list_loading, null);
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.connect_error, null);
        // Tapping the error footer retries through refresh, which resets the loader before loading
        // again.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        swiprefresh = getRefreshView();
        if(swiprefresh != null) {
            swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"),
                    Color.parseColor("#ff6634"));
            swiprefresh.setOnRefreshListener(refreshListener);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isState=true;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(getTopview() != null){
                   switch (scrollState){
                       case SCROLL_STATE_TOUCH_SCROLL:
                           getTopview().setVisibility(View.GONE);
                           break;
                       case SCROLL_STATE_FLING:
                           getTopview().setVisibility(View.GONE);
                           break;
                       case SCROLL_STATE_IDLE:
                           if (isState) {
                               getTopview().setVisibility(View.GONE);
                           } else {
                               getTopview().setVisibility(View.GONE);
                           }
                           break;
                   }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the list nears its end
                if (view.getLastVisiblePosition() >= totalItemCount - 3 && pageLoader != null) {
                    if(swiprefresh != null){
                        swiprefresh.setRefreshing(false);
                    }
                    // Example: with 20 rows and last visible position 17, 17 >= 20 - 3 holds, so
                    // the next page is requested; the refresh spinner is stopped first.
                    pageLoader.loadData(params);
                }
                if(getTopview() != null){
                    // isState becomes true once the last visible position reaches 2; nearer the
                    // top the top view is hidden.
                    if (view.getLastVisiblePosition() >= 2) {
                        isState = true;
                    } else {
                        isState = false;
                        getTopview().setVisibility(View.GONE);
                    }
                }
            }
        });

        list = new ArrayList<JsonParser>();
        try {
            // Each JSON object gets its own bean from getInstanceBean, so that method must return
            // a new instance per call, or every parsed row would be the same object.
            ArticleListPageLoader.DataWrapper<JsonParser> wrapper = new ArticleListPageLoader.DataWrapper<JsonParser>() {
                @Override
                public JsonParser wrapper(JSONObject data) throws JSONException {
                    JsonParser bean = getInstanceBean();
                    bean.parseJson(data);
                    return bean;
                }
            };
            adapter = getAdapter();
            // The adapter is attached before the loader exists, so the list is bound even if the
            // next lines fail.
            listView.setAdapter(adapter);
            pageLoader = new ArticleListPageLoader<JsonParser>(getActivity(), getUrl(), list, wrapper);
            // Before each request the loading footer takes the footer slot.
            pageLoader.setBefor(new ArticleListPageLoader.LoaderBefor() {
                @Override
                public void execute() {
                    setCurrentView(loadingView);
                }
            });
        } catch (Exception e) {
            // Any exception in this block shows a toast and returns before setComplete, so no
            // completion or error callbacks are attached.
            ToastUtil.show(getActivity(),"网络中断，请稍后再试",1);
            return;
        }

        pageLoader.setComplete(new ArticleListPageLoader.LoaderComplete() {
            @Override
            public void execute(JSONObject meta) {
                // On success the dialog, spinner and status footer are cleared before the adapter
                // is told the list changed.
                dialog.dismiss();
                if(swiprefresh != null){
                    swiprefresh.setRefreshing(false);
                }
                removeCurrentView();
                adapter.notifyDataSetChanged();
                list.size();
            }

            @Override
            public void onError(Context context) {
                dialog.dismiss();
                if(swiprefresh != null){
                    swiprefresh.setRefreshing(false);
                }
                // On failure the error footer replaces the loading footer, and tapping it retries.
                setCurrentView(errorView);

            }
        });
    }

    public void setCurrentView(View view){
        // The old footer is removed first, so at most one status footer is shown at a time.
        removeCurrentView();
        currentFooterView = view ;
        listView.addFooterView(currentFooterView);
    }

    View clearView ;
    public void removeCurrentView(){
        if(currentFooterView != null){
            listView.removeFooterView(currentFooterView);
        }
        if(clearView != null){
            listView.removeFooterView(clearView);
        }
    }

    protected void refresh(){
        // reset runs before loadData so the request starts from a cleared paging state.
        pageLoader.reset();
        pageLoader.loadData(params);
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            refresh();
        }
    };

    protected void reload(){
        // Rows are emptied and shown empty right away, before the reloaded data arrives.
        list.clear();
        adapter.notifyDataSetChanged();
        refresh();
    }

    public abstract String getUrl();

    public abstract JsonParser  getInstanceBean();

    /**
     * Default message for an empty result; subclasses may override it.
     */
    public String getNoMessage(){
        return "此条件下没有数据哦，换个查询条件试试吧";
    }

    public abstract BaseAdapter getAdapter() ;

    public abstract ListView getListView();

    public abstract SwipeRefreshLayout getRefreshView();

    /**
     * May return null, in which case init builds a default progress dialog.
     */
    public abstract CustomProgressDialog getDialog();

    /**
     * May return null; the scroll listener checks for null before each use.
     */
    public abstract View getTopview();
}
