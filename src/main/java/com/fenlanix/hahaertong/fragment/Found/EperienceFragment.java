/*
 * Shows a two-part list screen: a header with an image and an inner list, and a paged main list.
 * The header view is inflated on its own and added to the main list. Its content comes from one
 * GET request, sent on first load and again on each swipe-to-refresh. In the reply, the "share"
 * object sets the header image, whether it shows, and where a tap leads. The "data" array fills
 * the inner list. Every successful reply then calls init(), which hands paging to the base loader
 * through getUrl, getInstanceBean, getAdapter and getListView.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.EperienceAdapter;
import com.fenlanix.hahaertong.bean.EperienceBean;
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

public class EperienceFragment extends ArticlePageLoaderFragment {
    /**
     * Header image; its picture, visibility and click target are reset by each reply that carries
     * "share".
     */
    private ImageView experiencr_image_sxcs;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Main paged list; it gets the header view and is handed to the base loader by getListView.
     */
    private RefreshListView experListView;
    /**
     * Inner list inside the header; it shows only the "data" items from the share request, apart
     * from the paged list.
     */
    private ListViewForScrollView experiencrHearderListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root becomes getView(), which initView searches for the refresh layout and
        // the main list.
        View view = inflater.inflate(R.layout.eperience_fragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, since initData uses swipeRefreshLayout, experiencr_image_sxcs
        // and experiencrHearderListView, which only initView assigns.
        initView();
        initData();
    }
    private void initView(){
        // The header is inflated with no parent, so its image and inner list are found in this
        // view, not in getView().
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.experience_headerview,null);
        //listview头部，经验时时晒
        experiencr_image_sxcs = (ImageView) view.findViewById(R.id.experiencr_image_sxcs);
        swipeRefreshLayout= (SwipeRefreshLayout) getView().findViewById(R.id.experverticalSwipeRefreshLayout);
        experListView= (RefreshListView) getView().findViewById(R.id.exper_list_view);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ff6634"),Color.parseColor("#ff6634"));
        experiencrHearderListView= (ListViewForScrollView) view.findViewById(R.id.experiencr_listview);
        // The header is added as a list header, so it scrolls with the main list's rows.
        experListView.addHeaderView(view);
        //下拉刷新
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }
    /**
     * The URL is rebuilt on every pull, so the login state at that moment decides whether username
     * and token are sent.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener=new SwipeRefreshLayout.OnRefreshListener(){
        @Override
        public void onRefresh() {
            String url="";
            // When a user is logged in, the query gains username and token from the current
            // authentication.
            if (AuthenticationContext.isAuthenticated()){
                url="https://www.app-server.example/index.php?app=evaluat&act=share_experience_new&username="+
                        AuthenticationContext.getUserAuthentication().getUsername()+
                        "&token="+AuthenticationContext.getUserAuthentication().getToken();
            }else {
                url="http://www.app-server.example/index.php?app=evaluat&act=share_experience_new";
            }
            // Both callbacks turn the spinner off first, so a failed pull does not leave it
            // spinning.
            OkHttpUtils.get(url).execute(new BeanCallBack<String>() {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    swipeRefreshLayout.setRefreshing(false);
                    // Only a pull refresh shows this message; the first load in initData fails
                    // silently.
                    ToastUtil.show(getActivity(),"网络中断，请稍后再试",Toast.LENGTH_LONG);
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    swipeRefreshLayout.setRefreshing(false);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // With no "share" key, the header keeps whatever image, visibility and
                        // listener an earlier reply set.
                        if (jsonObject.has("share")){
                            Gson gson=new Gson();
                            // Gson maps the "share" JSON text onto the entity's fields.
                            FoundBean02.FenxiangEntity fenxiangEntity = gson.fromJson(jsonObject.get("share").toString(), FoundBean02.FenxiangEntity.class);
                            // These locals are read later by the click listener, so they are
                            // captured now and must stay effectively final.
                            String sharetitle=fenxiangEntity.getSharetitle();
                            String desc=fenxiangEntity.getDesc();
                            String imgurl=fenxiangEntity.getImgurl();
                            String link=fenxiangEntity.getLink();
                            String title=fenxiangEntity.getBanner_title();
                            ImageLoader.getInstance().displayImage(fenxiangEntity.getTop_imgage(),experiencr_image_sxcs);
                            //是否显示头部图片
                            if (jsonObject.get("is_show").toString().equals("1")){
                                experiencr_image_sxcs.setVisibility(View.VISIBLE);
                            }else {
                                experiencr_image_sxcs.setVisibility(View.GONE);
                            }
                            // Each reply swaps in a new listener holding that reply's link and
                            // texts.
                            experiencr_image_sxcs.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent();
                                    intent.putExtra("url",link);
                                    intent.putExtra("title",sharetitle);
                                    intent.putExtra("content",desc);
                                    intent.putExtra("picture",imgurl);
                                    intent.putExtra("banner_title",title);
                                    // Opens the web screen with the link, titles, description and
                                    // image URL as extras.
                                    GOTO.execute(getActivity(), SxcpWebActivity.class,intent);
                                }
                            });
                        }
                        // The array is turned back into text here and parsed again in initAdapter.
                        if (jsonObject.has("data")){
                            initAdapter(jsonObject.get("data").toString());
                        }
                        // Runs after every reply that parses, even one with neither "share" nor
                        // "data".
                        init();
                    } catch (JSONException e) {
                        // Malformed JSON is only logged; the spinner was already cleared above.
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * First load. It sends the same request and applies the same reply as onRefresh, but shows no
     * message on error.
     */
    private void initData(){
        swipeRefreshLayout.setRefreshing(true);
        String url="";
        if (AuthenticationContext.isAuthenticated()){
            url="https://www.app-server.example/index.php?app=evaluat&act=share_experience_new&username="+
                    AuthenticationContext.getUserAuthentication().getUsername()+
                    "&token="+AuthenticationContext.getUserAuthentication().getToken();
        }else {
            url="http://www.app-server.example/index.php?app=evaluat&act=share_experience_new";
        }
        OkHttpUtils.get(url).execute(new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("share")){
                        Gson gson=new Gson();
                        FoundBean02.FenxiangEntity fenxiangEntity = gson.fromJson(jsonObject.get("share").toString(), FoundBean02.FenxiangEntity.class);
                        String sharetitle=fenxiangEntity.getSharetitle();
                        String desc=fenxiangEntity.getDesc();
                        String imgurl=fenxiangEntity.getImgurl();
                        String link=fenxiangEntity.getLink();
                        String title=fenxiangEntity.getBanner_title();
                        ImageLoader.getInstance().displayImage(fenxiangEntity.getTop_imgage(),experiencr_image_sxcs);
                        //是否显示头部图片
                        if (jsonObject.get("is_show").toString().equals("1")){
                            experiencr_image_sxcs.setVisibility(View.VISIBLE);
                        }else {
                            experiencr_image_sxcs.setVisibility(View.GONE);
                        }
                        experiencr_image_sxcs.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent();
                                intent.putExtra("url",link);
                                intent.putExtra("title",sharetitle);
                                intent.putExtra("content",desc);
                                intent.putExtra("picture",imgurl);
                                intent.putExtra("banner_title",title);
                                GOTO.execute(getActivity(), SxcpWebActivity.class,intent);
                            }
                        });
                    }
                    if (jsonObject.has("data")){
                        initAdapter(jsonObject.get("data").toString());
                    }
                    init();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void initAdapter(String data){
        // A new list is built on each call, so items never pile up across refreshes.
        List<EperienceBean> emperienceBeans= new ArrayList<>();
        emperienceBeans.clear();
        try {
            JSONArray jsonArray = new JSONArray(data);
            // Each element fills a fresh bean through parseJson. One bad element throws, the loop
            // stops, and the inner list keeps its earlier adapter.
            for (int i = 0; i < jsonArray.length(); i++) {
                EperienceBean emperienceBean=new EperienceBean();
                emperienceBean.parseJson(jsonArray.getJSONObject(i));
                emperienceBeans.add(emperienceBean);
            }
            // A new adapter replaces the old one, so the inner list shows only this reply's items.
            EperienceAdapter adapter=new EperienceAdapter(getActivity(),emperienceBeans);
            experiencrHearderListView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void init() {
        // Passes true to the base loader's setup, then registers this fragment's refresh listener
        // again so pulls still reach onRefreshListener.
        super.init(true);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered again on each resume, as well as in initView and init.
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public String getUrl() {
        // The base loader's URL is always the form without username and token, whatever the login
        // state.
        String url="http://www.app-server.example/index.php?app=evaluat&act=share_experience_new";
        return url;
    }

    @Override
    public JsonParser getInstanceBean() {
        // Returns a new bean as the parser for the base loader's items.
        JsonParser jsonParser=new EperienceBean();
        return jsonParser;
    }

    @Override
    public BaseAdapter getAdapter() {
        // Built on the inherited list field, so the adapter shows whatever the base loader
        // collects.
        BaseAdapter adapter=new EperienceAdapter(getActivity(),list);
        return adapter;
    }

    @Override
    public ListView getListView() {
        return experListView;
    }

    @Override
    public View getTopview() {
        // No top view is supplied to the base loader.
        return null;
    }

    @Override
    public CustomProgressDialog getDialog() {
        // No progress dialog is supplied; the swipe spinner is the only load indicator this
        // fragment drives.
        return null;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        // The refresh layout is not handed to the base loader; this fragment drives its spinner
        // and listener itself.
        return null;
    }
}
