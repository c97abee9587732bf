/*
 * Builds the home screen of the app as a fragment on top of HomePageLoaderFragment: the base class
 * drives the paged list through the getters near the end, and this code fills the list's header
 * view with content from one home JSON endpoint. onActivityCreated sets up the status bar, then
 * calls initView, initADPopupWindow, initDingWei, initCity, initGuangGao and initData in that
 * order, so views and popups exist before any network callback touches them. The chosen city, kept
 * in the city field and in preferences, is added to every home request. Separate requests feed the
 * pop-up advert and the city list, and an EventBus message triggers coupon claiming.
 */
package com.fenlanix.hahaertong.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.bean.HzSDKAppLinksBuilder;
import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.pelnovik.hezisdk.views.HzSDKTriggerView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.request.GetRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.ChannelAdapter;
import com.fenlanix.hahaertong.adapter.GoodsRecommendAdapter;
import com.fenlanix.hahaertong.adapter.HomeRecylerviewHorizontalAdapter;
import com.fenlanix.hahaertong.adapter.ListActivityAdapter;
import com.fenlanix.hahaertong.adapter.ZhuanTiAdapter;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.GoodboyBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.UserBean;
import com.fenlanix.hahaertong.bean.UserRecommendBean;
import com.fenlanix.hahaertong.clander.Constants;
import com.fenlanix.hahaertong.huodong.HdhzWebView;
import com.fenlanix.hahaertong.modle.AdressModel;
import com.fenlanix.hahaertong.modle.GuangGaoModel;
import com.fenlanix.hahaertong.modle.ModuleModle;
import com.fenlanix.hahaertong.modle.WelcomeModel;
import com.fenlanix.hahaertong.modle.ZuanTiModle;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.CityUI;
import com.fenlanix.hahaertong.ui.GlobalApplication;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.HomeActivityActivity;
import com.fenlanix.hahaertong.ui.JSWebActivity;
import com.fenlanix.hahaertong.ui.ListenPalyUI;
import com.fenlanix.hahaertong.ui.ListenStudyUI;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.NearbysIntroduceActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouYeXia_QinActivity;
import com.fenlanix.hahaertong.ui.TrainingActivity;
import com.fenlanix.hahaertong.ui.WebActivity;
import com.fenlanix.hahaertong.ui.ZhuanTiUI;
import com.fenlanix.hahaertong.ui.growthrecord.AddChildActivity;
import com.fenlanix.hahaertong.ui.search.SearchActivity;
import com.fenlanix.hahaertong.ui.weike.WeikeAudioUI;
import com.fenlanix.hahaertong.ui.weike.WeikeVideoUI;
import com.fenlanix.hahaertong.utils.CityContext;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DensityUtils;
import com.fenlanix.hahaertong.utils.MessageEvent;
import com.fenlanix.hahaertong.utils.ScreeUtils;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.hahaertong.widget.SmartImageView;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;
import com.fenlanix.lgc.luanbo.UPMarqueeView;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.GridViewForScrollView;
import com.fenlanix.lgc.view.ToolUitl;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class gets its row parser, adapter, list view and helper views from the overridden
 * getters below; everything else here builds and refreshes the header.
 */
@SuppressLint("ValidFragment")
public class HomePageFragment extends HomePageLoaderFragment {
    /**
     * Set in onActivityCreated from getActivity(), so any method that uses it must run after that
     * point.
     */
    private Activity mContext;
    private View rootView;
    private RefreshListView listview;
    private SwipeRefreshLayout swiprefresh;
    public String regionName;
    private List<UserRecommendBean> data;
    private List<View> views;
    private ImageView qiandao;
    private ImageView success;
    private ImageView image_advert;
    private ImageView xingongneng;
    private ImageView imageDismiss;
    private ImageView imageBofang;

    private View toobarBg;
    private Button but_tianjia;

    /**
     * City list from initCity's request; the location dialog in initDingWei looks up the alias for
     * the detected city name here when the user confirms.
     */
    private ArrayList<AdressModel> chenshi = new ArrayList<>();
    GlobalApplication application;
    private LinearLayout lrl_sousuo;
    private View view_tianjia;
    private FrameLayout frl_top;
    private View view_st;
    private RelativeLayout rel_dingwei;

    private ScrollView mScrollView;
    /**
     * City alias picked in this session, either by the location dialog or by the CityUI result.
     * When non-null it takes priority over the saved alias in initData and the refresh listener,
     * and init() passes it to the base class parameters.
     */
    private String city = null;
    /**
     * Becomes true once cached home data has been rendered, after which initData's onSuccess skips
     * its own call to init().
     */
    private boolean iscache = false;

    private static final String TAG = "HomePageFragment";
    private TextView adress;
    private View mHeaderView;
    private View qiandaoview;
    private PopupWindow integralQiandaoWindow;

    /**
     * Pop-up advert shared by initGuangGao, which fills it, and the pop-up's click listeners,
     * which read its item type, ids and picture.
     */
    private WelcomeModel model;
    private UPMarqueeView upview1;

    private View advertHomeView;
    private PopupWindow advertHomeWindow;

    private SmartImageView imageAdvertBanner;
    private SmartImageView imageAdvertJingXuan;


    /**
     * When the system recreates a fragment it uses the no-argument constructor, so xingongneng
     * stays null in that case.
     */
    @SuppressLint("ValidFragment")
    public HomePageFragment(ImageView xingongneng) {
        this.xingongneng = xingongneng;
    }

    public HomePageFragment() {

    }

    /**
     * Subscribes to EventBus here; onDestroy unsubscribes. The layout is inflated with a null
     * parent, so the root's XML layout params are not applied against a container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);//注册eventbus
        rootView = inflater.inflate(R.layout.frgment_shouye_all, null);
        return rootView;
    }

    /**
     * Each time the fragment becomes visible again the window flags and top bar offset are applied
     * again, since another screen in the same activity may have changed them while this one was
     * hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("hidden", hidden + "");
        if (!hidden) {
            View view_st = rootView.findViewById(R.id.view_st);
            // From Lollipop on, content is laid out under the status bar and the bar color is set
            // directly. The top bar frl_top therefore needs a top margin equal to the status bar
            // height to stay clear of it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
                Window window = getActivity().getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // On return the status bar is given a solid color, while onActivityCreated sets it
                // transparent.
                window.setStatusBarColor(getResources().getColor(R.color.baise));
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) frl_top.getLayoutParams();
                // The top bar is 68dp high, converted to pixels for the current density; at 3x
                // density that is 204px.
                layoutParams2.height = Constants.dip2px(mContext, 68);
                // On Oreo and later, notch screens from two vendor skins are checked first and
                // their notch height is used as the margin. Any other device gets the normal
                // status bar height.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (ToolUitl.isEMUINotchScreen(mContext.getWindow())) {
                        layoutParams2.setMargins(0, ToolUitl.getEMUINotchHeight(mContext.getWindow()), 0, 0);
                    } else if (ToolUitl.isMIUINotchScreen(mContext.getWindow())) {
                        layoutParams2.setMargins(0, ToolUitl.getMIUINotchHeight(mContext.getWindow()), 0, 0);
                    } else {
                        layoutParams2.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
                    }
                } else {
                    layoutParams2.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
                }
                frl_top.setLayoutParams(layoutParams2);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4及以上
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                view_st.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs the whole first-time setup. mContext and application are set first because every init
     * method below uses them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        application = (GlobalApplication) getActivity().getApplication();
        frl_top = (FrameLayout) rootView.findViewById(R.id.frl_top);//顶部

        View view_st = rootView.findViewById(R.id.view_st);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The status bar is transparent on first display, so the header content shows through
            // under it.
            window.setStatusBarColor(getResources().getColor(com.uuzuche.lib_zxing.R.color.transparent));
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) frl_top.getLayoutParams();
            layoutParams2.height = Constants.dip2px(mContext, 68);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ToolUitl.isEMUINotchScreen(mContext.getWindow())) {
                    layoutParams2.setMargins(0, ToolUitl.getEMUINotchHeight(mContext.getWindow()), 0, 0);
                } else if (ToolUitl.isMIUINotchScreen(mContext.getWindow())) {
                    layoutParams2.setMargins(0, ToolUitl.getMIUINotchHeight(mContext.getWindow()), 0, 0);
                } else {
                    layoutParams2.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
                }
            } else {
                layoutParams2.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
            }
            frl_top.setLayoutParams(layoutParams2);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4及以上
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            view_st.setVisibility(View.VISIBLE);
        }
        // Order matters: initView finds the views and the header that the later methods fill, and
        // initADPopupWindow creates advertHomeWindow before initGuangGao's callback can show or
        // dismiss it. initDingWei runs before initCity, and both before initData starts the home
        // request.
        initView();
        initADPopupWindow();
        initDingWei();
        initCity();
        initGuangGao();
        initData();
        lrl_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("fromType", "activity");
                GOTO.execute(mContext, SearchActivity.class, intent);
            }
        });
        // Opens the city picker for request code 101 and passes the current city text as its
        // default; onActivityResult handles the choice.
        rel_dingwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //位置
                Intent intent = new Intent(mContext, CityUI.class);
                intent.putExtra("default", adress.getText().toString());
                startActivityForResult(intent, 101);
            }
        });
        //下拉
        swiprefresh.setOnRefreshListener(refreshListener);
    }

    //初始化广告
    private void initAdvertJingXuan(String string) {
        // Hides this advert image and its separator when the server sends an empty array "[]". Any
        // other text shows them, even before it is known to parse.
        if (string.trim().equals("[]")) {
            imageAdvertJingXuan.setVisibility(View.GONE);
            mHeaderView.findViewById(R.id.view_advert).setVisibility(View.GONE);
        } else {
            imageAdvertJingXuan.setVisibility(View.VISIBLE);
            mHeaderView.findViewById(R.id.view_advert).setVisibility(View.VISIBLE);
        }
        try {

            // Each array element is parsed into the same WelcomeModel in turn, so fields set by a
            // later element replace those from an earlier one, and the click handler uses whatever
            // ends up in it.
            JSONArray arrays = new JSONArray(string);
            final WelcomeModel welcomeModel = new WelcomeModel();
            for (int i = 0; arrays.length() > i; i++) {
                JSONObject jsonObject = arrays.getJSONObject(i);
                welcomeModel.parseJson(jsonObject);
            }
            // Loads the picture as a raw bitmap so its size can be read before it is displayed.
            Glide.with(mContext).load(welcomeModel.getPicture()).asBitmap().into( new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        // The view gets the bitmap's width-to-height ratio; a 750×250 image gives
                        // 3.0.
                        imageAdvertJingXuan.setRatio((float) w / h);
                        imageAdvertJingXuan.setImageBitmap(resource);
                        imageAdvertJingXuan.setAdjustViewBounds(true);//保持控件大小，不失真
                    }

                }
            });

            imageAdvertJingXuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Switching on the item code string; a code with no matching case makes the
                    // click do nothing.
                    switch (welcomeModel.getItem()) {
                        case "_is_act":
                            intent.putExtra("id", welcomeModel.getGoods_ID());
                            intent.putExtra("isyouhuiquan", "0");
                            GOTO.execute(mContext, ActivityActivity.class, intent);
                            break;
                        case "_is_course":
                            StatService.trackCustomEvent(mContext, "bkwb_newID", "报课外班");
                            GOTO.execute(mContext, TrainingActivity.class, new Intent());
                            break;
                        case "_is_weike":
                            // A weike item with a blank goods id opens page 6 of
                            // HaHaErTongActivity instead of a single item. With an id, wk_type "1"
                            // opens the audio screen and any other value opens the video screen.
                            if (TextUtils.isEmpty(welcomeModel.getGoods_ID().trim())) {
                                intent.putExtra("numpage", 6);
                                GOTO.execute(mContext, HaHaErTongActivity.class, intent);
                            } else {
                                intent.putExtra("id", welcomeModel.getGoods_ID());
                                if (welcomeModel.getWk_type().equals("1")) {
                                    GOTO.execute(mContext, WeikeAudioUI.class, intent);
                                } else {
                                    GOTO.execute(mContext, WeikeVideoUI.class, intent);
                                }

                            }
                            break;
                        case "_is_holiday":
                            intent.putExtra("url", "http://www.kidsapp.example/mobile/index.php?app=holiday&to_app&id=" + welcomeModel.getGoods_ID());
                            intent.putExtra("title", "");
                            intent.putExtra("from", "fromZhuanTi");
                            GOTO.execute(mContext, ZhuanTiUI.class, intent);
                            break;
                        case "_is_H5":
                            intent.putExtra("url", welcomeModel.getUrl());
                            intent.putExtra("goods_id", welcomeModel.getGoods_ID());
                            // For this H5 advert the picture extra is built by putting the site
                            // prefix in front of the stored path, while initAdvertBanner passes
                            // the picture value unchanged.
                            intent.putExtra("picture", "http://www.kidsapp.example/" + welcomeModel.getPicture());
                            intent.putExtra("content", welcomeModel.getDescription());
                            intent.putExtra("title", welcomeModel.getTitle());
                            intent.putExtra("from", "");
                            GOTO.execute(mContext, JSWebActivity.class, intent);
                            break;
                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //初始化广告
    private void initAdvertBanner(String string) {
        // Same visibility rule as initAdvertJingXuan: only an exact "[]" after trimming hides the
        // banner advert.
        if (string.trim().equals("[]")) {
            imageAdvertBanner.setVisibility(View.GONE);
        } else {
            imageAdvertBanner.setVisibility(View.VISIBLE);
        }
        try {

            // As in initAdvertJingXuan, every element is parsed into one model, so the last one
            // parsed decides what is shown and where a click goes.
            JSONArray arrays = new JSONArray(string);
            final WelcomeModel welcomeModel = new WelcomeModel();
            for (int i = 0; arrays.length() > i; i++) {
                JSONObject jsonObject = arrays.getJSONObject(i);
                welcomeModel.parseJson(jsonObject);
            }
            // The image is not resized here; setRatio gives the view the bitmap's width/height,
            // for example 2.5 for a 1000×400 image.
            Glide.with(mContext).load(welcomeModel.getPicture()).asBitmap().into( new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        imageAdvertBanner.setRatio((float) w / h);
                        imageAdvertBanner.setImageBitmap(resource);
                        imageAdvertBanner.setAdjustViewBounds(true);//保持控件大小，不失真
                    }

                }
            });


            // Click routing matches initAdvertJingXuan's, except that the H5 case passes the
            // picture value unchanged.
            imageAdvertBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    switch (welcomeModel.getItem()) {
                        case "_is_act":
                            intent.putExtra("id", welcomeModel.getGoods_ID());
                            intent.putExtra("isyouhuiquan", "0");
                            GOTO.execute(mContext, ActivityActivity.class, intent);
                            break;
                        case "_is_course":
                            StatService.trackCustomEvent(mContext, "bkwb_newID", "报课外班");
                            GOTO.execute(mContext, TrainingActivity.class, new Intent());
                            break;
                        case "_is_weike":
                            if (TextUtils.isEmpty(welcomeModel.getGoods_ID().trim())) {
                                intent.putExtra("numpage", 6);
                                GOTO.execute(mContext, HaHaErTongActivity.class, intent);
                            } else {
                                intent.putExtra("id", welcomeModel.getGoods_ID());
                                if (welcomeModel.getWk_type().equals("1")) {
                                    GOTO.execute(mContext, WeikeAudioUI.class, intent);
                                } else {
                                    GOTO.execute(mContext, WeikeVideoUI.class, intent);
                                }
                            }
                            break;
                        case "_is_holiday":
                            intent.putExtra("url", "http://www.kidsapp.example/mobile/index.php?app=holiday&to_app&id=" + welcomeModel.getGoods_ID());
                            intent.putExtra("title", "");
                            intent.putExtra("from", "fromZhuanTi");
                            GOTO.execute(mContext, ZhuanTiUI.class, intent);
                            break;
                        case "_is_H5":
                            intent.putExtra("url", welcomeModel.getUrl());
                            intent.putExtra("goods_id", welcomeModel.getGoods_ID());
                            intent.putExtra("picture", welcomeModel.getPicture());
                            intent.putExtra("content", welcomeModel.getDescription());
                            intent.putExtra("title", welcomeModel.getTitle());
                            intent.putExtra("from", "");
                            GOTO.execute(mContext, JSWebActivity.class, intent);
                            break;
                    }


                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the pop-up advert and decides whether to show advertHomeWindow. The request adds
     * username and token when the user is signed in, and is tagged with this fragment.
     */
    private void initGuangGao() {
        model = new WelcomeModel();
        String url1 = "http://www.kidsapp.example/index.php?app=ad_api&act=get_pop";
        if (AuthenticationContext.isAuthenticated()) {
            url1 = "https://www.kidsapp.example/index.php?app=ad_api&act=get_pop&user_name=" + AuthenticationContext.getUserAuthentication().getUsername()
                    + "&token=" +  AuthenticationContext.getUserAuthentication().getToken();
        }
        GetRequest get = (GetRequest) OkHttpUtils.get(url1).tag(this);
        get.execute(new BeanCallBack<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // All elements are parsed into the shared model field, so later elements
                    // overwrite fields set by earlier ones.
                    JSONArray arrays = new JSONArray(s);
                    for (int i = 0; arrays.length() > i; i++) {
                        JSONObject jsonObject = arrays.getJSONObject(i);
                        model.parseJson(jsonObject);
                    }
                    // An empty array from the server means no advert, so the window is dismissed.
                    // The comparison is exact, so "[ ]" or surrounding whitespace would not match.
                    if (s.equals("[]")) {
                        advertHomeWindow.dismiss();
                    } else {
                        // The stored "picture" preference is the picture of the last advert the
                        // user clicked or closed; the click listeners in initADPopupWindow save
                        // it.
                        final String guanggao = PreferencesUtil.getGuanggao(mContext, "picture");
                        // This branch is taken whenever the stored value is not exactly the empty
                        // string. With nothing stored the else branch below shows the advert
                        // without comparing.
                        if (!guanggao.equals("") || !TextUtils.isEmpty(guanggao.trim())) {
                            // Same picture as the one already acted on means the user has seen
                            // this advert, so it is not shown again.
                            if (guanggao.equals(model.getPicture())) {
                                advertHomeWindow.dismiss();
                            } else {
                                // A new advert has arrived, so the stored picture is cleared
                                // before loading it.
                                PreferencesUtil.saveClear(mContext, "picture");
                                Glide.with(((Activity) mContext))
                                        .load(model.getPicture())
                                        .asBitmap()
                                        .placeholder(R.drawable.tudiushi)
                                        .error(R.drawable.tudiushi)
                                        .into( new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                if (resource != null) {
                                                    int w = resource.getWidth();
                                                    int h = resource.getHeight();
                                                    ViewGroup.LayoutParams iv = image_advert.getLayoutParams();
                                                    // The image width is the screen width less 30dp, and
                                                    // the height keeps the bitmap's aspect ratio. For
                                                    // example, a 600×800 bitmap on a 1080px screen at 3x
                                                    // density gets width 1080 − 90 = 990 and height 800
                                                    // × 990 / 600 = 1320.
                                                    iv.width = ScreeUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 30);
                                                    int width = iv.width;
                                                    iv.height = (int) (h * ((float) width / w));
                                                    image_advert.setPadding(0, 0, 0, 0);
                                                    image_advert.setLayoutParams(iv);
                                                    image_advert.setImageBitmap(resource);
                                                }

                                            }
                                        });

                                // Coupon adverts depend on the application's coupon flag: a
                                // signed-in user who already holds the coupon gets no pop-up.
                                // Otherwise it is shown after one second, while other advert types
                                // show at once.
                                if (model != null) {
                                    if (model.getItem().equals("_is_coupon")) {
                                        if (AuthenticationContext.isAuthenticated()) {
                                            if (application.getCoupons()) {
                                                advertHomeWindow.dismiss();
                                            } else {
                                                //彈出窗口
                                                new Handler().postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // The 1000ms delay runs on a Handler created on the
                                                        // main thread, so the window is shown from that
                                                        // thread after the delay.
                                                        advertHomeWindow.showAtLocation(advertHomeView, Gravity.CENTER, 0, 0);
                                                    }
                                                }, 1000);
                                            }
                                        } else {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    advertHomeWindow.showAtLocation(advertHomeView, Gravity.CENTER, 0, 0);
                                                }
                                            }, 1000);
                                        }
                                    } else {
                                        advertHomeWindow.showAtLocation(advertHomeView, Gravity.CENTER, 0, 0);
                                    }
                                } else {
                                    advertHomeWindow.dismiss();
                                }

                            }
                        } else {
                            // First-time path with no stored picture: clear, load and show under
                            // the same coupon rules as above.
                            PreferencesUtil.saveClear(mContext, "picture");
                            Glide.with(((Activity) mContext))
                                    .load(model.getPicture())
                                    .asBitmap()
                                    .placeholder(R.drawable.tudiushi)
                                    .error(R.drawable.tudiushi)
                                    .into( new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            if (resource != null) {
                                                int w = resource.getWidth();
                                                int h = resource.getHeight();
                                                ViewGroup.LayoutParams iv = image_advert.getLayoutParams();
                                                iv.width = ScreeUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 30);
                                                int width = iv.width;
                                                iv.height = (int) (h * ((float) width / w));
                                                image_advert.setLayoutParams(iv);
                                                image_advert.setImageBitmap(resource);
                                            }

                                        }
                                    });

                            if (model != null) {
                                if (model.getItem().equals("_is_coupon")) {
                                    if (AuthenticationContext.isAuthenticated()) {
                                        if (application.getCoupons()) {
                                            advertHomeWindow.dismiss();
                                            // Returns from onSuccess; no code follows in this
                                            // branch, so the only effect is ending the callback
                                            // after the dismissal.
                                            return;
                                        } else {
                                            //彈出窗口
                                            new Handler().postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    advertHomeWindow.showAtLocation(advertHomeView, Gravity.CENTER, 0, 0);
                                                }
                                            }, 1000);
                                        }
                                    } else {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                advertHomeWindow.showAtLocation(advertHomeView, Gravity.CENTER, 0, 0);
                                            }
                                        }, 1000);
                                    }
                                } else {
                                    advertHomeWindow.showAtLocation(advertHomeView, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                advertHomeWindow.dismiss();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds the full-screen pop-up advert once and wires its three click targets: the advert
     * image, the close icon and the success image shown after a coupon is claimed. Each target
     * saves the current picture in preferences, which is what initGuangGao compares against to
     * avoid showing the same advert again.
     */
    private void initADPopupWindow() {
        advertHomeView = LayoutInflater.from(mContext).inflate(R.layout.advert_home, null);
        image_advert = (ImageView) advertHomeView.findViewById(R.id.image_advert);
        success = (ImageView) advertHomeView.findViewById(R.id.success);
        imageDismiss = (ImageView) advertHomeView.findViewById(R.id.image_dismiss);

        // Fills the screen, takes focus and accepts outside touches; the visible advert sits
        // inside advert_home's own layout.
        advertHomeWindow = new PopupWindow(advertHomeView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        advertHomeWindow.setFocusable(true);
        advertHomeWindow.setOutsideTouchable(true);
        // A fully transparent background drawable is set; on older platform versions a PopupWindow
        // needs one before outside touches or Back can dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        advertHomeWindow.setBackgroundDrawable(dw);
        // Clipping is turned off so the window may extend over the status bar area.
        advertHomeWindow.setClippingEnabled(false);
        advertHomeWindow.dismiss();


        // Saving the picture first marks this advert as seen even if the user goes on to another
        // screen.
        image_advert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (model != null) {
                    PreferencesUtil.saveGuanggao(mContext, "picture", model.getPicture());
                    Intent intent = new Intent();
                    switch (model.getItem()) {
                        case "_is_H5":
                            advertHomeWindow.dismiss();
                            intent.putExtra("url", model.getUrl());
                            intent.putExtra("goods_id", model.getGoods_ID());
                            intent.putExtra("picture", model.getPicture());
                            intent.putExtra("content", model.getDescription());
                            intent.putExtra("title", model.getTitle());
                            intent.putExtra("from", "");
                            GOTO.execute(mContext, JSWebActivity.class, intent);
                            break;
                        case "_is_act":
                            advertHomeWindow.dismiss();
                            intent.putExtra("id", model.getGoods_ID());
                            intent.putExtra("isyouhuiquan", "0");
                            GOTO.execute(mContext, ActivityActivity.class, intent);
                            break;
                        case "_is_holiday":
                            advertHomeWindow.dismiss();
                            intent.putExtra("url", "http://www.kidsapp.example/mobile/index.php?app=holiday&to_app&id=" + model.getGoods_ID());
                            intent.putExtra("title", "");
                            intent.putExtra("from", "fromZhuanTi");
                            GOTO.execute(mContext, ZhuanTiUI.class, intent);
                            break;
                        case "_is_course":
                            advertHomeWindow.dismiss();
                            intent.putExtra("shop_id", "null");
                            intent.putExtra("goods_id", model.getGoods_ID());
                            intent.putExtra("isnearbysxiangqing", 1);
                            GOTO.execute(mContext, NearbysCourseXiangQingActivity.class, intent);
                            break;
                        // Coupon adverts stay open: a signed-in user is sent to share the coupon,
                        // and a guest is sent to log in. Claiming itself happens later through the
                        // EventBus message with code "3".
                        case "_is_coupon":
                            if (AuthenticationContext.isAuthenticated()) {
                                ShareUtil.shareCoupons(mContext, model.getTitle(), model.getDes(),
                                        model.getLink(), model.getPic(), "HomePageFragment", model.getUrl());
                            } else {
                                GOTO.execute(mContext, LoginHomeActivity.class, intent);
                            }
                            break;
                    }


                }
            }
        });

        // Closing also saves the picture, so a dismissed advert is not shown again until its
        // picture changes.
        imageDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PreferencesUtil.saveGuanggao(mContext, "picture", model.getPicture());
                advertHomeWindow.dismiss();
            }
        });
        // Tapping the success image records that coupons were taken, which makes initGuangGao skip
        // later coupon adverts for a signed-in user.
        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PreferencesUtil.saveGuanggao(mContext, "picture", model.getPicture());
                application.setCoupons(true);
                advertHomeWindow.dismiss();
            }
        });

    }

    /**
     * Runs on the main thread; only messages with code "3" are handled, and their payload is a URL
     * prefix passed to getCoupons after a 5-second delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if (event.getCode().equals("3")) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    getCoupons(event.getMessage());

                }
            }, 5000);
        }
    }

    /**
     * Claims a coupon by GET to the given URL with the signed-in user's id appended, so it needs
     * an authenticated user.
     */
    private void getCoupons(String url) {

        // For example, a prefix ending in "uid=" and user id 42 give a URL ending in "uid=42".
        url = url + AuthenticationContext.getUserAuthentication().getUserId();
        Log.e("VerticalFragmentNew1", " url== " + url);
        Http.get(mContext, url, new JsonDataInvoker() {

            @Override
            public void onError(Context context) {
                // A network failure clears the application's coupon flag so the coupon advert can
                // be offered again.
                application.setCoupons(false);
                ToastUtil.show(mContext, "网络连接失败，未能成功领取优惠券", 0);
            }

            @Override
            public void invoke(JSONObject result) {
                // Any response from the server sets the coupon flag and hides the close icon
                // before the code is checked.
                application.setCoupons(true);
                imageDismiss.setVisibility(View.GONE);
                Log.e("VerticalFragmentNew1", " result== " + result);
                try {
                    // Code 200 and code 300 each swap the advert image for a different result
                    // image. Any other code shows the server's "data" text as a toast.
                    if (result.has("code") && result.getInt("code") == 200) {
                        image_advert.setVisibility(View.GONE);
                        success.setVisibility(View.VISIBLE);
                        success.setImageResource(R.drawable.get_success);
                    } else if (result.has("code") && result.getInt("code") == 300) {
                        image_advert.setVisibility(View.GONE);
                        success.setVisibility(View.VISIBLE);
                        success.setImageResource(R.drawable.coupon_yl);
                    } else {
                        ToastUtil.show(mContext, result.get("data").toString(), 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the saved city name when there is one. Otherwise it shows the current city from
     * CityContext, or a fixed default city name when that is blank. It then requests the full city
     * list in the background.
     */
    private void initCity() {
        String cityName = PreferencesUtil.getString(mContext, "cityName");
        if (cityName != null && cityName.length() > 0) {
            adress.setText(cityName);
        } else {
            if (TextUtils.isEmpty(CityContext.getCurrentCityName().trim())) {
                adress.setText("上海");
            } else {
                adress.setText(CityContext.getCurrentCityName());
            }

        }

        GetRequest get = (GetRequest) OkHttpUtils.get("http://www.kidsapp.example/index.php?app=city_act&act=city_list&client_type=APP").tag(this);
        get.execute(new BeanCallBack<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                try {
                    // Each item of "data" becomes an AdressModel appended to chenshi. A parse
                    // error stops at that item and leaves the earlier ones in the list.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray array = jsonObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        AdressModel bean = new AdressModel();
                        JSONObject object = array.getJSONObject(i);
                        bean.parseJson(object);
                        chenshi.add(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * City name from the last known location, or null when no location is available.
     */
    private String currentCityName = null;

    //位置提示
    private void initDingWei() {
        // Uses the location already held by HaHaErTongActivity and does not start a new lookup.
        BDLocation location = HaHaErTongActivity.getLocation();
        if (location != null) {
            currentCityName = location.getCity();
        }
        // The non-short-circuit | binds tighter than &&, so this reads as: a non-empty name, not
        // containing the shown city text, and containing any one of the three listed city names.
        // The null check comes first, so the later calls never see null.
        if (currentCityName != null && currentCityName.length() > 0 && !currentCityName.contains(adress.getText().toString()) && currentCityName.contains("上海") | currentCityName.contains("北京") | currentCityName.contains("重庆")) {
            XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(mContext);
            // The last character of the location's city name is dropped for display and matching;
            // a name of length 3 yields its first 2 characters.
            builder.setMessage("检测到你当前的城市为" + currentCityName.substring(0, currentCityName.length() - 1) + ", 是否切换?");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    adress.setText(currentCityName.substring(0, currentCityName.length() - 1));
                    // The alias comes from chenshi, which initCity fills asynchronously. If the
                    // list has not arrived or no region name matches, city keeps its previous
                    // value.
                    for (int i = 0; i < chenshi.size(); i++) {
                        if (currentCityName.substring(0, currentCityName.length() - 1).equals(chenshi.get(i).getRegion_name())) {
                            city = chenshi.get(i).getAlias();
                        }
                    }
                    // Reloads the header for the new city, then saves the name and alias so later
                    // launches and requests use them.
                    initData();
                    PreferencesUtil.saveString(mContext, "cityName", currentCityName.substring(0, currentCityName.length() - 1));
                    PreferencesUtil.saveString(mContext, "cityAlias", city);
                    init();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Loads the home JSON for the current city and renders every header section. The city is taken
     * from the city field first, then the saved alias, then CityContext.
     */
    private void initData() {
        // The refresh spinner starts here and stops in onSuccess or onError. A cache-only result
        // does not stop it.
        swiprefresh.setRefreshing(true);
        String city1 = PreferencesUtil.getString(mContext, "cityAlias");
        String  url1;
        if (city != null) {
            url1 = "https://www.kidsapp.example/index.php?app=wap_default&city=" + city;
        } else {
            if (!city1.equals("")) {
                url1 = "https://www.kidsapp.example/index.php?app=wap_default&city=" + city1;
            } else {
                url1 = "https://www.kidsapp.example/index.php?app=wap_default&city=" + CityContext.getCurrentCity();
            }
        }
        Log.e("city", "city==" + city1);
        // Signed-in users get username and token added so the server can return per-user data such
        // as hs_child_info.
        if (AuthenticationContext.isAuthenticated()) {
            url1 += "&username=" + AuthenticationContext.getUserAuthentication().getUsername()
                    + "&token=" + AuthenticationContext.getUserAuthentication().getToken();
        }
        // 日志中不输出token
        Log.e("home_url", "home_url===" + url1.split("&token=")[0]);
        // With REQUEST_FAILED_READ_CACHE the library reads the response stored under "homeCache"
        // only when the network request fails, so onCacheSuccess runs only in that case.
        GetRequest get = (GetRequest) OkHttpUtils.get(url1)
                .tag(this)
                .cacheKey("homeCache")
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);// 如果网络请求失败，则读取缓存

        get.execute(new BeanCallBack<String>() {

            @Override
            public void onCacheSuccess(String s, Call call) {
                frl_top.setVisibility(View.VISIBLE);
                // Marking the cache as shown makes the later onSuccess skip init(), so the base
                // list is not started twice.
                iscache = true;
                try {
                    JSONObject bean = new JSONObject(s);
                    // The cached response renders the same sections as onSuccess except the two
                    // advert images and the add-child prompt.
                    initLunBo(bean.get("floors").toString());
                    initJump(bean.get("module").toString());
                    //初始化精选栏目数据
                    weekJingXuan(bean.get("goodboy").toString());
                    //特别专题
                    specialList(bean.get("holiday").toString());
                    initGoodRecommend(bean.get("goods_recommend").toString());
                    marqueeUi(bean.get("child_recommend").toString());
                    init();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The top bar is made visible again here because the refresh listener hides it while
            // loading.
            @Override
            public void onError(Call call, Response response, Exception exception) {
                swiprefresh.setRefreshing(false);
                frl_top.setVisibility(View.VISIBLE);
                ToastUtil.show(mContext, "网络中断，请稍后再试", 1);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                swiprefresh.setRefreshing(false);
                try {
                    frl_top.setVisibility(View.VISIBLE);
                    JSONObject bean = new JSONObject(s);
                    //轮播图
                    initLunBo(bean.get("floors").toString());
                    //模块跳转
                    initJump(bean.get("module").toString());
                    //初始化精选栏目数据
                    weekJingXuan(bean.get("goodboy").toString());
                    //特别专题
                    specialList(bean.get("holiday").toString());
                    initGoodRecommend(bean.get("goods_recommend").toString());
                    marqueeUi(bean.get("child_recommend").toString());
                    // The two advert images are filled only from a live response.
                    initAdvertBanner(bean.get("banner_bottom").toString());
                    initAdvertJingXuan(bean.get("home_mid").toString());
                    // hs_child_info "0" means the signed-in user has no child, so the add-child
                    // row and button are shown. Guests always see them, since their click asks
                    // them to log in.
                    String hs_child_info = CommonUtil.getProString(bean, "hs_child_info");

                    if (AuthenticationContext.isAuthenticated()) {
                        if (hs_child_info.equals("0")) {
                            //没有孩子
                            lrlTianjiaXiaohai.setVisibility(View.VISIBLE);
                            but_tianjia.setVisibility(View.VISIBLE);
                            lrlTianjiaXiaohai.setOnClickListener(new TianjiaClickListener());
                            but_tianjia.setOnClickListener(new TianjiaClickListener());
                        } else {
                            //有孩子
                            lrlTianjiaXiaohai.setVisibility(View.GONE);
                            view_tianjia.setVisibility(View.GONE);
                            but_tianjia.setVisibility(View.GONE);
                        }
                    } else {
                        lrlTianjiaXiaohai.setVisibility(View.VISIBLE);
                        but_tianjia.setVisibility(View.VISIBLE);
                        lrlTianjiaXiaohai.setOnClickListener(new TianjiaClickListener());
                        but_tianjia.setOnClickListener(new TianjiaClickListener());
                    }

                    if (!iscache) {
                        init();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /* 添加小孩 */
    class TianjiaClickListener implements View.OnClickListener {

        /**
         * Signed-in users go straight to AddChildActivity. Guests are sent to log in with request
         * code 1001, and onActivityResult reloads the home data after a successful login.
         */
        @Override
        public void onClick(View view) {
            //添加小孩
            StatService.trackCustomEvent(mContext, "home_addChildId", "首页添加小孩");
            if (AuthenticationContext.isAuthenticated()) {
                Intent intent = new Intent();
                intent.putExtra("ChildClassType", "");
                GOTO.execute(mContext, AddChildActivity.class, intent);
            } else {
                Intent intent = new Intent(mContext,LoginHomeActivity.class);
                startActivityForResult(intent, 1001);
            }
        }
    }

    //初始化推荐商品
    private void initGoodRecommend(String string) {
        // Builds the recommended goods list from the array. An empty array hides the list, but the
        // adapter is still set.
        ListView gridview = (ListView) mHeaderView.findViewById(R.id.home_goodrecommend);
        try {
            final ArrayList<ActivityBean> goodsrecommend = new ArrayList<>();
            JSONArray jArray = new JSONArray(string);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json = jArray.getJSONObject(i);
                ActivityBean newBean = new ActivityBean();
                newBean.parseJson(json);
                goodsrecommend.add(newBean);
            }
            if (goodsrecommend.size() == 0) {
                gridview.setVisibility(View.GONE);
            }
            GoodsRecommendAdapter goodsRecommendAdapter = new GoodsRecommendAdapter(mContext, goodsrecommend);
            gridview.setAdapter(goodsRecommendAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化轮播图
    private void initLunBo(String string) {
        // Parses the carousel items and removes each picture from the image loader's disk and
        // memory caches before display, so a changed image at the same URL is downloaded again.
        Banner banner = (Banner) mHeaderView.findViewById(R.id.banner);
        try {
            JSONArray jArray = new JSONArray(string);
            List<String> images = new ArrayList<>();
            final List<GuangGaoModel> infos = new ArrayList<>();
            //清除轮播图片的本地缓存
            ImageLoader imageLoader = ImageLoader.getInstance();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json = jArray.getJSONObject(i);
                GuangGaoModel newBean = new GuangGaoModel();
                newBean.parseJson(json);

                DiskCacheUtils.removeFromCache(newBean.getPicture(), imageLoader.getDiskCache());
                MemoryCacheUtils.removeFromCache(newBean.getPicture(), imageLoader.getMemoryCache());
                infos.add(newBean);
            }
            for (GuangGaoModel info : infos) {
                images.add(info.getPicture());
            }
            // The images list keeps the order of infos, so banner position n maps to infos entry
            // n.
            banner.setBannerStyle(1);
            //设置图片加载器
            banner.setImages(images).setImageLoader(new com.youth.banner.loader.ImageLoader(){
                // Each banner image is loaded with caching off in memory and on disk, using
                // RGB_565 to halve the bitmap memory of ARGB_8888.
                @Override
                public void displayImage(Context context, Object path,ImageView imageView) {
                    //设置显示图片的相关参数
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.tudiushi) //url为空时显示的图片
                            .showImageOnFail(R.drawable.tudiushi) //加载失败时显示的图片
                            .showImageOnLoading(R.drawable.tudiushi) //加载时显示的图片
                            .cacheInMemory(false) //设置下载的图片是否缓存在内存中
                            .cacheOnDisk(false) //设置下载的图片是否缓存在磁盘上
                            .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                            .imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
                            .build();//构建完成

                    //调用ImageLoader对象的displayImage()方法显示图片
                    ImageLoader.getInstance().displayImage((String) path,imageView,options);
                }
            }).start();
            //设置轮播图点击事件
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    StatService.trackCustomEvent(mContext, "bannerID", "banner");
                    Intent intent = new Intent();
                    // The position is reduced modulo the item count; with 3 items, position 5 maps
                    // to index 2. An item with a null type ignores the click.
                    if (infos.get(position % infos.size()).getItem() == null) {
                        return;
                    } else {
                        int type;

                        // Maps the item code string to a small number first, then acts on the
                        // number. Unknown codes get -1 and fall to the default web page.
                        switch (infos.get(position % infos.size()).getItem()) {
                            case "_is_act":
                                type = 0;
                                break;
                            case "_is_ad":
                                type = 2;
                                break;
                            case "_is_holiday":
                                type = 1;
                                break;
                            case "_is_H5":
                                type = 3;
                                break;
                            case "_is_weike":
                                type = 4;
                                break;
                            default:
                                type = -1;
                                break;

                        }
                        switch (type) {
                            case 0:
                                intent.putExtra("id", infos.get(position % infos.size()).getGoods_ID());
                                intent.putExtra("isyouhuiquan", "0");
                                GOTO.execute(mContext, ActivityActivity.class, intent);
                                break;
                            case 1:
                                intent.putExtra("url", "http://www.kidsapp.example/mobile/index.php?app=holiday&to_app&id=" + infos.get(position % infos.size()).getGoods_ID());
                                intent.putExtra("title", "");
                                intent.putExtra("from", "fromZhuanTi");
                                GOTO.execute(mContext, ZhuanTiUI.class, intent);
                                break;
                            case 2:
                                // Type 2 needs a signed-in user: guests get a dialog that can only
                                // be closed by its buttons, and signed-in users get the HzSDK
                                // trigger from initBannerHdhz.
                                if (!AuthenticationContext.isAuthenticated()) {
                                    XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(mContext);
                                    builder.setTitle("提示");
                                    builder.setMessage("登陆后才能参与抽奖活动哦");
                                    builder.setPositiveButton("立即登录", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent();
                                            intent.putExtra("Login", "banner");
                                            GOTO.execute(mContext, LoginHomeActivity.class, intent);
                                        }

                                    });
                                    builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    Dialog dialog = builder.create();
                                    dialog.setCancelable(false);
                                    dialog.show();
                                } else {
                                    initBannerHdhz();
                                }
                                break;
                            case 3:
                                intent.putExtra("url", infos.get(position % infos.size()).getUrl());
                                intent.putExtra("title", infos.get(position % infos.size()).getTitle());
                                intent.putExtra("picture", infos.get(position % infos.size()).getPicture());
                                intent.putExtra("content", infos.get(position % infos.size()).getDescription());
                                intent.putExtra("from", "");
                                GOTO.execute(mContext, JSWebActivity.class, intent);
                                break;
                            case 4:
                                // Weike items with a blank goods id open page 6 of
                                // HaHaErTongActivity; otherwise wk_type "1" chooses audio and any
                                // other value video.
                                if (TextUtils.isEmpty(infos.get(position % infos.size()).getGoods_ID().trim())) {
                                    intent.putExtra("numpage", 6);
                                    GOTO.execute(mContext, HaHaErTongActivity.class, intent);
                                } else {
                                    intent.putExtra("id", infos.get(position % infos.size()).getGoods_ID());
                                    if (infos.get(position % infos.size()).getWk_type().equals("1")) {
                                        GOTO.execute(mContext, WeikeAudioUI.class, intent);
                                    } else {
                                        GOTO.execute(mContext, WeikeVideoUI.class, intent);
                                    }
                                }

                                break;
                            // Unknown types open a shareable web page with the item's url, title,
                            // picture and description.
                            default:
                                intent.putExtra("url", infos.get(position % infos.size()).getUrl());
                                intent.putExtra("title", infos.get(position % infos.size()).getTitle());
                                intent.putExtra("picture", infos.get(position % infos.size()).getPicture());
                                intent.putExtra("content", infos.get(position % infos.size()).getDescription());
                                intent.putExtra("activity", "needShare");
                                GOTO.execute(mContext, WebActivity.class, intent);
                                break;
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the module grid and sets click routing by position: the last cell opens its target
     * URL, the one before it opens the weike page, and the rest open HomeActivityActivity.
     */
    private void initJump(String string) {

        GridViewForScrollView gridview = (GridViewForScrollView) mHeaderView.findViewById(R.id.home_grid);
        try {
            // moduleList holds every module for the grid; moduleListExtra keeps only those with
            // status "1" and is handed to HomeActivityActivity.
            List moduleList = new ArrayList();
            List moduleListExtra = new ArrayList();
            JSONArray jArray = new JSONArray(string);
            for (int i = 0; i < jArray.length(); i++) {
                ModuleModle newBean = new ModuleModle();
                newBean.parseJson(jArray.getJSONObject(i));

                moduleList.add(newBean);
                if ("1".equals(newBean.getStatus())) {
                    moduleListExtra.add(newBean);
                }

            }
            // With no modules, the grid gets no adapter or click listener.
            if (moduleList.size() > 0) {
                ChannelAdapter channelAdapter = new ChannelAdapter(mContext, moduleList);
                gridview.setAdapter(channelAdapter);
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.d(TAG, "position: " + i);
                        // Example with 5 modules: index 4 opens a web page, index 3 opens the
                        // weike page, and indexes 0–2 open HomeActivityActivity. With a single
                        // module, index 0 is the last one and opens the web page.
                        if (i == moduleList.size() - 1) {
                            ModuleModle moduleModle = (ModuleModle) moduleList.get(i);
                            if (moduleModle != null) {
                                Log.d(TAG, "moduleList: " + moduleList);
                                Intent intent = new Intent();
                                Log.d(TAG, "target_url: " + moduleModle.getTarget_url());
                                intent.putExtra("url", moduleModle.getTarget_url());
                                intent.putExtra("title", moduleModle.getTarget_title());
                                intent.putExtra("activity", "notShare");
                                intent.setClass(mContext, WebActivity.class);
                                mContext.startActivity(intent);
                            }
                            return;
                        } else if (moduleList.size() > 1 && i == moduleList.size() - 2) {
                            // Sets a preference flag before opening page 6, marking that the weike
                            // page was reached from the home grid.
                            Intent intent = new Intent();
                            intent.putExtra("numpage", 6);
                            PreferencesUtil
                                    .putAndApply(mContext, "from_homepage_to_weike", true);
                            GOTO.execute(mContext, HaHaErTongActivity.class, intent);
                        } else {
                            Intent intent = new Intent();
                            // A null saved alias falls back to CityContext's current city.
                            String city = PreferencesUtil.getString(mContext, "cityAlias");
                            if (city == null) {
                                city = CityContext.getCurrentCity();
                            }
                            intent.putExtra("city", city);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("modulelist", (Serializable) moduleListExtra);

                            intent.putExtras(bundle);

                            // The position sent is the module's index within the status-"1" list.
                            // A module not in that list gives -1.
                            intent.putExtra("position", moduleListExtra.indexOf(moduleList.get(i)));
                            intent.putExtra("hahaertong", "");
                            GOTO.execute(mContext, HomeActivityActivity.class, intent);
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the scrolling marquee of user activity. Clearing data and views first keeps
     * repeated loads from adding rows twice.
     */
    private void marqueeUi(String string) {
        try {
            data.clear();
            views.clear();
            JSONArray jArray = new JSONArray(string);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json = jArray.getJSONObject(i);
                UserRecommendBean newBean = new UserRecommendBean();
                newBean.parseJson(json);
                data.add(newBean);
            }
            for (int i = 0; i < data.size(); i++) {
                // One row per entry, showing "@" plus the user name, a verb chosen by dis_type,
                // and the item name.
                LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.home_page_item_view, null);
                TextView tv1 = (TextView) view.findViewById(R.id.tv1);
                TextView tv3 = (TextView) view.findViewById(R.id.title_text);
                TextView tv2 = (TextView) view.findViewById(R.id.tv2);
                // dis_type values without a case leave the label text from the row layout.
                switch (data.get(i).getDis_type()){
                    case "reservation":
                        tv3.setText("参加了");
                        break;
                    case "review":
                        tv3.setText("评论了");
                        break;
                    case "article":
                        tv3.setText("发表了");
                        break;
                    case "babyshow":
                        tv3.setText("发布了");
                        break;
                    case "share":
                        tv3.setText("发布了");
                        break;
                }
                tv1.setText("@" + data.get(i).getUser_name());
                tv2.setText(data.get(i).getGoods_name());
                views.remove(view);
                views.add(view);
                // The marquee is given the list after every addition; the last call carries every
                // row.
                upview1.setViews(views);

            }

            //监听条点击
            upview1.setOnClickListener(new View.OnClickListener() {

                // A tap anywhere on the marquee opens page 6 with a preference flag set; no single
                // row is opened.
                @Override
                public void onClick(View arg0) {
                    StatService.trackCustomEvent(mContext, "fansID", "童粉推荐");
                    Intent intent = new Intent();
                    intent.putExtra("numpage", 6);
                    PreferencesUtil
                            .putAndApply(mContext, "from_tongfen", true);
                    GOTO.execute(mContext, HaHaErTongActivity.class, intent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the weekly picks in a horizontal RecyclerView, and a tap on item n passes goodsss
     * entry n to clickItem.
     */
    private void weekJingXuan(String string) {
        RecyclerView recyclerview_horizontal = (RecyclerView) mHeaderView.findViewById(R.id.home_recyclerview_horizontal);

        try {
            //1.准备数据源
            final List<GoodboyBean> goodsss = new ArrayList<>();
            JSONArray jArray2 = new JSONArray(string);
            //数据集合
            for (int i = 0; i < jArray2.length(); i++) {
                JSONObject json = jArray2.getJSONObject(i);
                GoodboyBean newBean = new GoodboyBean();
                newBean.parseJson(json);
                goodsss.add(newBean);
            }
            if (goodsss.size() >= 0) {
                //2.设置布局管理器
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                //②设置方向
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                // A LinearLayoutManager set to HORIZONTAL makes the RecyclerView scroll sideways.
                recyclerview_horizontal.setLayoutManager(linearLayoutManager);
                //3.设置适配器
                HomeRecylerviewHorizontalAdapter adapter = new HomeRecylerviewHorizontalAdapter(mContext, goodsss);
                recyclerview_horizontal.setAdapter(adapter);
                //5.设置点击事件
                adapter.setItemClickListener(new HomeRecylerviewHorizontalAdapter.MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        clickItem(goodsss.get(position));
                    }
                });
            } else {
                //隐藏组件
                mHeaderView.findViewById(R.id.view_zhuanti).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a picked item by its item code. The content field holds an id for most types and a
     * URL for the web types.
     */
    private void clickItem(GoodboyBean bean) {
        Intent intent = new Intent();
        switch (bean.getItem()) {
            case "_is_act":
                intent.putExtra("id", bean.getContent());//获取到活动的id
                intent.putExtra("isyouhuiquan", "0");//不是从优惠券列表跳转
                GOTO.execute(mContext, ActivityActivity.class, intent);
                break;
            case "_is_course":
                intent.putExtra("shop_id", "null");
                intent.putExtra("goods_id", bean.getContent());
                intent.putExtra("isnearbysxiangqing", 1);
                GOTO.execute(mContext, NearbysCourseXiangQingActivity.class, intent);
                break;
            case "_is_study":
                intent.putExtra("id", bean.getContent());
                GOTO.execute(mContext, ListenStudyUI.class, intent);
                break;
            case "_is_store":
                intent.putExtra("id", bean.getContent());
                GOTO.execute(mContext, NearbysIntroduceActivity.class, intent);
                break;
            case "_is_act_list":
                intent.putExtra("name", bean.getType());
                intent.putExtra("cate_id", bean.getContent());
                GOTO.execute(mContext, ShouYeXia_QinActivity.class, intent);
                break;
            case "_is_holiday":
                intent.putExtra("url", "http://www.kidsapp.example/mobile/index.php?app=holiday&to_app&id=" + bean.getContent());
                intent.putExtra("title", "");
                intent.putExtra("from", "fromZhuanTi");
                GOTO.execute(mContext, ZhuanTiUI.class, intent);
                break;
            // String switch cases are case-sensitive, so "_is_H5" and "_is_h5" are separate: the
            // first takes its title from goods_name and its content from type, the second its
            // title from type.
            case "_is_H5":
                intent.putExtra("title", bean.getGoods_name());
                intent.putExtra("content",bean.getType());
                intent.putExtra("url", bean.getContent());
                intent.putExtra("picture", bean.getDefault_img());
                intent.putExtra("from", "");
                GOTO.execute(mContext, JSWebActivity.class, intent);
                break;
            case "_is_h5":
                intent.putExtra("title", bean.getType());
                intent.putExtra("url", bean.getContent());
                intent.putExtra("picture", bean.getDefault_img());
                intent.putExtra("from", "");
                GOTO.execute(mContext, JSWebActivity.class, intent);
                break;
            // Any other code opens a shareable web page with the content as its URL.
            default:
                intent.putExtra("url", bean.getContent());
                intent.putExtra("title", bean.getType());
                intent.putExtra("picture", bean.getDefault_img());
                intent.putExtra("activity", "needShare");
                GOTO.execute(mContext, WebActivity.class, intent);
                break;
        }
    }

    /**
     * Fills the special topics list; an empty array hides both the list and its section view,
     * though the adapter is still set.
     */
    private void specialList(String string) {
        try {
            ArrayList<ZuanTiModle> goodsss = new ArrayList<>();
            JSONArray jArray2 = new JSONArray(string);
            //数据集合
            for (int i = 0; i < jArray2.length(); i++) {
                JSONObject json = jArray2.getJSONObject(i);
                ZuanTiModle newBean = new ZuanTiModle();
                newBean.parseJson(json);
                goodsss.add(newBean);
            }
            ListView home_list_zhuanti = (ListView) mHeaderView.findViewById(R.id.home_list_zhuanti);
            if (goodsss.size() == 0) {
                home_list_zhuanti.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.view_zhuanti).setVisibility(View.GONE);

            }
            ZhuanTiAdapter zhuanTiAdapter = new ZhuanTiAdapter(mContext, goodsss);
            home_list_zhuanti.setAdapter(zhuanTiAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the base class set-up, then puts the current city alias into its params, which is null
     * when none was picked this session.
     */
    @Override
    public void init() {
        super.init(true);
        params.put("city", city);
        // The refresh listener is attached again after each base init.
        swiprefresh.setOnRefreshListener(refreshListener);
    }

    /**
     * Pull-to-refresh fetches the same home URL as initData, built the same way, but without a tag
     * or cache, so a failed refresh shows only the toast and keeps the current content.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The top bar is hidden while refreshing and shown again in both callbacks.
            frl_top.setVisibility(View.GONE);
            // Reads preferences through the application context; initData uses the activity for
            // the same key.
            String city1 = PreferencesUtil.getString(mContext.getApplication(), "cityAlias");
            String url;
            if (city != null) {
                url = "https://www.kidsapp.example/index.php?app=wap_default&city=" + city;
            } else {
                if (!city1.equals("")) {
                    url = "https://www.kidsapp.example/index.php?app=wap_default&city=" + city1;
                } else {
                    url = "https://www.kidsapp.example/index.php?app=wap_default&city=" + CityContext.getCurrentCity();
                }
            }
            // Signed-in users get username and token appended, as in initData.
            if (AuthenticationContext.isAuthenticated()) {
                url += "&username=" + AuthenticationContext.getUserAuthentication().getUsername()
                        + "&token=" + AuthenticationContext.getUserAuthentication().getToken();
            }
            // 日志中不输出token
            Log.e("MyRefreshListener", "MyRefreshListener===" + url.split("&token=")[0]);
            GetRequest get = (GetRequest) OkHttpUtils.get(url);
            get.execute(new BeanCallBack<String>() {

                @Override
                public void onError(Call call, Response response, Exception exception) {
                    swiprefresh.setRefreshing(false);
                    frl_top.setVisibility(View.VISIBLE);
                    ToastUtil.show(mContext, "网络中断，请稍后再试", 1);
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // The spinner is stopped only after all sections are rendered, and init() then
                    // restarts the base list with the current city.
                    frl_top.setVisibility(View.VISIBLE);

                    try {
                        JSONObject bean = new JSONObject(s);
                        //轮播图
                        initLunBo(bean.get("floors").toString());
                        //模块跳转
                        initJump(bean.get("module").toString());

                        marqueeUi(bean.get("child_recommend").toString());
                        //初始化精选栏目数据
                        weekJingXuan(bean.get("goodboy").toString());
                        //特别专题
                        specialList(bean.get("holiday").toString());
                        initGoodRecommend(bean.get("goods_recommend").toString());
                        //初始化广告
                        initAdvertBanner(bean.get("banner_bottom").toString());
                        initAdvertJingXuan(bean.get("home_mid").toString());

                        // Unlike initData, this path toggles only the add-child row, not
                        // but_tianjia, and sets no listener on the button.
                        String hs_child_info = CommonUtil.getProString(bean, "hs_child_info");
                        if (AuthenticationContext.isAuthenticated()) {
                            if (hs_child_info.equals("0")) {
                                //没有孩子
                                lrlTianjiaXiaohai.setVisibility(View.VISIBLE);
                                lrlTianjiaXiaohai.setOnClickListener(new TianjiaClickListener());
                            } else {
                                //有孩子
                                lrlTianjiaXiaohai.setVisibility(View.GONE);
                                view_tianjia.setVisibility(View.GONE);
                            }

                        } else {
                            lrlTianjiaXiaohai.setVisibility(View.VISIBLE);
                            lrlTianjiaXiaohai.setOnClickListener(new TianjiaClickListener());
                        }
                        swiprefresh.setRefreshing(false);
                        init();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    };

    /**
     * The base class parses each row of the paged list into an ActivityBean.
     */
    @Override
    public JsonParser getInstanceBean() {
        return new ActivityBean();
    }

    /**
     * The adapter wraps the base class's list field, so rows loaded by the base class appear
     * through it.
     */
    @Override
    public BaseAdapter getAdapter() {
        return new ListActivityAdapter(mContext, list);
    }

    @Override
    public ListView getListView() {
        return listview;
    }

    /**
     * The base class receives qiandao as its back-to-top view; loadPopupWindow gives it a click
     * handler.
     */
    @Override
    public ImageView getToTopView() {
        return qiandao;
    }

    /**
     * Add-child row in the header, found in initView and shown or hidden by initData and the
     * refresh listener according to hs_child_info.
     */
    private LinearLayout lrlTianjiaXiaohai;

    @Override
    protected ImageView getBofang() {
        return imageBofang;
    }

    @Override
    protected LinearLayout getSousuo() {
        return lrl_sousuo;
    }

    @Override
    protected TextView getAdress() {
        return adress;
    }

    @Override
    protected View getViewSt() {
        return view_st;
    }

    /**
     * Returns null, so the base class gets no refresh view from here; this fragment runs
     * swiprefresh itself.
     */
    @Override
    public SwipeRefreshLayout getRefreshView() {
        return null;
    }

    @Override
    public View getTopview() {

        return null;
    }

    /**
     * Base home URL without a city; the city reaches the base class through params in init().
     */
    @Override
    public String getUrl() {
        return "http://www.kidsapp.example/index.php?app=wap_default";
    }

    @Override
    public ImageView getXingNengView() {
        return null;
    }

    @Override
    public View getToolbar() {
        return toobarBg;
    }

    /**
     * Creates the full-screen sign-in pop-up, which closes on any tap on its content, and sets up
     * the back-to-top button.
     */
    private void loadPopupWindow() {
        qiandaoview = LayoutInflater.from(mContext).inflate(R.layout.integral_qiandao, null);

        // Same window set-up as advertHomeWindow: full screen, focusable, transparent background
        // and no clipping.
        integralQiandaoWindow = new PopupWindow(qiandaoview, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        integralQiandaoWindow.setFocusable(true);
        integralQiandaoWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        integralQiandaoWindow.setBackgroundDrawable(dw);
        integralQiandaoWindow.setClippingEnabled(false);
        qiandaoview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                integralQiandaoWindow.dismiss();
            }
        });

        //回到顶部
        qiandao.setOnClickListener(new View.OnClickListener() {
            // Jumps the list to its first position, the header, and hides the button until the
            // list is scrolled away again.
            @Override
            public void onClick(View view) {
                Log.d(TAG, "huidao dingbu");
                swiprefresh.setRefreshing(false);
                listview.setSelection(0);
                qiandao.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Finds the views, attaches the header to the list and sets up scrolling. It must run before
     * any method that fills header sections or reads adress.
     */
    private void initView() {
        view_st = rootView.findViewById(R.id.view_st);
        frl_top = (FrameLayout) rootView.findViewById(R.id.frl_top);
        // The top bar stays hidden until a home response or an error arrives.
        frl_top.setVisibility(View.GONE);
        rel_dingwei = (RelativeLayout) rootView.findViewById(R.id.rel_dingwei);
        adress = (TextView) rootView.findViewById(R.id.adress);
        qiandao = (ImageView) rootView.findViewById(R.id.qiandao);
        listview = (RefreshListView) rootView.findViewById(R.id.refresh_listview);

        imageBofang = (ImageView) rootView.findViewById(R.id.image_bofang);
        lrl_sousuo = (LinearLayout) rootView.findViewById(R.id.lrl_sousuo);
        swiprefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiprefresh);

        toobarBg = rootView.findViewById(R.id.toobar_bg);
        // The toolbar background starts fully transparent.
        toobarBg.setAlpha(0);//透明
        //把头部添加到listview上面
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.home_page_activity, null);
        // Header sections are found inside mHeaderView, not rootView, because they live in the
        // separate home_page_activity layout.
        upview1 = (UPMarqueeView) mHeaderView.findViewById(R.id.upview1);

        //广告板块
        imageAdvertBanner = (SmartImageView) mHeaderView.findViewById(R.id.image_advert_banner);
        //精选课程板块广告
        imageAdvertJingXuan = (SmartImageView) mHeaderView.findViewById(R.id.image_jingxuan_advert);
        //添加小孩
        lrlTianjiaXiaohai = (LinearLayout) mHeaderView.findViewById(R.id.lrl_tianjia_xiaohai);
        but_tianjia = (Button) mHeaderView.findViewById(R.id.but_tianjia);
        view_tianjia = mHeaderView.findViewById(R.id.view_tianjia);
        // The whole header becomes list item 0, so list position 0 means the header is at the top.
        listview.addHeaderView(mHeaderView);
        swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634"));

        // Created here before any response arrives, since marqueeUi clears them on every load.
        data = new ArrayList<>();
        views = new ArrayList<>();


        loadPopupWindow();

        // When scrolling stops, the back-to-top button shows if the first visible item is past the
        // header, and hides otherwise.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                                         @Override
                                         public void onScrollStateChanged(AbsListView absListView, int i) {
                                             Log.d(TAG, "onScrollStateChanged listview.getFirstVisiblePosition(): " + listview.getFirstVisiblePosition() + ", scrollState: " + i);

                                             if (i == SCROLL_STATE_IDLE) {
                                                 if (listview.getFirstVisiblePosition() != 0) {
                                                     qiandao.setVisibility(View.VISIBLE);
                                                 } else {
                                                     qiandao.setVisibility(View.GONE);
                                                 }
                                             }
                                         }

                                         @Override
                                         public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                                         }
                                     }

        );


        listview.smoothScrollToPosition(0);
    }


    /**
     * Code 101 comes from CityUI: the saved name and alias are adopted only when both are
     * non-empty, and the data reloads in either case. Code 1001 comes from the login screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            String adress = PreferencesUtil.getString(mContext, "cityName");
            String city = PreferencesUtil.getString(mContext, "cityAlias");
            // If either value is empty, the old city and label are kept and initData reloads with
            // them.
            if (!TextUtils.isEmpty(adress) && !TextUtils.isEmpty(city)) {
                this.city = city;
                this.adress.setText(adress);
            }
            initData();
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            initData();
        }
    }

    /**
     * Tells HzSDK the screen resumed, then sets up the play button from the saved "isplay" flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        HzSDK.getInstance().onActivityResume(mContext);
        // The flag is read once per resume; the click listener below keeps that value until the
        // next onResume.
        final boolean isplay = PreferencesUtil.getPlay(mContext, "isplay");
        imageBofang = (ImageView) rootView.findViewById(R.id.image_bofang);
        // While something is playing, the play icon spins using the rotation animation with a
        // linear interpolator, so its speed is constant.
        if (isplay) {
            Animation imageAnim = AnimationUtils.loadAnimation(mContext, R.anim.xuanzhuan);
            LinearInterpolator lin = new LinearInterpolator();
            imageAnim.setInterpolator(lin);
            imageBofang.startAnimation(imageAnim);
        } else {
            imageBofang.clearAnimation();
        }
        imageBofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While playing, a tap reopens the player with the saved item, list and index, but
                // only when the saved index is not -1. Otherwise it opens page 6 of
                // HaHaErTongActivity.
                if (isplay) {
                    int index = PreferencesUtil.getindex(mContext);
                    if (index != -1) {
                        Intent intent1 = new Intent();
                        intent1.putExtra("listenitenbean", PreferencesUtil.getListenItemBean(mContext));
                        intent1.putExtra("listenbean", PreferencesUtil.getListenBean(mContext));
                        intent1.putExtra("index", PreferencesUtil.getindex(mContext));
                        intent1.putExtra("jixun", "2");
                        GOTO.execute(mContext, ListenPalyUI.class, intent1);
                    }
                } else {
                    Intent intent1 = new Intent();
                    intent1.putExtra("numpage", 6);
                    GOTO.execute(mContext, HaHaErTongActivity.class, intent1);
                }
            }
        });

    }

    /**
     * Pairs with onActivityResume in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        HzSDK.getInstance().onActivityPause(mContext);
    }

    /**
     * Stops any trigger view HzSDK is showing and unregisters from EventBus, matching the register
     * call in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止当前显示的触屏层
        HzSDK.getInstance().stopShow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 呼出活动触屏
     */
    private void initBannerHdhz() {
        // Requires a signed-in user; the banner click calls this only after checking
        // authentication.
        String userName = AuthenticationContext.getUserAuthentication().getUsername();
        String phoneModer = UserBean.getBean().getPhone_mod();
        // Builds the trigger request with event "banner", the user name and phone model, plus the
        // icons and colors for the SDK's title bar.
        HzSDKBean bean = new HzSDKBean();
        bean.setEvent("banner");
        bean.setUserName(userName);
        Log.e("username", userName + "");
        bean.setMobile(phoneModer);
        bean.setHzBackIcon(R.drawable.huodong_icon_back);
        bean.setHzBarBackground(mContext.getResources().getColor(R.color.colorWhite));
        bean.setHzBackIcon(R.drawable.huodong_icon_back);
        bean.setHzBarTitleColor(Color.BLUE);
        bean.setHzRightIcon(R.drawable.huodong_icon_share);
        bean.setHzSDKListener(new HzSDKListener() {
            @Override
            public void onWebViewFinish() {

            }

            // Builds an app link for the shared page with the app's scheme and channel and page
            // parameters. It reports that link back through the SDK callback, then shares the
            // original URL.
            @Override
            public void onWebViewShareClick(Context context, String url, String title, String content, String imageUrl, String callback) {
                //上报分享回调
                String url1 = new HzSDKAppLinksBuilder()
                        .build(context)
                        .configScheme("hahaertong://")
                        //传入必要的参数，uri无法传输的自定义参数
                        .addCustomeParams("channle", "qq")//添加渠道参数
                        .addCustomeParams("page", "homePage")
                        .buildUrl(url);
                HzSDK.getInstance().requestShareCallBack(context, callback, url1);
                ShareUtil.share(context, title, content, url, imageUrl, null, null, null);
            }

            // Pages the SDK asks to open are shown in HdhzWebView, started from mContext.
            @Override
            public boolean onWebViewOpen(Context context, String url) {
                mContext.startActivity(new Intent(context, HdhzWebView.class)
                        .putExtra("url", url));
                return false;

            }

            // The trigger view is dismissed here by calling its own onDismiss before returning
            // true.
            @Override
            public boolean dismissWithTrigger(boolean withGlobalReward, HzSDKTriggerView triggerView) {
                triggerView.onDismiss();
                //自行处理触屏View的消失
                return true;
            }
        });
        //呼出触屏接口
        HzSDK.getInstance().trigger(mContext, bean);
    }
}
