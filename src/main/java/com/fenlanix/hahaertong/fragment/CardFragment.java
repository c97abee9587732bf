/*
 * Shows a card tab: a pager of cards loaded from the server, a grid of activities for the selected
 * card, rows that open help pages or other screens, and a full-screen popup advert that can offer
 * a coupon. onActivityCreated fits the header under the status bar. It then finds the views,
 * builds the popup, and starts two requests: loadingDate for the cards and initGuangGao for the
 * advert. onHiddenChanged repeats the layout work and both requests each time the tab is shown
 * again. Selecting a card refetches its activities through initGoods and rebinds the buttons to
 * that card. An EventBus event leads to getCoupons, which stores a coupon flag in
 * GlobalApplication; initGuangGao reads that flag to decide whether the popup appears.
 */
package com.fenlanix.hahaertong.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.CardActAdapter;
import com.fenlanix.hahaertong.clander.Constants;
import com.fenlanix.hahaertong.modle.CardActInfoModel;
import com.fenlanix.hahaertong.modle.CardInfoModel;
import com.fenlanix.hahaertong.modle.WelcomeModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.GlobalApplication;
import com.fenlanix.hahaertong.ui.HeZuoUI;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.MyKaBaoUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.WebActivity;
import com.fenlanix.hahaertong.ui.YeardCardActivity;
import com.fenlanix.hahaertong.utils.DensityUtils;
import com.fenlanix.hahaertong.utils.MessageEvent;
import com.fenlanix.hahaertong.utils.ScreeUtils;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.widget.TuiJianRoundImage;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.ToolUitl;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views found once in initView and initADPopupWindow; the network callbacks later update
 * these same fields.
 */
public class CardFragment extends Fragment {

    /**
     * Inflated in onCreateView; every findViewById in this class reads from it, so the view code
     * only works after onCreateView has run.
     */
    private View rootView;

    /**
     * The host activity, stored in onActivityCreated and null before that; it serves as the
     * Context for dialogs, intents and the finishing checks in the delayed popup runs.
     */
    private Activity content;
    private ViewPager viewPager;
    private TextView keyongNums;
    private TextView myKabao;
    private TextView saveMoney;
    private GridView grid_changguan;
    private TextView kabao_more;
    /**
     * Cards from the last card load, rebuilt on each load; the adapter is handed this same list,
     * so a pager position is always a valid index into it.
     */
    private ArrayList<CardInfoModel> arrayList;
    private TextView btn_post;
    private RelativeLayout rel_changguan;
    private ImageView imageDismiss;
    private ImageView imageAdvert;
    private ImageView success;
    /**
     * One full-screen popup, created in initADPopupWindow and then only shown or dismissed by
     * initGuangGao and the click handlers.
     */
    private PopupWindow advertHomeWindow;
    private View advertHomeView;
    private ScrollView scrollview;
    /**
     * Replaced on each initGuangGao call; the advert click handler reads whichever model the
     * latest response filled.
     */
    private WelcomeModel model;
    /**
     * Holds the coupon flag that getCoupons and the success image write and that initGuangGao
     * reads.
     */
    GlobalApplication application;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so Event receives posts for as long as the
        // fragment lives, even while its tab is hidden.
        EventBus.getDefault().register(this);
        // The view is inflated without a parent; the fragment manager attaches the returned view
        // to the container.
        rootView = inflater.inflate(R.layout.frgment_card, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captured here, before initView and the requests, because all of them use content as
        // their Context.
        content = getActivity();
        // On 4.4 the status bar turns translucent; on 5.0 and up that flag is cleared again and
        // replaced by a transparent, app-drawn status bar. In both cases the content extends under
        // the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
//取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lays the content out behind the status bar
            // while the bar itself stays visible.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams
                    .FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
//设置状态栏颜色
        }
        // Because the content now starts under the status bar, the top bar gets a fixed height and
        // a top padding equal to the bar or notch height, which keeps its children below the bar.
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.lrl_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams(); //取控件当前的布局参数
            linearParams.height = Constants.dip2px(content, 68);   // 控件的高强制设成68dp

            // From Android O, the two ToolUitl notch checks are tried in order, and the first
            // match supplies the padding. If neither matches, and on every older version, the
            // status bar height is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ToolUitl.isEMUINotchScreen(content.getWindow())) {
                    relativeLayout.setPadding(0, ToolUitl.getEMUINotchHeight(content.getWindow()), 0, 0);
                } else if (ToolUitl.isMIUINotchScreen(content.getWindow())) {
                    relativeLayout.setPadding(0, ToolUitl.getMIUINotchHeight(content.getWindow()), 0, 0);
                } else {
                    relativeLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
                }
            }else {
                relativeLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
            }
            // The padding sits inside the fixed 68 dp height. With a 24 dp status bar, for
            // example, 44 dp remain for the bar's own content.
            relativeLayout.setLayoutParams(linearParams);  //使设置好的布局参数应用到控件
        }
        StatusBarUtil.statusBarLightMode(getActivity());
        application = (GlobalApplication) getActivity().getApplication();
        // The order matters. initView must run before loadingDate, which toggles keyongNums and
        // myKabao. initADPopupWindow must run before initGuangGao, whose callback sizes
        // imageAdvert and shows or dismisses the popup.
        initView();
        initADPopupWindow();
        loadingDate();
        initGuangGao();
    }


    /**
     * This runs when the tab is shown or hidden, not on first creation. The window belongs to the
     * host activity, so each time the tab shows, the status-bar setup and header padding are
     * applied again, and the list returns to the top.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("CardFragment" , " hidden== " + hidden);
        if (!hidden ){
            scrollview.scrollTo(0,0);
            scrollview.smoothScrollTo(0, 0);
            // Same header setup as in onActivityCreated, looked up again from rootView.
            RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.lrl_top);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
//取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams
                        .FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams(); //取控件当前的布局参数
                linearParams.height = Constants.dip2px(content, 68);   // 控件的高强制设成68dp

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (ToolUitl.isEMUINotchScreen(content.getWindow())) {
                        relativeLayout.setPadding(0, ToolUitl.getEMUINotchHeight(content.getWindow()), 0, 0);
                    } else if (ToolUitl.isMIUINotchScreen(content.getWindow())) {
                        relativeLayout.setPadding(0, ToolUitl.getMIUINotchHeight(content.getWindow()), 0, 0);
                    } else {
                        relativeLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
                    }
                }else {
                    relativeLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
                }
                relativeLayout.setLayoutParams(linearParams);  //使设置好的布局参数应用到控件
            }
            StatusBarUtil.statusBarLightMode(getActivity());
            // Both requests run again on every showing, so login changes made elsewhere show up in
            // the counters, cards and popup.
            loadingDate();
            initGuangGao();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops Event from being called once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows a progress dialog and fetches the card data. Anonymous users get the plain URL.
     * Logged-in users get the https URL with username and token appended, and the counter and
     * my-kabao views are shown.
     */
    private void loadingDate() {
        // The dialog is dismissed on both error and success, before any parsing, so a bad response
        // cannot leave it on screen.
        final CustomProgressDialog dialog = new CustomProgressDialog(content, "提交中", R.anim.hei_loading);
        dialog.show();
        String url = "http://www.cardapp.example/index.php?app=nums&act=get_nums";
        if (AuthenticationContext.isAuthenticated()) {
            url = "https://www.cardapp.example/index.php?app=nums&act=get_nums" + "&username=" + AuthenticationContext.getUserAuthentication().getUsername() +
                    "&token=" + AuthenticationContext.getUserAuthentication().getToken();
            keyongNums.setVisibility(View.VISIBLE);
            myKabao.setVisibility(View.VISIBLE);
        } else {
            keyongNums.setVisibility(View.GONE);
            myKabao.setVisibility(View.GONE);
        }
        // The regex replaces the token value up to the next '&', so "…&token=abc&x=1" is logged as
        // "…&token=***&x=1".
        Log.e("CardFragment ", "url == " + url.replaceAll("token=[^&]*", "token=***"));
        OkHttpUtils.get(url)
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dialog.dismiss();
                        ToastUtil.show(getActivity(), "网络中断，请稍后再试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(String o, Call call, Response response) {
                        Log.e("CardFragment ", "o == " + o);
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(o);
                            if (jsonObject.has("code")) {
                                // Only code 200 updates the screen. A different code, or no code
                                // field at all, leaves the cards and grid as they were.
                                if (jsonObject.getInt("code") == 200) {
                                    Log.e("CardFragment ", " activity_adAAAAAAAAAA");
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // A missing card_info key throws here, and the exception is
                                    // caught below, so the activity grid is then not refreshed
                                    // either. Both values are passed on as text and parsed again
                                    // as arrays.
                                    initCardInfo(data.get("card_info").toString());
                                    initActAdapter(data.get("activity").toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Parses the card array into a fresh list and binds it to the pager. It also binds the counter
     * text and both buttons to the first card.
     */
    private void initCardInfo(String result) {
        arrayList = new ArrayList<>();
        arrayList.clear();
        try {
            JSONArray arr = new JSONArray(result);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                CardInfoModel cardInfoModel = new CardInfoModel();
                cardInfoModel.parseJson(obj);
                arrayList.add(cardInfoModel);
            }
            viewPager.setCurrentItem(0);
            // Setting the offscreen limit to the card count keeps every card page alive while
            // swiping. ViewPager raises values below 1 to 1, so an empty list still works.
            viewPager.setOffscreenPageLimit(arrayList.size());
            viewPager.setPageMargin(Constants.dip2px(content, 10));
            viewPager.setAdapter(new CardInfoVpAdapter(content, arrayList));
            // Each showing of the tab loads the cards again: the listener of the last load replaces the earlier ones.
            viewPager.clearOnPageChangeListeners();
            // Only onPageSelected does anything. It reads the card at the chosen position, updates
            // the texts, fetches that card's activities and rebinds both buttons to that position.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onPageSelected(final int position) {
                    keyongNums.setText("剩余可用卡点：" + arrayList.get(position).getSurplus_num() + "卡点");
                    btn_post.setText("送宝贝一张" + arrayList.get(position).getCard_name());
                    // Replaces the activity grid with the selected card's activities once the
                    // request returns.
                    initGoods(arrayList.get(position).getGoods_id());
                    btn_post.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("id", arrayList.get(position).getGoods_id());
                            GOTO.execute(content, ActivityActivity.class, intent);
                        }
                    });
                    kabao_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("id","");
                            intent.putExtra("goods_id",arrayList.get(position).getGoods_id());
                            GOTO.execute(content, YeardCardActivity.class, intent);
                        }
                    });

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // ViewPager does not call onPageSelected for the starting page, so the first card is
            // bound here directly. With no cards, the texts and buttons keep whatever they held
            // before.
            if (arrayList.size() > 0) {
                initListenerCardInfo(arrayList.get(0));
            }
            Log.e("MyPageChangeListener", " onPageSelected arrayList== " + arrayList.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the same endpoint as loadingDate with the card's goods_id added, plus credentials
     * when logged in. No dialog is shown, and only data.activity is used.
     */
    private void initGoods(String id) {
        String url = "https://www.cardapp.example/index.php?app=nums&act=get_nums" + "&goods_id=" + id;
        if (AuthenticationContext.isAuthenticated()) {
            url = url + "&username=" + AuthenticationContext.getUserAuthentication().getUsername() +
                    "&token=" + AuthenticationContext.getUserAuthentication().getToken();
        }
        Http.get(getActivity(), url, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject result) {
                Log.e("CardFragment", " result== " + result);
                try {
                    // A response without a code field makes getInt throw; the exception is caught
                    // and the grid stays unchanged.
                    if (result.getInt("code") == 200) {
                        JSONObject data = result.getJSONObject("data");
                        initActAdapter(data.get("activity").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the activity grid from a JSON array. The header row and the grid are both shown
     * when the list has items and both hidden when it is empty.
     */
    private void initActAdapter(String result) {
        try {
            ArrayList<CardActInfoModel> mZImageLs = new ArrayList<>();
            JSONArray arr = new JSONArray(result);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                CardActInfoModel cardActInfoModel = new CardActInfoModel();
                cardActInfoModel.parseJson(obj);
                mZImageLs.add(cardActInfoModel);
            }
            if (mZImageLs.size() > 0) {
                rel_changguan.setVisibility(View.VISIBLE);
                grid_changguan.setVisibility(View.VISIBLE);
            } else {
                rel_changguan.setVisibility(View.GONE);
                grid_changguan.setVisibility(View.GONE);
            }
            // The adapter is set even for an empty list, so items from a previous card do not
            // remain.
            grid_changguan.setAdapter(new CardActAdapter(content, mZImageLs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the views and wires the static rows. The three rows are kept only as locals because
     * nothing besides their click listeners uses them.
     */
    private void initView() {
        scrollview = (ScrollView) rootView.findViewById(R.id.scrollview);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        keyongNums = (TextView) rootView.findViewById(R.id.keyong_nums);
        myKabao = (TextView) rootView.findViewById(R.id.my_kabao);
        saveMoney = (TextView) rootView.findViewById(R.id.save_money);
        grid_changguan = (GridView) rootView.findViewById(R.id.grid_changguan);
        // Stops the grid from taking focus when it fills, which would otherwise make the
        // surrounding ScrollView jump to it.
        grid_changguan.setFocusable(false);
        kabao_more = (TextView) rootView.findViewById(R.id.kabao_more);
        btn_post = (TextView) rootView.findViewById(R.id.btn_post);
        rel_changguan = (RelativeLayout) rootView.findViewById(R.id.rel_changguan);
        RelativeLayout rel_coo = (RelativeLayout) rootView.findViewById(R.id.cooperation);
        RelativeLayout rel_operation = (RelativeLayout) rootView.findViewById(R.id.operation);
        RelativeLayout rel_buy = (RelativeLayout) rootView.findViewById(R.id.rel_buy);

        scrollview.scrollTo(0,0);
        scrollview.smoothScrollTo(0, 0);

        // Both help rows open WebActivity and pass it the page url, a title and the "activity"
        // extra set to "notShare".
        rel_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent operation = new Intent();
                operation.putExtra("url", "http://www.cardapp.example/mobile/templates/nums_use.html");
                operation.putExtra("title", "童粉卡操作说明");
                operation.putExtra("activity", "notShare");
                GOTO.execute(content, WebActivity.class, operation);
            }
        });

        rel_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent buy = new Intent();
                buy.putExtra("url", "http://www.cardapp.example/index.php?app=nums&act=goumai");
                buy.putExtra("title", "童粉卡购买说明");
                buy.putExtra("activity", "notShare");
                GOTO.execute(content, WebActivity.class, buy);
            }
        });

        // Login state is checked at click time: logged-in users open HeZuoUI, anonymous users the
        // login screen.
        rel_coo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuthenticationContext.isAuthenticated()) {
                    GOTO.execute(content, HeZuoUI.class);
                } else {
                    GOTO.execute(content, LoginHomeActivity.class);
                }
            }
        });
        myKabao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(content, MyKaBaoUI.class);
            }
        });
        // Hides the per-user views when no one is logged in; loadingDate repeats this check on
        // every load.
        if (!AuthenticationContext.isAuthenticated()) {
            keyongNums.setVisibility(View.GONE);
            myKabao.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the popup advert list and decides whether to show it. The request carries user_name
     * and token only when a user is logged in.
     */
    private void initGuangGao() {
        model = new WelcomeModel();
        String url = "http://www.cardapp.example/index.php?app=ad_api&act=get_pop";
        if (AuthenticationContext.isAuthenticated()) {
            url = "https://www.cardapp.example/index.php?app=ad_api&act=get_pop" + "&user_name=" + AuthenticationContext.getUserAuthentication().getUsername() +
                    "&token=" + AuthenticationContext.getUserAuthentication().getToken();
        }
        OkHttpUtils.get(url).tag(this)
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onSuccess(String o, Call call, Response response) {
                        try {
                            // Each array element is parsed into the same model, so with several
                            // elements the later ones overwrite whatever parseJson sets.
                            JSONArray arr = new JSONArray(o);
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                model.parseJson(obj);
                            }
                            // An empty list closes the popup. Otherwise the image loads and,
                            // independently, the item type decides whether the popup shows.
                            if (o.equals("[]")) {
                                advertHomeWindow.dismiss();
                            } else {
                                // Glide decodes the advert as a bitmap into a SimpleTarget, which
                                // lets the code size the ImageView before showing it.
                                Glide.with((Activity) content)
                                        .load(model.getPicture())
                                        .asBitmap()
                                        .placeholder(R.drawable.tudiushi)
                                        .error(R.drawable.tudiushi)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                if (resource != null){
                                                    int imageWidth = resource.getWidth();
                                                    int imageHeight = resource.getHeight();
                                                    ViewGroup.LayoutParams params = imageAdvert.getLayoutParams();
                                                    // The width is the screen minus 30 dp, and the
                                                    // height keeps the image's aspect ratio. For
                                                    // example, on a 1080 px screen at density 3 the
                                                    // width is 1080 - 90 = 990, and a 600x800 image gets
                                                    // 800 * (990 / 600) = 1320 px.
                                                    params.width = ScreeUtils.getScreenWidth(content) - DensityUtils.dp2px(content, 30);
                                                    params.height = (int) (imageHeight * ((float) params.width / imageWidth));
                                                    imageAdvert.setPadding(0, 0, 0, 0);
                                                    imageAdvert.setLayoutParams(params);
                                                    imageAdvert.setImageBitmap(resource);
                                                }
                                            }
                                        });
                                // The popup appears only for the "_is_coupon" item. A logged-in
                                // user whose coupon flag is already true never sees it; everyone
                                // else sees it after one second.
                                if (model != null) {
                                    if (model.getItem().equals("_is_coupon")) {
                                        if (AuthenticationContext.isAuthenticated()) {
                                            if (application.getCoupons()) {
                                                advertHomeWindow.dismiss();
                                            } else {
                                                // The one-second delay runs on a main-thread
                                                // Handler. The isFinishing check avoids showing a
                                                // popup over an activity that is closing.
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        if (!content.isFinishing())
                                                        advertHomeWindow.showAtLocation(advertHomeView,
                                                                Gravity.CENTER, 0, 0);
                                                    }
                                                }, 1000);
                                            }
                                        } else {
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    if (!content.isFinishing())
                                                    advertHomeWindow.showAtLocation(advertHomeView,
                                                            Gravity.CENTER, 0, 0);
                                                }
                                            }, 1000);
                                        }
                                    } else {
                                        advertHomeWindow.dismiss();
                                    }
                                } else {
                                    advertHomeWindow.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Runs on the main thread. Only code "4" is handled: after five seconds, getCoupons is called
     * with the event message as the URL prefix.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//方法名可以是任意方法名
    public void Event(final MessageEvent event) {
        if (event.getCode().equals("4")) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    getCoupons(event.getMessage());
                }
            }, 5000);
        }
    }

    /**
     * Appends the user id to the given URL, so a user must be logged in when this runs. The result
     * is shown inside the advert popup.
     */
    private void getCoupons(String url_introduce) {
        url_introduce = url_introduce + AuthenticationContext.getUserAuthentication().getUserId();
        Log.e("VerticalFragmentNew1", " url== " + url_introduce);
        Http.get(content, url_introduce, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                // On a network error the flag is reset to false, so the popup can offer the coupon
                // again on the next load.
                application.setCoupons(false);
                ToastUtil.show(content, "网络连接失败，未能成功领取优惠券", Toast.LENGTH_SHORT);
            }

            @Override
            public void invoke(JSONObject result) {
                // The flag becomes true and the close image is hidden for any response, before the
                // code is checked. After that, initGuangGao keeps the popup closed for this user.
                application.setCoupons(true);
                imageDismiss.setVisibility(View.GONE);
                Log.e("VerticalFragmentNew1", " result== " + result);
                try {
                    // Codes 200 and 300 both replace the advert with a result image, each with its
                    // own drawable. Any other code shows the data field as a toast and leaves the
                    // advert in place.
                    if (result.has("code") && result.getInt("code") == 200) {
                        imageAdvert.setVisibility(View.GONE);
                        success.setVisibility(View.VISIBLE);
                        success.setImageResource(R.drawable.get_success);
                    } else if (result.has("code") && result.getInt("code") == 300) {
                        imageAdvert.setVisibility(View.GONE);
                        success.setVisibility(View.VISIBLE);
                        success.setImageResource(R.drawable.coupon_yl);
                    } else {
                        ToastUtil.show(content, result.get("data").toString(), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the popup and its click handlers once. initGuangGao and getCoupons later reuse these
     * views.
     */
    private void initADPopupWindow() {
        advertHomeView = LayoutInflater.from(content).inflate(R.layout.advert_home, null);
        imageAdvert = (ImageView) advertHomeView.findViewById(R.id.image_advert);
        success = (ImageView) advertHomeView.findViewById(R.id.success);
        imageDismiss = (ImageView) advertHomeView.findViewById(R.id.image_dismiss);

        advertHomeWindow = new PopupWindow(advertHomeView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Being focusable and touchable outside, with a background drawable set, lets a back press
        // or a tap outside close the popup.
        advertHomeWindow.setFocusable(true);
        advertHomeWindow.setOutsideTouchable(true);

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        advertHomeWindow.setBackgroundDrawable(dw);

        // Turning clipping off lets the full-screen popup extend over the status bar area.
        advertHomeWindow.setClippingEnabled(false);
        advertHomeWindow.dismiss();

        imageAdvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Only the "_is_coupon" item reacts. Logged-in users share the coupon through
                // ShareUtil using the model's fields; anonymous users are sent to login.
                switch (model.getItem()) {
                    case "_is_coupon":
                        if (AuthenticationContext.isAuthenticated()) {
                            ShareUtil.shareCoupons(content, model.getTitle(), model.getDes(), model.getLink(),
                                    model.getPic(), "cardFragment", model.getUrl());
                        } else {
                            GOTO.execute(content, LoginHomeActivity.class, intent);
                        }
                        break;
                }
            }
        });

        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the coupon as handled, so later loads keep the popup closed for a
                // logged-in user.
                application.setCoupons(true);
                advertHomeWindow.dismiss();
            }
        });

        imageDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the popup and leaves the flag unchanged, so the popup can appear
                // again the next time the tab shows.
                advertHomeWindow.dismiss();
            }
        });
    }

    /**
     * Binds the counter text and both buttons to one card, like onPageSelected but without calling
     * initGoods. The grid keeps what the card load put there.
     */
    @SuppressLint("SetTextI18n")
    private void initListenerCardInfo(final CardInfoModel cardInfoModel) {
        keyongNums.setText("此卡剩余可用卡点：" + cardInfoModel.getSurplus_num() + "卡点");
        btn_post.setText("送宝贝一张" + cardInfoModel.getCard_name());
        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", cardInfoModel.getGoods_id());
                GOTO.execute(content, ActivityActivity.class, intent);
            }
        });
        kabao_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", "");
                intent.putExtra("goods_id", cardInfoModel.getGoods_id());
                GOTO.execute(content, YeardCardActivity.class, intent);
            }
        });
    }

    /**
     * Tapping a card page opens ActivityActivity with that card's goods_id, the same target as
     * btn_post.
     */
    class ClickListener implements View.OnClickListener {
        private CardInfoModel cardInfoModel;

        ClickListener(CardInfoModel cardInfoModel) {
            this.cardInfoModel = cardInfoModel;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("id", cardInfoModel.getGoods_id());
            GOTO.execute(content, ActivityActivity.class, intent);
        }
    }

    /**
     * Pages are plain views, one per card. They are matched by identity and removed from the
     * container when destroyed.
     */
    private class CardInfoVpAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private ArrayList<CardInfoModel> list;

        CardInfoVpAdapter(Activity activity, ArrayList<CardInfoModel> list) {
            this.list = list;
            this.inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh for its position. The image is loaded through the
            // Universal Image Loader singleton, which has to be initialised before this runs.
            View view = inflater.inflate(R.layout.card_info_item, null);
            TuiJianRoundImage mImageView = (TuiJianRoundImage) view.findViewById(R.id.roundImageView);
            ImageView is_goumai=(ImageView)view.findViewById(R.id.is_goumai);
            // Only the exact value "1" shows the bought marker; any other value hides it.
            if (list.get(position).getIs_buy().equals("1")){
                is_goumai.setVisibility(View.VISIBLE);
            }else {
                is_goumai.setVisibility(View.GONE);
            }
            String url = list.get(position).getCard_image();
            ImageLoader.getInstance().displayImage(url, mImageView);
            view.setOnClickListener(new ClickListener(list.get(position)));
            container.addView(view);
            return view;
        }
    }
}
