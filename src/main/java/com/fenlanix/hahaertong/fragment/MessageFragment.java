/*
 * Runs a four-tab message list in which one ListView, one SwipeRefreshLayout and one empty-state
 * text are shared by all tabs. Choosing a tab builds a fresh list, adapter, request parameters and
 * MessageListPageLoader, then starts the first load; pulling down restarts the current loader and
 * scrolling to the last row asks it for more. The fields list, adapter, params and pageLoader
 * belong to the tab last shown, and the loader callbacks compare themselves with pageLoader so
 * results from an older tab are dropped.
 */
package com.fenlanix.hahaertong.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.adapter.MessageBabyShowAdapter;
import com.fenlanix.hahaertong.adapter.MessageOrderAdapter;
import com.fenlanix.hahaertong.adapter.MessageSystemAdapter;
import com.fenlanix.hahaertong.adapter.MessageXbjxAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.MessageBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.MessageListPageLoader;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.xc.model.BabyShowModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页第四个标签“消息”：订单消息、系统消息、小编精选和宝贝秀四类，
 * 每类分页加载（MessageListPageLoader），滑到底加载下一页，下拉刷新。
 * HaHaErTongActivity 只在登录后才切到这一页。
 */
public class MessageFragment extends Fragment {

    /**
     * 订单、系统、小编精选在 SiteUrl.MESSAGE_INFO 里按 type 区分
     */
    private static final String[] TYPES = {"order", "system", "xbjx"};

    private View rootView;
    private ListView listView;
    private SwipeRefreshLayout swiprefresh;
    private TextView emptyView;
    private RadioButton[] tabs;

    private List<JsonParser> list = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * Replaced on each tab switch and null until the first tab is shown, which the scroll and
     * refresh handlers check.
     */
    private MessageListPageLoader<JsonParser> pageLoader;
    private Map<String, String> params = new HashMap<>();
    /**
     * 当前标签：0 订单，1 系统，2 小编精选，3 宝贝秀
     */
    private int current = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.message_fragment, container, false);
        listView = (ListView) rootView.findViewById(R.id.message_list);
        swiprefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.message_refresh);
        emptyView = (TextView) rootView.findViewById(R.id.message_empty);
        tabs = new RadioButton[]{
                (RadioButton) rootView.findViewById(R.id.message_order),
                (RadioButton) rootView.findViewById(R.id.message_system),
                (RadioButton) rootView.findViewById(R.id.message_xbjx),
                (RadioButton) rootView.findViewById(R.id.message_babyshow)};
        swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634"));
        swiprefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑到底加载下一页
                if (totalItemCount > 0 && view.getLastVisiblePosition() >= totalItemCount - 1 && pageLoader != null) {
                    // onScroll also fires after layout, not only while the user scrolls, so this
                    // call can repeat while the last row stays visible; e.g. with 20 rows and row
                    // 19 visible each event asks for the next page, and whether repeats are
                    // ignored is up to the loader. An empty list gives a total of 0 and loads
                    // nothing.
                    pageLoader.loadData(params);
                }
            }
        });
        ((RadioGroup) rootView.findViewById(R.id.message_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to its index in tabs, so the array order order, system,
                // xbjx, babyshow must match the index cases in showTab.
                for (int i = 0; i < tabs.length; i++) {
                    if (tabs[i].getId() == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        // Checked after the listener is attached so the change reaches showTab(0); since current
        // starts at -1 the first call is not skipped.
        tabs[0].setChecked(true);
        return rootView;
    }

    /**
     * 切换到某一类消息并从第一页加载
     */
    private void showTab(int index) {
        // Re-checking the tab already shown returns early, so no second loader is made for it.
        if (index == current) {
            return;
        }
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? getResources().getColor(R.color.zhuse2) : Color.parseColor("#666666"));
        }
        // A new list rather than clearing the old one, so the previous adapter and loader keep
        // their own list and cannot write into this tab's rows.
        list = new ArrayList<>();
        String url;
        switch (index) {
            case 0:
                adapter = new MessageOrderAdapter(getActivity(), list);
                url = SiteUrl.MESSAGE_INFO;
                break;
            case 1:
                adapter = new MessageSystemAdapter(getActivity(), list);
                url = SiteUrl.MESSAGE_INFO;
                break;
            case 2:
                adapter = new MessageXbjxAdapter(getActivity(), list);
                url = SiteUrl.MESSAGE_INFO;
                break;
            default:
                adapter = new MessageBabyShowAdapter(getActivity(), list);
                url = SiteUrl.MESSAGE_BABYSHOW_INFO;
                break;
        }
        params = new HashMap<>();
        // Token params are added only when signed in; otherwise the request carries the type key
        // alone, or no key at all on the baby-show tab.
        if (AuthenticationContext.isAuthenticated()) {
            params.putAll(AuthenticationContext.getUserAuthentication().getTokenMapParams());
        }
        // Indexes 0 to 2 take their type from TYPES; index 3 has none and uses its own URL
        // instead.
        if (index < TYPES.length) {
            params.put("type", TYPES[index]);
        }
        final boolean babyShow = index == 3;
        listView.setAdapter(adapter);
        // The same list goes to the adapter and the loader, so rows the loader puts into it show
        // up on notifyDataSetChanged.
        final MessageListPageLoader<JsonParser> loader = new MessageListPageLoader<JsonParser>(getActivity(), url, list,
                new MessageListPageLoader.DataWrapper<JsonParser>() {
                    @Override
                    public JsonParser wrapper(JSONObject jo) throws JSONException {
                        // babyShow is fixed per loader, so every item of one tab is parsed into
                        // the same type, e.g. BabyShowModel for index 3.
                        JsonParser bean = babyShow ? new BabyShowModel() : new MessageBean();
                        bean.parseJson(jo);
                        return bean;
                    }
                });
        loader.setComplete(new MessageListPageLoader.LoaderComplete() {
            @Override
            public void execute(String rtn) {
                // 切换过标签后，旧的请求不再更新界面
                if (loader != pageLoader || getActivity() == null) {
                    return;
                }
                // Stops the pull spinner, redraws the rows and shows the empty text only when the
                // list still holds nothing after the load.
                swiprefresh.setRefreshing(false);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Context context) {
                // A failed load only stops the spinner; the rows and the empty text keep their
                // last state.
                if (loader == pageLoader && getActivity() != null) {
                    swiprefresh.setRefreshing(false);
                }
            }
        });
        // Set before loadData so the identity checks in the callbacks already match this loader
        // when its answer comes.
        pageLoader = loader;
        pageLoader.loadData(params);
    }

    private void refresh() {
        if (pageLoader != null) {
            // Restarts the current tab's loader with its existing params; before any tab is shown
            // pageLoader is null and the pull starts no load.
            pageLoader.reset();
            pageLoader.loadData(params);
        }
    }
}
