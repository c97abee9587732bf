/*
 * Shows an evaluation feed: a header holding a banner image and an embedded list, above a
 * refreshable outer list that the base loader class fills through the getter overrides at the
 * bottom. Once the activity exists, the views are looked up, then one GET fetches a JSON object
 * whose "fenxiang" part drives the banner and whose "data" array fills the header list. After
 * parsing, init() starts the base loader. A pull-to-refresh gesture repeats the same parsing,
 * adding the user name and token to the URL when signed in. initView must run before any request,
 * since both callbacks use the fields it sets.
 */
package com.fenlanix.hahaertong.fragment.Found;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.FoundAdapter;
import com.fenlanix.hahaertong.bean.FoundBean;
import com.fenlanix.hahaertong.bean.FoundBean02;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.ui.SxcpWebActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleFragment extends ArticlePageLoaderFragment {
    /**
     * Banner image inside the header view; a tap opens SxcpWebActivity with the share fields from
     * "fenxiang".
     */
    private ImageView image_sxcs;
    private SwipeRefreshLayout swiprefresh;
    private RefreshListView listView;
    /**
     * Embedded list inside the header, filled by initAdapter rather than by the base loader.
     */
    private ListViewForScrollView hearderListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the layout's root gets no layout params from the container.
        return inflater.inflate(R.layout.article_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        initData();
    }

    private void initView() {
        // The header is inflated separately and attached to the outer list, so the banner and
        // embedded list scroll together with the list rows.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sxcp_headerview, null);
        image_sxcs = (ImageView) view.findViewById(R.id.image_sxcs);
        swiprefresh = (SwipeRefreshLayout) ArticleFragment.this.getView().findViewById(R.id.verticalSwipeRefreshLayout);
        listView = (RefreshListView) ArticleFragment.this.getView().findViewById(R.id.list_view);
        // The same color is given twice, so the refresh spinner shows one color throughout.
        swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"),
                Color.parseColor("#ff6634"));
        hearderListView = (ListViewForScrollView) view.findViewById(R.id.listview);
        listView.addHeaderView(view);
        // refreshListener is a field initializer, so it already exists when this runs after
        // construction.
        swiprefresh.setOnRefreshListener(refreshListener);
    }

    private void initData() {
        // The spinner is shown by hand for the first load and hidden in both callbacks.
        swiprefresh.setRefreshing(true);
        // The first load never sends credentials; only a pull-to-refresh adds them. The request is
        // tagged with this fragment.
        OkHttpUtils.get("http://www.kidsapp.example/index.php?app=evaluat")
                .tag(this)
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        swiprefresh.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        swiprefresh.setRefreshing(false);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Without "fenxiang", the banner keeps whatever image, visibility and
                            // click handler it had before.
                            if(jsonObject.has("fenxiang")){
                                Gson gson = new Gson();
                                // The JSON text of "fenxiang" is mapped by Gson onto
                                // FenxiangEntity fields.
                                FoundBean02.FenxiangEntity fenxinEntity = gson.fromJson(jsonObject.get("fenxiang").toString(), FoundBean02.FenxiangEntity.class);
                                // Copied into final locals so the click listener below can capture
                                // them.
                                final String sharetitle = fenxinEntity.getSharetitle();
                                final String desc = fenxinEntity.getDesc();
                                final String imageUrl = fenxinEntity.getImgurl();
                                final String link = fenxinEntity.getLink();
                                final String banner_title = fenxinEntity.getBanner_title();
                                ImageLoader.getInstance().displayImage(fenxinEntity.getTop_imgage(),image_sxcs);
                                // Compared as text, so a JSON number 1 and a string "1" both show
                                // the banner. A missing "is_show" makes get throw JSONException,
                                // which skips the data and init() steps below.
                                if (jsonObject.get("is_show").toString().equals("1")){
                                    image_sxcs.setVisibility(View.VISIBLE);
                                }else {
                                    image_sxcs.setVisibility(View.GONE);
                                }
                                image_sxcs.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.putExtra("url",link);
                                        intent.putExtra("title",sharetitle);
                                        intent.putExtra("content",desc);
                                        intent.putExtra("picture",imageUrl);
                                        intent.putExtra("banner_title",banner_title);
                                        GOTO.execute(getActivity(), SxcpWebActivity.class,intent);
                                    }
                                });
                            }
                            // The array is turned back into a string here and parsed again inside
                            // initAdapter.
                            if(jsonObject.has("data")){
                                initAdapter(jsonObject.get("data").toString());
                            }
                            // Runs whether or not "fenxiang" or "data" were present, but not after
                            // a JSONException.
                            init();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Builds one FoundBean per element and puts a new FoundAdapter on the header list, replacing
     * any earlier adapter. If the text is not an array, or any element is not an object, the
     * exception is caught and the header list keeps its previous adapter.
     */
    private void initAdapter(String data) {
        // A raw List, handed unchecked to FoundAdapter.
        List data1 = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                FoundBean bean = new FoundBean();
                bean.parseJson(array.getJSONObject(i));
                data1.add(bean);
            }
            FoundAdapter myAdapter = new FoundAdapter(getActivity(), data1);
            hearderListView.setAdapter(myAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refresh handler for the swipe gesture; it repeats initData's parsing but picks the URL by
     * sign-in state and tells the user about failures.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Signed in: the HTTPS URL with username and token appended as given. Signed out: the
            // same HTTP URL that initData and getUrl use.
            String url = AuthenticationContext.isAuthenticated()
                    ? "https://www.kidsapp.example/index.php?app=evaluat&username=" + AuthenticationContext.getUserAuthentication().getUsername() + "&token=" + AuthenticationContext.getUserAuthentication().getToken()
                    : "http://www.kidsapp.example/index.php?app=evaluat";

            // Unlike initData, this request carries no tag.
            OkHttpUtils.get(url)
                    .execute(new BeanCallBack<String>() {
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            swiprefresh.setRefreshing(false);
                            // Unlike the first load, a failed refresh also shows a toast.
                            ToastUtil.show(getActivity(),"网络中断，请稍后再试",1);
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            swiprefresh.setRefreshing(false);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if(jsonObject.has("fenxiang")){
                                    Gson gson = new Gson();
                                    FoundBean02.FenxiangEntity fenxinEntity = gson.fromJson(jsonObject.get("fenxiang").toString(), FoundBean02.FenxiangEntity.class);
                                    final String sharetitle = fenxinEntity.getSharetitle();
                                    final String desc = fenxinEntity.getDesc();
                                    final String imageUrl = fenxinEntity.getImgurl();
                                    final String link = fenxinEntity.getLink();
                                    final String banner_title = fenxinEntity.getBanner_title();
                                    ImageLoader.getInstance().displayImage(fenxinEntity.getTop_imgage(),image_sxcs);
                                    // Same rule as the first load: text "1" shows the banner,
                                    // anything else hides it.
                                    if (jsonObject.get("is_show").toString().equals("1")){
                                        image_sxcs.setVisibility(View.VISIBLE);
                                    }else {
                                        image_sxcs.setVisibility(View.GONE);
                                    }
                                    image_sxcs.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent();
                                            intent.putExtra("url",link);
                                            intent.putExtra("title",sharetitle);
                                            intent.putExtra("content",desc);
                                            intent.putExtra("picture",imageUrl);
                                            intent.putExtra("banner_title",banner_title);
                                            GOTO.execute(getActivity(), SxcpWebActivity.class,intent);
                                        }
                                    });
                                }
                                if(jsonObject.has("data")){
                                    initAdapter(jsonObject.get("data").toString());
                                }
                                // Restarts the base loader after each successful refresh parse.
                                init();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    };

    @Override
    public void init() {
        // After super.init(true) the listener is set again. SwipeRefreshLayout holds a single
        // listener, so this fragment's handler is the one in place afterwards.
        super.init(true);
        swiprefresh.setOnRefreshListener(refreshListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        swiprefresh.setOnRefreshListener(refreshListener);
    }


    @Override
    public JsonParser getInstanceBean() {
        // Gives the base loader a new, empty FoundBean on each call.
        return new FoundBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        // Wraps the inherited list field, so the outer rows come from whatever the base loader has
        // put into it.
        return new FoundAdapter(getActivity(), list);
    }

    @Override
    public ListView getListView() {
        // The outer list, which also carries the header view.
        return listView;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return swiprefresh;
    }

    @Override
    public CustomProgressDialog getDialog() {
        // No progress dialog is supplied for the base loader.
        return null;
    }

    @Override
    public View getTopview() {
        // No extra top view is supplied; the banner header is added by initView instead.
        return null;
    }

    @Override
    public String getUrl() {
        // The address the base loader fetches from; it is the same URL as the first load and
        // carries no credentials.
        return "http://www.kidsapp.example/index.php?app=evaluat";
    }
}
