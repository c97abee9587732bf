/*
 * Builds the recommendation tab: a pull-to-refresh list whose header holds a second, non-scrolling
 * list, while the base TuijianPageLoaderFragment pages rows into the main list. onActivityCreated
 * runs initView, which wires the views and attaches the header, and then initData, which fetches
 * the header items from the discovery endpoint. Once a fetch returns a body that parses as JSON,
 * init() hands the main list to the base class, which builds its adapter from getAdapter and its
 * page loader from getUrl. The swipe gesture and a tap on rel_shuaxin repeat the same fetch, and
 * each of these successes calls init() again, so the base adapter and page loader are rebuilt on
 * every refresh.
 */
package com.fenlanix.hahaertong.fragment.Found;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.hahaertong.adapter.found.TuiJIanAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.modle.TuiJianModel;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.ListViewForScrollView;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class TuiJianFragment extends TuijianPageLoaderFragment {
    /**
     * Kept from onCreateView because initView looks up the swipe layout and the main list inside
     * it.
     */
    private View rootView;
    private Activity mContext;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * getTopLayout and getRefreshLayout hand these to the base class, which hides one and shows
     * the other while scrolling. rel_shuaxin is looked up again from the activity in initView, so
     * that view replaces the constructor value.
     */
    private RelativeLayout rel_shuaxin, rel_faxian;
    private ImageView dianzan_ydy;
    /**
     * This header list is filled by the discovery fetch and is separate from the base class list
     * that the page loader fills in refreshListView.
     */
    private ListViewForScrollView hearderListView;
    /**
     * Holds the header items. Each fetch replaces it with a new empty list, so one fetch's results
     * are not appended to the previous one's.
     */
    private ArrayList<TuiJianModel> arrayList = new ArrayList<TuiJianModel>();

    private RefreshListView refreshListView;

    public TuiJianFragment() {
    }

    /**
     * Keeps the two host layouts for the base class scroll handling. A fragment created through
     * the no-argument constructor keeps rel_faxian null, and then the base class skips its layout
     * swapping.
     */
    @SuppressLint("ValidFragment")
    public TuiJianFragment(RelativeLayout rel_shuaxin, RelativeLayout rel_faxian) {
        this.rel_shuaxin = rel_shuaxin;
        this.rel_faxian = rel_faxian;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tuijian_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored before initView, which uses mContext to inflate the header view. This field hides
        // the base class mContext, and getAdapter uses this one.
        this.mContext = getActivity();
        initView();
        initData();
    }

    private void initData() {
        arrayList = new ArrayList<TuiJianModel>();
        // The spinner is turned off again in both callbacks, on error and on success.
        swipeRefreshLayout.setRefreshing(true);
        String url = "http://www.kidsapp.example/index.php?app=discovery&client_type=APP";
        OkHttpUtils.get(url).execute(new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A response without a data key skips the header update but still reaches
                    // init(), so the paged list is set up either way. A body that is not valid
                    // JSON throws JSONException before init(), which leaves the base list unset.
                    if (jsonObject.has("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TuiJianModel tui = new TuiJianModel();
                            tui.parseJson(jsonArray.getJSONObject(i));
                            arrayList.add(tui);
                        }
                        // The header adapter is replaced only when at least one item was parsed,
                        // so an empty data array leaves the previous header rows in place.
                        if (arrayList.size() > 0) {
                            hearderListView.setAdapter(new TuiJIanAdapter(getActivity(), arrayList, dianzan_ydy));
                        }
                    }
                    init();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initView() {
        // These two views come from the activity's layout, not from rootView, so they belong to
        // the host screen around this fragment.
        dianzan_ydy = (ImageView) getActivity().findViewById(R.id.xinongneng);
        rel_shuaxin = (RelativeLayout) getActivity().findViewById(R.id.rel_shuaxin);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.experverticalSwipeRefreshLayout);
        refreshListView = (RefreshListView) rootView.findViewById(R.id.refreshListView);
        // Both colors are the same, so the refresh spinner shows a single color.
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634"));
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        // The header is attached before init() sets any adapter on refreshListView. ListView on
        // older Android versions requires header views to be added before setAdapter.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.sxcp_headerview, null);
        // The image in the shared header layout is hidden for this tab.
        inflate.findViewById(R.id.image_sxcs).setVisibility(View.GONE);
        hearderListView = (ListViewForScrollView) inflate.findViewById(R.id.listview);
        refreshListView.addHeaderView(inflate);
        if (rel_shuaxin != null) {
            rel_shuaxin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    initData();
                }
            });
        }
    }


    @Override
    public void init() {
        // Passes true to the base init, which installs the scroll listener, sets the adapter over
        // the base list and creates a new page loader.
        super.init(true);
        // Set again after the base init. getRefreshView returns null here, so the base class never
        // installs its own listener on this swipe layout, and this fragment keeps handling
        // pull-to-refresh itself.
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public JsonParser getInstanceBean() {
        return new TuiJianModel();
    }

    @Override
    public BaseAdapter getAdapter() {
        // The adapter is built over the base class list, which the page loader fills, and gets the
        // same dianzan_ydy view that the header adapter receives.
        return new TuiJIanAdapter(mContext, list, dianzan_ydy);
    }

    @Override
    public RelativeLayout getTopLayout() {
        return rel_shuaxin;

    }

    @Override
    public ListView getListView() {
        return refreshListView;
    }

    @Override
    public RelativeLayout getRefreshLayout() {
        return rel_faxian;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        // Returning null makes the base class skip its spinner colors, its listener and all of its
        // setRefreshing calls.
        return null;
    }

    @Override
    public String getUrl() {
        // This is the same endpoint as the header fetch. The base class passes it to the page
        // loader for the main rows.
        return "http://www.kidsapp.example/index.php?app=discovery&client_type=APP";
    }

    /**
     * Follows the same steps as initData but does not switch the spinner on, because the swipe
     * gesture already shows it. It also builds the header adapter with mContext instead of
     * getActivity().
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            arrayList = new ArrayList<TuiJianModel>();
            String url = "http://www.kidsapp.example/index.php?app=discovery&client_type=APP";
            OkHttpUtils.get(url).execute(new BeanCallBack<String>() {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    swipeRefreshLayout.setRefreshing(false);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.has("data")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TuiJianModel tui = new TuiJianModel();
                                tui.parseJson(jsonArray.getJSONObject(i));
                                arrayList.add(tui);
                            }
                            if (arrayList.size() > 0) {
                                hearderListView.setAdapter(new TuiJIanAdapter(mContext, arrayList, dianzan_ydy));
                            }
                        }
                        init();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    };
}
