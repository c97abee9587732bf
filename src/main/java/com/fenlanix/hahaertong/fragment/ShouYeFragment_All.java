/*
 * One category page of the home pager, listing activities through PageLoaderFragment with
 * ActivityBean parsing and ListActivityAdapter. onActivityCreated reads the "key" and optional
 * "city" arguments and finds its views. It then calls init(), which runs the base setup without a
 * dialog, fills params and starts the first load. Afterwards it swaps the base completion listener
 * for one that also toggles the rel_duanwang network banner. initView() must come before init(),
 * because getListView() returns the listview it finds.
 */
package com.fenlanix.hahaertong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenlanix.hahaertong.adapter.ListActivityAdapter;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CityContext;
import com.fenlanix.hahaertong.utils.ListPageLoader;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import org.json.JSONObject;

public class ShouYeFragment_All extends PageLoaderFragment {
    Bundle mBundle;
    String cate_id;
    RefreshListView listview;

    ImageView top;
    private String cityAlias;
    /**
     * Hides the base class's public dialog field, so the code here shows and dismisses this
     * instance, not the one super.init() builds.
     */
    private CustomProgressDialog dialog;
    RelativeLayout rel_duanwang;// 网络中断提示

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frgment_homeshouye_all, null);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBundle = getArguments();
        cate_id = mBundle.getString("key");
        // Without a "city" argument the page uses the current city from CityContext.
        cityAlias = mBundle.getString("city");
        if (cityAlias == null || cityAlias.equals("")) {
            cityAlias = CityContext.getCurrentCity();
        }
        dialog = new CustomProgressDialog(getActivity(), R.style.CuProgressDialog);
        initView();
        // The top button hides itself and smooth-scrolls back to the first row.
        top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                top.setVisibility(View.GONE);
                listview.smoothScrollToPosition(0);
            }
        });
        init();
        // Replaces the listener set in super.init(): same footer handling, plus hiding the banner
        // on success and showing it with a toast on failure.
        pageLoader.setComplete(new ListPageLoader.LoaderComplete() {
            @Override
            public void execute(JSONObject object) {
                is_duanwang(false);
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
            public void onError(Context activity) {
                is_duanwang(true);
                dialog.dismiss();
                Toast.makeText(activity, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show();
                if (swiprefresh != null) {
                    swiprefresh.setRefreshing(false);
                }
                setCurrentView(errorView);
            }
        });
    }

    @Override
    public void init() {
        // Passing true keeps the base class's dialog hidden.
        super.init(true);
        // Only the page without a category key is narrowed by the region chosen in ShouYeFragment;
        // category pages drop any city_id. Key 399, for example, sends cate_id 399 and city, while
        // the null-key page with a picked region also sends city_id, plus a null cate_id.
        if (cate_id == null) {
            if (!ShouYeFragment.region_id.equals("")) {
                params.put("city_id", ShouYeFragment.region_id);
            }
        } else {
            params.remove("city_id");
        }
        params.remove("cate_id");
        params.remove("city");
        params.put("cate_id", cate_id);
        params.put("city", cityAlias);
        refresh();
    }

    /**
     * Each call attaches the banner's click handler again; a tap shows this class's dialog and
     * reloads.
     */
    private void is_duanwang(boolean is) {
        if (is) {
            rel_duanwang.setVisibility(View.VISIBLE);
        } else {
            rel_duanwang.setVisibility(View.GONE);
        }
        rel_duanwang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                refresh();
            }
        });
    }

    private void initView() {
        top = (ImageView) getView().findViewById(android.support.v4.R.id.top);
        listview = (RefreshListView) getView().findViewById(R.id.listview);
        rel_duanwang = (RelativeLayout) getView().findViewById(R.id.rel_duanwang);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the stored city alias when the fragment is destroyed.
        this.cityAlias = "";
    }

    @Override
    public JsonParser getInstanceBean() {
        return new ActivityBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        return new ListActivityAdapter(getActivity(), list);
    }

    @Override
    public ListView getListView() {
        return listview;
    }

    /**
     * Returning null makes the base class build its default dialog.
     */
    @Override
    public CustomProgressDialog getDialog() {
        return null;
    }

    /**
     * No swipe layout, so swipe-to-refresh is never wired for this page.
     */
    @Override
    public SwipeRefreshLayout getRefreshView() {
        return null;
    }

    /**
     * Returning null skips the base class's top-view scroll handling.
     */
    @Override
    public View getTopview() {
        return null;
    }

    @Override
    public String getUrl() {
        return "http://www.kids-events.example/mobile/index.php?app=listactivity&act=get_json";
    }
}
