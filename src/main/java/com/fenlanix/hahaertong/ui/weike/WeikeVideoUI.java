/*
 * Shows the detail screen of one video course, identified by the "id" extra. Each onStart fetches
 * the course JSON, and initResult fills the header, the HTML description and the episode list.
 * Depending on price, login and purchase state, it then shows either the embedded player or the
 * purchase and group-buy panels. Episodes are flattened into alivcVideoInfos, which list taps,
 * auto-advance and setPlaySource all index through currentVideoPosition. Three WeakHandlers run on
 * their own: one ticks the user's own group countdown, one redraws the other-groups list each
 * second, and one opens the share poster after a delay. Payment requests share the dianji flag,
 * and onDestroy releases the player and drains all three handlers.
 */
package com.fenlanix.hahaertong.ui.weike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.weike.VideoExperienAdapter;
import com.fenlanix.hahaertong.adapter.weike.VideoGroupAdapter;
import com.fenlanix.hahaertong.alivp.constants.PlayParameter;
import com.fenlanix.hahaertong.alivp.utils.ScreenUtils;
import com.fenlanix.hahaertong.alivp.view.tipsview.ErrorInfo;
import com.fenlanix.hahaertong.alivp.widget.AliyunScreenMode;
import com.fenlanix.hahaertong.alivp.widget.AliyunVodPlayerView;
import com.fenlanix.hahaertong.bean.AudioVideoItemEntity;
import com.fenlanix.hahaertong.bean.VideoDetailsBean;
import com.fenlanix.hahaertong.photo.util.FileUtils;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.WebActivity;
import com.fenlanix.hahaertong.ui.base.BaseActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.utils.TimeUtils;
import com.fenlanix.hahaertong.utils.WeakHandler;
import com.fenlanix.hahaertong.utils.Wechat;
import com.fenlanix.hahaertong.view.MyScrollView;
import com.fenlanix.hahaertong.view.MyWebView;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.weikeutils.WeikeAudioMediaPlayerHelper;
import com.fenlanix.hahaertong.widget.ExpandableTextView;
import com.fenlanix.hahaertong.widget.RoundImageView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.ListViewForScrollView;
import com.fenlanix.lgc.view.MyLBaseAdapter;
import com.fenlanix.lgc.view.TextViewDialog;
import com.fenlanix.lgc.view.ToolUitl;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeikeVideoUI extends BaseActivity  {
    /**
     * Content view of the poster popup, inflated by initPopupWindows. mHandler later shows
     * advertPosterWindow anchored to it, so both must be set before that delayed message arrives.
     */
    private View advertPoster;
    private Activity mContext;
    private MyScrollView scrollView;
    private RoundImageView headerIcon;
    private ImageView imageTorbar;
    private ImageLoader instance;
    private ImageView share;
    private TextView video_name;
    private TextView videoTitle;
    private TextView videoPublisher;
    private TextView videoBabySex;
    private TextView videoKanguo;
    private TextView txt_name;
    private TextView txt_num;
    private TextView txt_pingtuantime;
    private TextView btn_post;
    private TextView pintuantype;
    private TextView checkRules;
    private TextView pintuanModel;
    private ListViewForScrollView tuanTipsList;
    private LinearLayout charge;
    private LinearLayout free_price;
    private TextView danRenPrice;
    private LinearLayout danDuBuy;
    private LinearLayout pinTuanBuy;
    private LinearLayout lrl_pintuan;
    private ListViewForScrollView pintuan_list;
    private TextView tuanPrice;
    private RelativeLayout rel_pintuan;
    private TextView videoAllTime;
    private ListViewForScrollView weike_list;
    private MyWebView webview;
    private TextView tel_phone;
    private CustomProgressDialog dialogA;
    private TuanTimeAdapter timeAdapter;
    /**
     * Hint text and full image address taken from the poster response. imgurl is read again later
     * by the save and share buttons of the popup.
     */
    private String tips;
    private String imgurl;
    private RelativeLayout rel_school;
    private TextView schoolName;
    /**
     * Set from each detail response and inserted into the school page address when rel_school is
     * tapped. It is null until the first response has been handled.
     */
    private String school_id;
    private PopupWindow advertPosterWindow;
    private String header_img;
    /**
     * End time of the user's own group, as the numeric string from self_tuan. initCountTimer
     * parses it on every tick, so it must be set before startCountDown runs.
     */
    private String surplusTime;
    /**
     * Kept from the latest detail response for the share actions in onShare and on the own-group
     * share button.
     */
    private String title;
    private String subtitle;
    /**
     * Last poster image loaded by the popup's save button. It is held here only so onDestroy can
     * recycle it.
     */
    private Bitmap bitmap;
    private View viewpintuan;
    private View view_school;
    private View view;
    private String id;

    private AliyunVodPlayerView mAliyunVodPlayerView = null;
    /**
     * Updated by the network listener through onNetUnConnected and onReNetConnected. onNext reads
     * it to stop auto-advancing while the connection is down.
     */
    private ErrorInfo currentError = ErrorInfo.Normal;
    /**
     * Index into alivcVideoInfos of the episode now loaded. changePlaySource(int) sets it, and
     * onNext advances it with wrap-around.
     */
    private int currentVideoPosition = 0;
    /**
     * Flat list of every episode of every group in bean.getVideo(), in group order. It is filled
     * only when the course is free or bought. Episode ids from the directory adapter are matched
     * against it to find the index to play.
     */
    private ArrayList<AudioVideoItemEntity> alivcVideoInfos = new ArrayList<>();

    /**
     * Layout resource handed to the base class; every findViewById in this screen relies on the
     * ids it defines.
     */
    @Override
    protected int initLayout() {
        return R.layout.weike_video_ui;
    }

    /**
     * Countdown loop for the user's own group. Each what==0 message first drops every pending
     * message, so repeated startCountDown calls from later detail fetches still leave a single
     * tick queued. It then redraws the remaining time and queues the next tick one second later.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                handler.removeMessages(0);
                handler.removeCallbacksAndMessages(null);

                initCountTimer();
                handler.sendEmptyMessageDelayed(0, 1000);
            }
            return false;
        }
    });

    /**
     * Reads the "id" extra, so getExtras() must not be null when this screen is opened, then binds
     * every view and sets up the player. initAudioPlayer runs first so any other playing audio
     * stops before the video can start.
     */
    @Override
    protected void initView() {

        // Records a custom analytics event each time the detail page is created.
        StatService.trackCustomEvent(this, "jyxq", "进入经验详情");

        initAudioPlayer();
        mContext = this;
        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");
        scrollView = (MyScrollView) findViewById(R.id.scroll);
        view = findViewById(R.id.view);
        // The title bar background starts fully transparent; the scroll listener set in
        // onWindowFocusChanged and the landscape layout change it later.
        view.setAlpha(0);

        imageTorbar = (ImageView) findViewById(R.id.imageTorbar);
        share = (ImageView) findViewById(R.id.share);

        video_name = (TextView) findViewById(R.id.video_name);
        videoTitle = (TextView) findViewById(R.id.video_title);
        videoPublisher = (TextView) findViewById(R.id.video_publisher);
        videoBabySex = (TextView) findViewById(R.id.video_baby_sex);
        videoKanguo = (TextView) findViewById(R.id.video_kanguo);


        videoAllTime = (TextView) findViewById(R.id.video_all_time);
        rel_school = (RelativeLayout) findViewById(R.id.rel_school);
        schoolName = (TextView) findViewById(R.id.school_name);
        weike_list = (ListViewForScrollView) findViewById(R.id.weike_list);

        webview = (MyWebView) findViewById(R.id.webview);

        pintuantype = (TextView) findViewById(R.id.pintuantype);
        checkRules = (TextView) findViewById(R.id.checkRules);
        pintuanModel = (TextView) findViewById(R.id.pintuanModel);
        lrl_pintuan = (LinearLayout) findViewById(R.id.lrl_pintuan);
        pintuan_list = (ListViewForScrollView) findViewById(R.id.pintuan_list);
        tuanTipsList = (ListViewForScrollView) findViewById(R.id.tuanTipsList);
        tel_phone = (TextView) findViewById(R.id.tel_phone);
        charge = (LinearLayout) findViewById(R.id.charge);
        free_price = (LinearLayout) findViewById(R.id.free_price);
        danDuBuy = (LinearLayout) findViewById(R.id.dandubuy);
        pinTuanBuy = (LinearLayout) findViewById(R.id.pintuanbuy);
        danRenPrice = (TextView) findViewById(R.id.danrenprice);
        tuanPrice = (TextView) findViewById(R.id.tuanprice);
        rel_pintuan = (RelativeLayout) findViewById(R.id.rel_pintuan);
        headerIcon = (RoundImageView) findViewById(R.id.headerIcon);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_num = (TextView) findViewById(R.id.txt_num);
        txt_pingtuantime = (TextView) findViewById(R.id.txt_pingtuantime);
        btn_post = (TextView) findViewById(R.id.btn_post);
        viewpintuan =findViewById(R.id.viewpintuan);
        view_school =findViewById(R.id.view_school);
        //加载图片
        instance = ImageLoader.getInstance();
        // Runs after the views above are bound; the result handlers and updatePlayerViewMode use
        // mAliyunVodPlayerView without looking it up again.
        initAliyunPlayerView();

    }

    /**
     * 沉浸式状态栏
     */
    @Override protected void initStatus() {
        // On KitKat the status bar is made translucent. From Lollipop that flag is cleared again,
        // and the layout is drawn full screen under a transparent status bar instead, so only one
        // of the two styles stays in effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Because content now sits under the status bar, the header bar is pushed down by a top
        // margin equal to whatever occupies the top edge of the screen.
        RelativeLayout act_head_layout = findViewById(R.id.act_head_layout);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams)act_head_layout.getLayoutParams();

                // From Android O, devices passing the ToolUitl EMUI or MIUI notch checks, tested
                // in that order, use that notch height. All other devices, and all older versions,
                // use the plain status bar height.
                if (ToolUitl.isEMUINotchScreen(getWindow())){
                    linearParams.topMargin = ToolUitl.getEMUINotchHeight(getWindow());
                }else if (ToolUitl.isMIUINotchScreen(getWindow())){
                    linearParams.topMargin = ToolUitl.getMIUINotchHeight(getWindow());
                }else {
                    linearParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
                }


                act_head_layout.setLayoutParams(linearParams);
            }else {
                RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams)act_head_layout.getLayoutParams();
                linearParams.topMargin = StatusBarUtil.getStatusBarHeight(this);

                act_head_layout.setLayoutParams(linearParams);

            }

        }else {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) act_head_layout.getLayoutParams();
            linearParams.topMargin = StatusBarUtil.getStatusBarHeight(this);

            act_head_layout.setLayoutParams(linearParams);
        }

    }

    @Override
    protected void initListener() {
        // In landscape the player covers the screen, so touches on the scroll view are consumed to
        // keep the page behind it from scrolling. In portrait they pass through normally.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int orientation = mContext.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return true;
                }
                return false;
            }
        });
        // Dials the fixed service number through CommonUtil.callTel.
        tel_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone="02155501234";
                CommonUtil.callTel(phone,mContext);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare();
            }
        });
        // Opens the school detail page in WebActivity, with the address built from school_id and
        // the activity extra set to notShare.
        rel_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                String string = "http://www.kidsmedia.example/index.php?app=evaluat&act=getSchool_details&id="+school_id+"&client_type=APP";
                intent.putExtra("url", string);
                intent.putExtra("activity", "notShare");
                GOTO.execute(mContext, WebActivity.class, intent,false);

            }
        });
        // Solo purchase. Users who are not logged in go to the login screen. Otherwise dianji
        // blocks further taps until initPay's request answers, and is_pintuan "0" selects buying
        // alone.
        danDuBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AuthenticationContext.isAuthenticated()) {
                    Intent intent = new Intent();
                    GOTO.execute(mContext, LoginHomeActivity.class, intent);
                } else {
                    if (dianji == 0) {
                        dianji = 1;
                        initPay("0", null);
                    }
                }

            }
        });
        // Shown in place of the group button when is_pintuan is not 1. After the login check it
        // fetches and shows the share poster instead of creating an order.
        free_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AuthenticationContext.isAuthenticated()) {
                    Intent intent = new Intent();
                    GOTO.execute(mContext, LoginHomeActivity.class, intent);
                } else {
                    initImageShare();
                }

            }
        });
        // Starts a new group purchase with is_pintuan "1" and no tuan_sn, under the same login
        // check and dianji guard as the solo button.
        pinTuanBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AuthenticationContext.isAuthenticated()) {
                    Intent intent = new Intent();
                    GOTO.execute(mContext, LoginHomeActivity.class, intent);
                } else {
                    if (dianji == 0) {
                        dianji = 1;
                        initPay("1", null);
                    }
                }

            }
        });
        //返回键
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back arrow. In portrait it closes the screen; in landscape it only forces
                // portrait, which leaves full-screen playback while staying on the page.
                int orientation = mContext.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mContext.finish();
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //强制切换到竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    /**
     * Called from every onStart, so each return to this screen refetches the details and rebuilds
     * the page. For logged-in users the request also carries user id, name and token. The pay bar
     * is hidden on failure and shown on success.
     */
    protected void init() {
        final LinearLayout lrl_pay_way = (LinearLayout) findViewById(R.id.lrl_pay_way);
        String url = "https://www.kidsmedia.example/index.php?app=evaluat&act=share_detailes_new&experience_id=" + id + "&client_type=APP";
        if (AuthenticationContext.isAuthenticated()) {
            url = url + "&user_id=" + AuthenticationContext.getUserAuthentication().getUserId()
                    + "&username=" + AuthenticationContext.getUserAuthentication().getUsername()
                    + "&token=" + AuthenticationContext.getUserAuthentication().getToken();
        }
        final CustomProgressDialog dialog = new CustomProgressDialog(mContext, R.style.CuProgressDialog);
        dialog.show();
        // 日志中隐藏token
        Log.e("WeikeVideoUI"," url== "+url.replaceAll("token=[^&]*", "token=***"));
        Http.get(mContext, url, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                super.onError(context);
                dialog.dismiss();
                // INVISIBLE rather than GONE keeps the pay bar's layout space, so the page does
                // not shift when a fetch fails.
                lrl_pay_way.setVisibility(View.INVISIBLE);
            }

            @Override
            public void invoke(JSONObject object) {
                Log.e("WeikeVideoUI"," result== "+object);
                dialog.dismiss();
                lrl_pay_way.setVisibility(View.VISIBLE);
                // If parseJson or initResult throws, only a stack trace is printed and the views
                // keep what they showed before.
                try {
                    VideoDetailsBean bean = new VideoDetailsBean();
                    bean.parseJson(object);
                    initResult(bean, object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The tab setup runs as soon as the request is sent, not when it answers, so the tabs can
        // be switched while details are still loading.
        showDate();
    }

    /**
     * Sets up the two tabs under the player. The directory tab is checked before the listener is
     * attached, so the initial visibility of the web view and list comes from the layout. Each
     * later switch shows either the HTML description or the episode list, resets both buttons to
     * grey and colours only the checked one with zhuse2.
     */
    private void showDate() {
        RadioButton weike_detail = (RadioButton) findViewById(R.id.weike_dir);
        weike_detail.setChecked(true);
        weike_detail.setTextColor(ContextCompat.getColor(WeikeVideoUI.this, R.color.zhuse2));
        RadioGroup weike_group = (RadioGroup) findViewById(R.id.weike_group);
        //切换事件
        weike_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.weike_detail) {
                    findViewById(R.id.webview).setVisibility(View.VISIBLE);
                    findViewById(R.id.weike_list).setVisibility(View.GONE);
                } else if (i == R.id.weike_dir) {
                    findViewById(R.id.webview).setVisibility(View.GONE);
                    findViewById(R.id.weike_list).setVisibility(View.VISIBLE);

                }

                ((RadioButton)findViewById(R.id.weike_detail)).setTextColor(Color.parseColor("#666666"));
                ((RadioButton)findViewById(R.id.weike_dir)).setTextColor(Color.parseColor("#666666"));
                ((RadioButton)findViewById(i)).setTextColor(ContextCompat.getColor(WeikeVideoUI.this, R.color.zhuse2));
            }
        });
        final Bundle extras = getIntent().getExtras();
        // The optional "tab" extra is used directly as a view id, so it must name a RadioButton in
        // this layout or the cast result is null.
        if (extras != null && extras.containsKey("tab")) {
            int tab = extras.getInt("tab");
            RadioButton tradeRadioButton = (RadioButton) findViewById(tab);
            tradeRadioButton.setChecked(true);
        }

    }

    /**
     * Fills the page from one detail response. The course is free when "charge" trims to "0": the
     * player is shown and every episode is loaded. Otherwise the branch depends on login and, for
     * logged-in users, on hasbuy. Not bought shows the cover with solo, group or poster buttons,
     * and bought shows the player. Any JSON exception skips all remaining steps, including the
     * directory adapter at the end.
     */
    @SuppressLint("SetTextI18n")
    private void initResult(final VideoDetailsBean bean, final JSONObject object) {
        scrollView.smoothScrollTo(0, 0);
        ExpandableTextView etv = findViewById(R.id.etv);
        try {
            // A school_id of "0" means no school, so the school row and its divider are hidden.
            if (object.getString("school_id").equals("0")) {
                rel_school.setVisibility(View.GONE);
                view_school.setVisibility(View.GONE);
            } else {
                rel_school.setVisibility(View.VISIBLE);
                view_school.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance().displayImage(bean.getHeader_img(), imageTorbar);

            title = object.getString("title");
            subtitle = object.getString("briefs");
            school_id = bean.getSchool_id();//学校ID

            header_img = bean.getHeader_img();
            videoTitle.setText(object.getString("title"));
            videoPublisher.setText(object.getString("sharer"));
            videoBabySex.setText(object.getString("nickname"));
            videoKanguo.setText(object.getString("views"));
            videoAllTime.setText("总时长" + object.getString("video_time"));
            etv.setText(object.getString("briefs"));
            danRenPrice.setText("¥" + object.getString("charge"));

            schoolName.setText(object.getString("school_name"));
            String descript = bean.getDescript();
            // The description HTML is loaded with a base address, so relative links and images
            // inside it resolve against the site.
            webview.loadDataWithBaseURL("http://www.kidsmedia.example", descript, "text/html", "utf-8", null);


            // Free course: the purchase panels and cover image are hidden, and every episode of
            // every group is appended in order before setPlaySource loads the first one.
            if (object.getString("charge").trim().equals("0")) {
                charge.setVisibility(View.GONE);
                lrl_pintuan.setVisibility(View.GONE);
                imageTorbar.setVisibility(View.GONE);
                mAliyunVodPlayerView.setVisibility(View.VISIBLE);
                for (int j = 0; j < bean.getVideo().size(); j++) {

                    List<AudioVideoItemEntity> mVideo = bean.getVideo().get(j).getList();
                    alivcVideoInfos.addAll(mVideo);
                }
                setPlaySource();
            } else {
                charge.setVisibility(View.VISIBLE);
                if (AuthenticationContext.isAuthenticated()) {

                    // Group type "1" is labelled as a cash-back group showing the highest refund,
                    // and type "2" as a reduced-price group showing the group price. Any other
                    // type leaves both labels as they were.
                    if (bean.getIs_pintuan() != 0 && bean.getPintuan_type().equals("1")) {
                        pintuantype.setText("返现团");
                        tuanPrice.setText("拼团最高返¥ " + bean.getFanxian());

                    } else if (bean.getIs_pintuan() != 0 && bean.getPintuan_type().equals("2")) {
                        pintuantype.setText("立减团");
                        tuanPrice.setText("拼团价¥ " + bean.getTuangou_price() );
                    }

                    // Not bought: the cover image replaces the player. This branch needs the
                    // "hasbuy" key; a logged-in response without it falls to the else branch
                    // below.
                    if (object.has("hasbuy") && bean.getHasbuy() == 0) {
                        mAliyunVodPlayerView.setVisibility(View.GONE);
                        imageTorbar.setVisibility(View.VISIBLE);

                        // When is_pintuan is 1, the group panel and group button are shown and the
                        // other open groups are loaded. viewpintuan appears only if the bean
                        // already holds at least one other group.
                        if (bean.getIs_pintuan() == 1) {
                            lrl_pintuan.setVisibility(View.VISIBLE);
                            pinTuanBuy.setVisibility(View.VISIBLE);
                            free_price.setVisibility(View.GONE);
                            initTuanList();

                            if (bean.getOtherTuanList().size() > 0) {
                                viewpintuan.setVisibility(View.VISIBLE);
                            } else {
                                viewpintuan.setVisibility(View.GONE);
                            }

                        } else if (bean.getIs_pintuan() != 1) {
                            pinTuanBuy.setVisibility(View.GONE);
                            lrl_pintuan.setVisibility(View.GONE);
                            free_price.setVisibility(View.VISIBLE);
                            viewpintuan.setVisibility(View.GONE);

                        }

                        // ifpay 1 together with a self_tuan object means the user already has an
                        // open group. Its card replaces the price panel and the other-groups list,
                        // and its countdown starts.
                        if (bean.getHasbuy() == 0 && bean.getIfpay() == 1) {
                            if (object.has("self_tuan")) {

                                pintuan_list.setVisibility(View.GONE);
                                lrl_pintuan.setVisibility(View.VISIBLE);
                                rel_pintuan.setVisibility(View.VISIBLE);
                                charge.setVisibility(View.GONE);
                                viewpintuan.setVisibility(View.GONE);

                                JSONObject getTuan = object.getJSONObject("self_tuan");
                                txt_name.setText(getTuan.getString("user_name"));
                                txt_num.setText(getTuan.getString("cha"));
                                String uri = CommonUtil.get_face(getTuan.getString("user_id"), "middle");
                                ImageLoader.getInstance().displayImage(uri, headerIcon);
                                surplusTime = getTuan.getString("surplus_time");
                                // initCountTimer draws the first value at once; startCountDown
                                // then keeps it updating once a second through handler.
                                initCountTimer();
                                startCountDown();
                                // The share link for the user's own group carries this course id
                                // and the group's tuan_sn, captured once so the click uses the
                                // values from this response.
                                String string = "http://www.kidsmedia.example/index.php?app=evaluat&act=get_share_exps&experience_id="+id+"&tuan_sn="+ getTuan.getString("tuan_sn");
                                btn_post.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ShareUtil.share(mContext, title, subtitle, string, header_img, null);
                                    }
                                });

                            }
                        }

                    } else {
                        // Bought: the same episode loading as for a free course, with all purchase
                        // panels hidden.
                        if (bean.getHasbuy() == 1) {
                            for (int j = 0; j < bean.getVideo().size(); j++) {
                                List<AudioVideoItemEntity> mVideo = bean.getVideo().get(j).getList();
                                alivcVideoInfos.addAll(mVideo);
                            }
                            setPlaySource();
                            mAliyunVodPlayerView.setVisibility(View.VISIBLE);
                            imageTorbar.setVisibility(View.GONE);
                            charge.setVisibility(View.GONE);
                            lrl_pintuan.setVisibility(View.GONE);
                            viewpintuan.setVisibility(View.GONE);
                        }

                    }
                } else {
                    // Not logged in: the cover image always replaces the player, and the same
                    // label and button rules as for a logged-in, not-yet-bought user apply.
                    imageTorbar.setVisibility(View.VISIBLE);
                    mAliyunVodPlayerView.setVisibility(View.GONE);

                    if (bean.getIs_pintuan() != 0 && bean.getPintuan_type().equals("1")) {
                        pintuantype.setText("返现团");
                        tuanPrice.setText("拼团最高返¥ " +bean.getFanxian());

                    } else if (bean.getIs_pintuan() != 0 && bean.getPintuan_type().equals("2")) {
                        pintuantype.setText("立减团");
                        tuanPrice.setText("拼团价¥ " + bean.getTuangou_price());
                    }

                    if (bean.getIs_pintuan() == 1) {
                        lrl_pintuan.setVisibility(View.VISIBLE);
                        pinTuanBuy.setVisibility(View.VISIBLE);
                        free_price.setVisibility(View.GONE);
                        initTuanList();

                        if (bean.getOtherTuanList().size() > 0) {
                            viewpintuan.setVisibility(View.VISIBLE);
                        } else {
                            viewpintuan.setVisibility(View.GONE);
                        }

                    } else if (bean.getIs_pintuan() != 1) {
                        pinTuanBuy.setVisibility(View.GONE);
                        lrl_pintuan.setVisibility(View.GONE);
                        free_price.setVisibility(View.VISIBLE);
                        viewpintuan.setVisibility(View.GONE);

                    }
                }
            }

            // For group courses, the rules title and tips list are filled. The group labels are
            // written again from the raw JSON, so these values replace the ones set in the
            // branches above.
            if (bean.getIs_pintuan() == 1) {
                pintuanModel.setText(object.getString("pintuan_title"));
                if (object.getInt("is_pintuan")!= 0 && object.getString("pintuan_type").equals("1")) {
                    pintuantype.setText("返现团");
                    tuanPrice.setText("拼团最高返¥ " +bean.getFanxian());

                } else if (object.getInt("is_pintuan")!= 0 && object.getString("pintuan_type").equals("2")) {
                    pintuantype.setText("立减团");
                    tuanPrice.setText("拼团价¥ " + object.getString("tuangou_price"));
                }

                tuanTipsList.setAdapter(new TuanAdapter(mContext, bean.getTips(), R.layout.pintuan_listview_item));
            }
            // Rule texts for both group types are built as HTML paragraphs from string resources.
            // checkRules shows the one matching pintuan_type and does nothing for any other type.
            final String RulesOne = "<p style='color:red;font-size:20px'>" + getResources().getString(R.string.WeiKeTuanRulesModel1_1) + "<br />"
                    + getResources().getString(R.string.WeiKeTuanRulesModel1_2) + "<br />"
                    + getResources().getString(R.string.WeiKeTuanRulesModel1_3) + "<br />"
                    + getResources().getString(R.string.WeiKeTuanRulesModel1_4) + "<br />"
                    + getResources().getString(R.string.WeiKeTuanRulesModel1_5) + "<br />"
                    + getResources().getString(R.string.WeiKeTuanRulesModel1_6) + "<br />"
                    + getResources().getString(R.string.WeiKeTuanRulesModel1_7) + "</p>";
            final String RulesTwo = "<p style='color:red;font-size:15px'>" + getResources().getString(R.string.WeiKeTuanRulesModel2_1) + "<br />"
                    + getResources().getString(R.string.WeiKeTuanRulesModel2_2) + "<br />"
                    + getResources().getString(R.string.WeiKeTuanRulesModel2_3) + "<br />"
                    + getResources().getString(R.string.WeiKeTuanRulesModel2_4) + "<br />"
                    + getResources().getString(R.string.WeiKeTuanRulesModel2_5) + "<br />"
                    + getResources().getString(R.string.WeiKeTuanRulesModel2_6);
            checkRules.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (bean.getPintuan_type().equals("1")) {
                        showText(RulesOne);
                    } else if (bean.getPintuan_type().equals("2")) {
                        showText(RulesTwo);
                    }
                }
            });

            // Episode directory: the adapter gets onItemClickListener, so tapping an episode plays
            // it if it is in alivcVideoInfos.
            weike_list.setAdapter(new VideoExperienAdapter(mContext, bean, bean.getVideo(), onItemClickListener));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the first tick immediately; handler queues every later one itself.
     */
    private void startCountDown() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Draws the time left until surplusTime. The current time and the end time both go through the
     * same yyyy-MM-dd HH:mm:ss text, so they are compared at whole-second precision.
     * TimeUtils.formatData must produce that pattern or parse throws and the label keeps its old
     * text. surplusTime must be numeric, since Long.valueOf sits outside the try.
     */
    private void initCountTimer() {
        Date date = new Date();

        SimpleDateFormat timeStampSdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String date1 = timeStampSdf.format(date);
        Log.e("WeikeVideoUI"," date1== "+date1);

        String date2 = TimeUtils.formatData(Long.valueOf(surplusTime));
        Log.e("WeikeVideoUI"," date2== "+date2);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        try {
            Date d1 = df.parse(date1);
            Date d2 = df.parse(date2);
            // diff is now minus the end time, so it is negative while the group is open. Java
            // division truncates toward zero, so every part keeps that sign and Math.abs prints
            // them positive. For example, an end 90 s away gives diff -90000, days 0, hours 0,
            // minutes -1, s -90 and ss -90+60 = -30, shown as 0天0小时1分30秒.
            long diff = d1.getTime() - d2.getTime();//毫秒差值
            long days = diff/(1000 * 60 * 60 * 24);

            long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
            long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);

            long s = diff/1000;
            s = s - 24*60*60*days;
            s = s - 60*60*hours;
            long ss = s - 60*minutes;

            txt_pingtuantime.setText("剩余 "+Math.abs(days)+"天"+Math.abs(hours)+"小时"+Math.abs(minutes)+"分"+Math.abs(ss)+"秒 结束");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the given rules markup in a dialog with a single confirm button.
     */
    private void showText(String string) {
        new TextViewDialog(mContext, R.layout.textview_dialog_layout, "立减团规则", string, "我知道了", "").show();

    }

    /**
     * 分享海报图
     */
    private void initImageShare() {
        // Requests a share poster for this course and the logged-in user; the caller has already
        // checked the login. A response with "error" only shows that message. Any other response
        // builds the popup, which mHandler shows later.
        String shareImageUrl = "http://www.kidsmedia.example/wechat/index.php?s=/w0/Home/Weixin/getSharePoster&ghid=YOUR_WECHAT_GHID&goodsid=" + id
                + "&userid=" + AuthenticationContext.getUserAuthentication().getUserId()
                + "&client_type=APP";
        Log.e("initImageShare() ", "shareImageUrl == " + shareImageUrl);
        final CustomProgressDialog dialog = new CustomProgressDialog(mContext, "加载中", R.anim.hei_loading);
        dialog.show();
        Http.get(this, shareImageUrl, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                ToastUtil.show(context, "网络中断，请稍后再试", 1);
                dialog.dismiss();

            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                Log.e("initImageShare() ", "post_____result== " + result);
                dialog.dismiss();

                if (result.has("error") || result.equals("") || result.toString() == null) {
                    if (result.has("error") && result.get("error").toString() != null) {

                        ToastUtil.show(mContext, result.get("error").toString(), 0);
                    }
                } else {

                    initPopupWindows(result);
                    dialogA = new CustomProgressDialog(mContext, "加载中...", R.anim.hei_loading);
                    dialogA.show();
                    // mHandler dismisses dialogA after 2000 ms and only then shows the popup. If
                    // dialogA is no longer showing by then, the popup is not shown.
                    mHandler.sendEmptyMessageDelayed(0, 2000);
                }
            }
        });
    }

    /**
     * 弹出广告海报PopupWindow
     */
    private void initPopupWindows(JSONObject object) {
        // Builds the full-screen poster popup without showing it. If "tips" or "imgurl" is
        // missing, the JSON error is caught and both fields keep their previous values, which are
        // null on first use.
        try {
            tips = object.get("tips").toString();
            imgurl = "http://www.kidsmedia.example/" + object.get("imgurl").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        advertPoster = LayoutInflater.from(mContext).inflate(R.layout.advert_poster, null);
        ImageView im_poster = (ImageView) advertPoster.findViewById(R.id.im_poster);
        final ImageView im_ewm = (ImageView) advertPoster.findViewById(R.id.im_ewm);
        final ImageView imageView_close = (ImageView) advertPoster.findViewById(R.id.imageView_close);//关闭
        TextView txt_save = (TextView) advertPoster.findViewById(R.id.txt_save);
        TextView txt_poster = (TextView) advertPoster.findViewById(R.id.txt_poster);
        TextView text_jangli = (TextView) advertPoster.findViewById(R.id.text_jangli);
        // The QR image view is hidden, so only the poster, the hint and the buttons show.
        im_ewm.setVisibility(View.GONE);
        //显示海报提示语
        text_jangli.setText(tips);
        text_jangli.setTextColor(mContext.getResources().getColor(R.color.zhuse2));
        //显示广告海报
        advertPosterWindow = new PopupWindow(advertPoster, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable, with a background drawable set, lets a tap outside or
        // the back key dismiss the popup. Clipping is off so it can extend over the status bar
        // area.
        advertPosterWindow.setFocusable(true);
        advertPosterWindow.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0);
        advertPosterWindow.setBackgroundDrawable(colorDrawable);
        advertPosterWindow.setClippingEnabled(false);
        advertPosterWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The memory-cached copy is evicted before display, so a poster regenerated at the same
        // address is fetched again instead of being served from memory.
        MemoryCacheUtils.removeFromCache(imgurl, instance.getMemoryCache());
        instance.displayImage(imgurl, im_poster);
        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advertPosterWindow.dismiss();

            }
        });
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the poster synchronously through the image loader and keeps it in bitmap
                // for recycling in onDestroy. It is saved to the album under the current time in
                // milliseconds as its name.
                bitmap = instance.loadImageSync(imgurl);
                FileUtils.saveBitmapToPhotAlbum(mContext, bitmap, String.valueOf(System.currentTimeMillis()));
                ToastUtil.show(mContext,"保存成功",0);

            }
        });
        txt_poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the poster address to the Wechat helper with an empty second argument.
                new Wechat(mContext).shareAdvertPoster(imgurl, "");
            }
        });

    }

    /**
     * Guard against duplicate order requests. The buy buttons set it to 1 before calling initPay,
     * and both initPay callbacks reset it to 0 before reading the response, so a malformed reply
     * still unlocks the buttons.
     */
    private int dianji = 0;

    /**
     * Creates an order. isPintuan "0" buys alone, "1" buys in a group, and a non-empty tuan_sn
     * joins that existing group. A response with code 0 is a refusal whose message is shown. Any
     * other response must carry every order field read below, which are all passed on to
     * WeiKePayUI.
     */
    private void initPay(final String isPintuan, String tuan_sn) {
        if(TextUtils.isEmpty(isPintuan)){
            Toast.makeText(this,"请选择购买途径",Toast.LENGTH_SHORT).show();
            return;
        }
        String user_id = AuthenticationContext.getUserAuthentication().getUserId();
        String payUrl ="http://www.kidsmedia.example/index.php?app=evaluat&act=buyaudio_app&client_type=APP" + "&experience_id=" + id + "&is_pintuan=" + isPintuan + "&user_id=" + user_id;
        if (tuan_sn != null && !TextUtils.isEmpty(tuan_sn)) {
            payUrl = payUrl+"&tuan_sn=" + tuan_sn;
        }
        Log.e("initPay___payUrl ", "payUrl == " + payUrl);
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中...", R.anim.hei_loading);
        dialog.show();

        Http.get(this, payUrl, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                dianji = 0;
                ToastUtil.show(context, "网络中断，请稍后再试", 1);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                Log.e("post___result ", "post result== " + result);
                dialog.dismiss();
                dianji = 0;
                if (result.has("code") && result.getInt("code") == 0) {
                    ToastUtil.show(mContext, result.getString("message"), 1);
                } else {
                    Intent intent = new Intent();
                    // A missing key makes get throw JSONException out of invoke; dianji has
                    // already been cleared above.
                    intent.putExtra("dingdan_id", result.get("dingdan_id").toString());
                    intent.putExtra("experience_id", result.get("experience_id").toString());
                    intent.putExtra("goods_name", result.get("title").toString());
                    intent.putExtra("rid", result.get("dingdan_sn").toString());
                    intent.putExtra("online_amount", result.get("price").toString());
                    intent.putExtra("nickname", result.get("nickname").toString());
                    intent.putExtra("subtitle", result.get("subtitle").toString());
                    intent.putExtra("pintuan_type", result.get("pintuan_type").toString());
                    intent.putExtra("is_coupon",result.get("is_coupon").toString());
                    // coupom_nums is passed as an int extra; every other value is passed as a
                    // string.
                    intent.putExtra("coupom_nums",result.getInt("coupom_nums"));
                    intent.putExtra("zhifu","weikeDetails");//微课详情页面
                    StatService.trackCustomEvent(mContext, "payID", "点击去支付");
                    GOTO.execute(mContext, WeiKePayUI.class, intent,false);

                }
            }

        });

    }


    /**
     * Backing list of TuanTimeAdapter. initTuanList replaces it, and initTuanData refills it with
     * groups that have not yet ended.
     */
    private List<VideoDetailsBean.OthertuanBean> otherTuanList;
    /**
     * True while a refresh started by an expired row is running, so the once-a-second redraw of
     * several expired rows starts only one request.
     */
    private boolean tuanLoading = false;

    /**
     * Finds the tapped episode in alivcVideoInfos by id and plays the first match. An id that is
     * not in the list, for example when the list is empty because the course is not bought, does
     * nothing.
     */
    private VideoGroupAdapter.OnItemClickListener onItemClickListener = new VideoGroupAdapter.OnItemClickListener() {
        @Override
        public void itemClick(AudioVideoItemEntity audioVideoItemEntity) {
            for (int i = 0; i < alivcVideoInfos.size(); i++) {
                String vid = alivcVideoInfos.get(i).getId();
                if (audioVideoItemEntity.getId().equals(vid)) {
                    changePlaySource(i);
                    break;
                }
            }
        }
    };

    /**
     * Rows for other users' open groups. convert runs on every redraw, and handler_timeCurrent
     * forces one each second, so each row's remaining time is recomputed from the device clock. A
     * row whose end has passed is not filled in; it triggers a list refresh instead.
     */
    class TuanTimeAdapter extends MyLBaseAdapter<VideoDetailsBean.OthertuanBean> {
        private Activity context;
        private TextView txt_pingtuantime;
        private TextView txt_name;
        private TextView txt_num;
        private ImageView headerIcon;

        TuanTimeAdapter(Activity context, List<VideoDetailsBean.OthertuanBean> list, int mLayoutId) {
            super(context, list, mLayoutId);
            this.context = context;

        }

        @Override
        public void convert(ViewHolder holder, final VideoDetailsBean.OthertuanBean getTuan, int position) {
            if (getTuan.getSurplus_time()!=null) {
                // surplus_time is in seconds; appending "000" turns it into milliseconds, so "90"
                // becomes 90000.
                final long time = Long.parseLong(getTuan.getSurplus_time() + "000");
                final long currentTime = System.currentTimeMillis();
                txt_pingtuantime = (TextView) holder.findViewById(R.id.txt_pingtuantime);
                // An ended group starts at most one refresh through initTuanData. The row's text
                // views keep whatever a recycled row showed before.
                if ((time - currentTime) < 0) {
                    if (!tuanLoading) {
                        tuanLoading = true;
                        initTuanData();
                    }
                } else {
                    String content = formatTime(Long.valueOf(time - currentTime));
                    txt_pingtuantime.setText(content);
                    headerIcon = (ImageView) holder.findViewById(R.id.headerIcon);
                    String url = CommonUtil.get_face(getTuan.getUser_id(), "big");
                    DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.mrtx300_300)
                            .showImageOnFail(R.drawable.mrtx300_300)
                            .showImageOnLoading(R.drawable.mrtx300_300)
                            .cacheInMemory(true)
                            .cacheOnDisk(true).build();

                    ImageLoader.getInstance().displayImage(url, headerIcon, options1);//显示图片
                    txt_name = (TextView) holder.findViewById(R.id.txt_name);
                    txt_name.setText(getTuan.getUser_name());
                    txt_num = (TextView) holder.findViewById(R.id.txt_num);
                    txt_num.setText(getTuan.getCha());
                    holder.findViewById(R.id.btn_post).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!AuthenticationContext.isAuthenticated()) {
                                Intent intent = new Intent();
                                GOTO.execute(context, LoginHomeActivity.class, intent);
                            } else {
                                // Joining this group goes through the same login check and dianji
                                // guard as the page buttons, passing the row's tuan_sn.
                                if (dianji == 0) {
                                    dianji = 1;
                                    initPay("1", getTuan.getTuan_sn());
                                }
                            }

                        }
                    });
                }
            }
        }
    }

    /**
     * Shows each tip string from the detail response in its own row.
     */
    private class TuanAdapter extends MyLBaseAdapter<String> {

        List<String> lists;

        TuanAdapter(Context context, List<String> list, int mLayoutId) {
            super(context, list, mLayoutId);
            this.lists = list;

        }

        @Override
        public void convert(ViewHolder holder, String tipsBean, int position) {
            TextView textView = (TextView) holder.findViewById(R.id.text);
            textView.setText(tipsBean);
        }
    }

    /**
     * Gives pintuan_list a new adapter over an empty list, fetches the groups and starts the
     * once-a-second redraw. initResult calls it on every response for a group course, so
     * timeAdapter and otherTuanList are replaced each time.
     */
    private void initTuanList() {

        otherTuanList = new ArrayList<>();
        otherTuanList.clear();

        timeAdapter = new TuanTimeAdapter(this, otherTuanList, R.layout.group_buy_item);
        pintuan_list.setAdapter(timeAdapter);
        initTuanData();

        // The redraw loop clears pending messages on each tick, so calling this again still leaves
        // only one tick queued.
        handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Reloads the same detail endpoint but reads only "othertuan". The list is cleared and the
     * adapter notified before parsing, so a failing response leaves the list empty.
     */
    private void initTuanData() {

        String url = "https://www.kidsmedia.example/index.php?app=evaluat&act=share_detailes_new&experience_id=" + id + "&client_type=APP";
        if (AuthenticationContext.isAuthenticated()) {
            url = url + "&user_id=" + AuthenticationContext.getUserAuthentication().getUserId()
                    + "&username=" + AuthenticationContext.getUserAuthentication().getUsername()
                    + "&token=" + AuthenticationContext.getUserAuthentication().getToken();
        }

        Http.get(mContext, url, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                super.onError(context);
                tuanLoading = false;
            }

            @Override
            public void invoke(JSONObject result) {
                // tuanLoading is cleared in both callbacks so a later expired row can start
                // another refresh.
                tuanLoading = false;
                otherTuanList.clear();
                timeAdapter.notifyDataSetChanged();
                try {
                    if (result.has("othertuan")) {

                        JSONArray warehouse = new JSONArray(result.get("othertuan").toString());
                        // An array that is empty or holds only null is skipped.
                        if (!warehouse.toString().equals("[null]") && !warehouse.toString().equals("[]")) {
                            for (int j = 0, jlen = warehouse.length(); j < jlen; j++) {

                                JSONObject wareJobj = warehouse.getJSONObject(j);
                                VideoDetailsBean.OthertuanBean warehouse1 = new VideoDetailsBean.OthertuanBean();
                                warehouse1.parseJson(wareJobj);
                                // Groups already ended by the device clock are dropped here, so
                                // the adapter normally gets only running ones. Entries without
                                // surplus_time are kept.
                                if (warehouse1.getSurplus_time() != null
                                        && Long.parseLong(warehouse1.getSurplus_time() + "000") < System.currentTimeMillis()) {
                                    continue;
                                }
                                otherTuanList.add(warehouse1);
                            }
                            timeAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Every second this redraws the other-groups list so TuanTimeAdapter recomputes each
     * countdown. timeAdapter must exist, which initTuanList ensures before queuing the first
     * message.
     */
    private WeakHandler handler_timeCurrent = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            handler_timeCurrent.removeMessages(0);
            handler_timeCurrent.removeCallbacksAndMessages(null);
            timeAdapter.notifyDataSetChanged();
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
            return false;
        }
    });

    /**
     * 格式化时间
     *
     * @param time 毫秒值
     * @return 格式化后的时间
     */
    private String formatTime(Long time) {
        // Splits milliseconds into days, hours, minutes and seconds; days are shown only when
        // positive. For example, 90061000 gives 1天1小时1分1秒, and 61000 gives 0小时1分1秒.
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = time / dd;
        Long hour = (time - day * dd) / hh;
        Long minute = (time - day * dd - hour * hh) / mi;
        Long second = (time - day * dd - hour * hh - minute * mi) / ss;

        StringBuilder strTime = new StringBuilder();
        if (day > 0) {
            strTime.append(day);
            strTime.append("天");
        }
        if (hour >= 0) {
            strTime.append(hour);
            strTime.append("小时");
        }
        if (minute >= 0) {
            strTime.append(minute);
            strTime.append("分");
        }
        if (second >= 0) {
            strTime.append(second);
            strTime.append("秒");
        }
        return strTime.toString();
    }

    /**
     * Time format for the player debug lines built in onFirstFrameStart.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SS");
    /**
     * Debug lines from onFirstFrameStart. It is only ever appended to, so each call also prints
     * the lines of earlier calls.
     */
    private List<String> logStrs = new ArrayList<>();
    /**
     * Last screen mode recorded from the player's orientation listener through hideDownloadDialog
     * and hideShowMoreDialog.
     */
    private  AliyunScreenMode currentScreenMode = AliyunScreenMode.Small;

    /**
     * Binds the player view and registers its listeners. Auto play starts off, so setPlaySource
     * only loads the first episode; changePlaySource(int) switches it on so later picks start at
     * once. Five of the seven listeners are static classes that hold the activity through a weak
     * reference.
     */
    private void initAliyunPlayerView() {
        mAliyunVodPlayerView = (AliyunVodPlayerView) findViewById(R.id.aliyunPlayer);
        mAliyunVodPlayerView.setKeepScreenOn(true);
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);
        //设置自动播放
        mAliyunVodPlayerView.setAutoPlay(false);

        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
        mAliyunVodPlayerView.setNetConnectedListener(new MyNetConnectedListener(this));
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new MyFrameInfoListener(this));
        mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener(this));

        mAliyunVodPlayerView.setmOnPlayerViewClickListener(new MyPlayViewClickListener());

        mAliyunVodPlayerView.setOrientationChangeListener(new MyOrientationChangeListener(this));

        mAliyunVodPlayerView.enableNativeLog();
    }
    /**
     * Clicks on the player view are accepted and ignored.
     */
    private class MyPlayViewClickListener implements AliyunVodPlayerView.OnPlayerViewClickListener {
        @Override public void onClick(AliyunScreenMode screenMode, AliyunVodPlayerView.PlayViewType viewType) {

        }
    }
    /**
     * Stops whichever of the two audio players the preferences mark as playing, both when both
     * are. Both flags are read with the same "isplay" key through different getters.
     */
    private void initAudioPlayer() {
        boolean isAudioPlay = PreferencesUtil.getAudioPlay(this, "isplay");
        boolean isPlay = PreferencesUtil.getPlay(this, "isplay");
        if (isAudioPlay && isPlay) {
            WeikeAudioMediaPlayerHelper.stop(this);
            MediaPlayerHelper.stop(this);

        } else if (isAudioPlay) {
            WeikeAudioMediaPlayerHelper.stop(this);
        } else if (isPlay){
            MediaPlayerHelper.stop(this);
        }
    }

    /**
     * Refetches the details every time the screen becomes visible, so state changed elsewhere,
     * such as a purchase, is reloaded on return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        init();

    }

    /**
     * Reapplies the layout for the current orientation before resuming the player.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updatePlayerViewMode();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();

        }
    }

    /**
     * Releases the player and recycles any saved poster bitmap. It also removes every pending
     * message of the three handlers, so no tick or popup runs against a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.disableNativeLog();
            mAliyunVodPlayerView.onDestroy();

        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        handler_timeCurrent.removeMessages(0);
        handler_timeCurrent.removeCallbacksAndMessages(null);
        handler.removeMessages(0);
        handler.removeCallbacksAndMessages(null);
        mHandler.removeMessages(0);
        mHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Resizes the player for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updatePlayerViewMode();
    }

    /**
     * The scroll listener is attached when the window gains focus. In landscape the title bar
     * stays transparent. In portrait the status bar is transparent below 300 px of scroll, and
     * from 300 px it is opaque: daohanglan_e before Android M, baise from M. statusBarLightMode is
     * then applied.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updatePlayerViewMode();
        if (hasFocus) {

            scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

                @Override
                public void onScroll(int scrollY) {
                    int orientation = mContext.getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        view.setAlpha(0);

                    } else {
                        view.setAlpha(scrollY / 300);
                        if (scrollY < 300) {
                            StatusBarUtil.setColor(mContext, getResources().getColor(R.color.transparent));
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                StatusBarUtil.setColor(mContext, getResources().getColor(R.color.daohanglan_e));
                            } else {
                                StatusBarUtil.setColor(mContext, getResources().getColor(R.color.baise));
                            }
                        }
                        StatusBarUtil.statusBarLightMode(mContext);
                    }
                }
            });

        }
    }

    /**
     * Portrait leaves full screen and sizes the player to 16:9 of the screen width; for example,
     * 1080 px wide gives 1080*9/16 = 607.5, cast to 607. Landscape hides the title bar, enters
     * immersive full screen and sets the player height to the display height.
     */
    private void updatePlayerViewMode() {
        if (mAliyunVodPlayerView != null) {
            int orientation = mContext.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.VISIBLE);
                //显示
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                int height = (int) (ScreenUtils.getWidth(this) * 9.0F / 16.0F);
                params.height = height;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                view.setAlpha(0);
                WindowManager wm = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
                Point point = new Point();
                Display defaultDisplay = wm.getDefaultDisplay();


                // getRealSize includes system bars such as navigation, matching the immersive
                // flags set below; before KitKat only getSize is available.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
                    defaultDisplay.getRealSize(point);
                }else {
                    defaultDisplay.getSize(point);
                }
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                //显示
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                params.height = point.y;
                params.weight = point.x + ToolUitl.getStatusBarHeight(mContext);
                Log.e("VodPlayerView", " height== " + params.height);
                Log.e("VodPlayerView", " width== " + params.width);

            }
        }

    }
    /**
     * Records the mode only when it is Small.
     */
    private void hideShowMoreDialog(AliyunScreenMode currentScreenMode) {
        if (currentScreenMode == AliyunScreenMode.Small) {
            this.currentScreenMode = currentScreenMode;
        }
    }

    /**
     * Records the mode whenever it differs from the stored one.
     */
    private void hideDownloadDialog(AliyunScreenMode currentScreenMode) {
        if (this.currentScreenMode != currentScreenMode) {

            this.currentScreenMode = currentScreenMode;
        }
    }



    /**
     * 网络断开回调
     */
    private void onNetUnConnected() {
        currentError = ErrorInfo.UnConnectInternet;
    }

    /**
     * 网络重新连接回调
     */
    private void onReNetConnected(boolean reconnect) {
        currentError = ErrorInfo.Normal;
        Log.e("WeikeVideoUI"," isReconnect== "+reconnect);
    }

    /**
     * 播放器播放完成回调
     */
    private void onCompletion() {
        // Auto-advances to the next episode each time one finishes playing.
        Log.e("WeikeVideoUI"," onCompletion()== "+R.string.play_complete);
        onNext();
    }

    /**
     * 加载视频下一个
     */
    private void onNext() {
        // While offline the playlist does not advance. When the shared play type is "localSource",
        // an error tip is also shown on the player.
        if (currentError == ErrorInfo.UnConnectInternet) {
            if ("localSource".equals(PlayParameter.PLAY_PARAM_TYPE)) {
                mAliyunVodPlayerView.showErrorTipView(4014, -1, "当前网络不可用");
            }
            return;
        }
        Log.e("WeikeVideoUI"," currentVideoPosition== "+currentVideoPosition);
        // Wraps to the first episode after the last: with 3 episodes, position 2 becomes 3 and is
        // reset to 0. alivcVideoInfos must not be empty, since get(0) is used after the wrap.
        currentVideoPosition++;
        if (currentVideoPosition >= alivcVideoInfos.size()) {
            currentVideoPosition = 0;
        }
        //跳到下一个
        AudioVideoItemEntity alivcVideoInfo = alivcVideoInfos.get(currentVideoPosition);
        if (alivcVideoInfo != null) {
            changePlaySource(alivcVideoInfo.getList_name(), alivcVideoInfo.getFile_path());
        }
    }
    /**
     * 点击切换到指定位置-选集切换
     */
    private void changePlaySource(int position) {
        // Auto play is switched on so a chosen episode starts as soon as it is loaded, and it
        // stays on for later auto-advances.
        mAliyunVodPlayerView.setAutoPlay(true);
        Log.e("WeikeVideoUI"," changePlaySource position== "+position);
        currentVideoPosition = position;
        AudioVideoItemEntity alivcVideoInfo = alivcVideoInfos.get(position);
        changePlaySource(alivcVideoInfo.getList_name(), alivcVideoInfo.getFile_path());
    }
    /**
     * Shows the episode title above the player and loads its address as the player's local source.
     */
    private void changePlaySource(String title, String url) {
        Log.e("WeikeVideoUI"," changePlaySource___title== "+title);
        Log.e("WeikeVideoUI"," changePlaySource___url== "+url);
        video_name.setText(title);
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(url);
        alsb.setTitle(title);
        AliyunLocalSource localSource = alsb.build();
        mAliyunVodPlayerView.setLocalSource(localSource);
    }

    /**
     * 第一帧显示回调
     */
    private void onFirstFrameStart() {
        //获取当前播放器的Debuginfo信息
        long time = 0;
        // create_player is an absolute time in ms; the other debug values are offsets added to it.
        // Values are parsed as doubles and truncated to long. Missing entries are skipped, and the
        // last line always stamps the current time.
        Map<String, String> debugInfo = mAliyunVodPlayerView.getAllDebugInfo();
        if (debugInfo.get("create_player") != null) {
            String createPlayer = debugInfo.get("create_player");
            logStrs.add(format.format(new Date((long) Double.parseDouble(createPlayer))) + getString(R.string.log_player_create_success));
            time = (long) Double.parseDouble(createPlayer);
        }
        if (debugInfo.get("open-url") != null) {
            String openUrl = debugInfo.get("open-url");
            logStrs.add(format.format(new Date(time + (long) Double.parseDouble(openUrl))) + getString(R.string.log_open_url_success));
        }
        if (debugInfo.get("find-stream") != null) {
            String findStream = debugInfo.get("find-stream");
            logStrs.add(format.format(new Date(time + (long) Double.parseDouble(findStream))) + getString(R.string.log_request_stream_success));
        }
        if (debugInfo.get("open-stream") != null) {
            String openStream = debugInfo.get("open-stream");
            logStrs.add(format.format(new Date(time + (long) Double.parseDouble(openStream))) + getString(R.string.log_start_open_stream));
        }
        logStrs.add(format.format(new Date()) + getString(R.string.log_first_frame_played));
        for (String log : logStrs) {
            Log.e("WeikeVideoUI"," onFirstFrameStart()== "+log + "\n");
        }
    }
    /**
     * 点击分享
     */
    private void onShare() {
        // Shares the plain course page without a tuan_sn, using the title, brief and cover kept
        // from the last response. These are null before the first response.
        String shareUrl = "http://www.kidsmedia.example/index.php?app=evaluat&act=get_share_exps&experience_id=" + id;
        ShareUtil.share(mContext, title, subtitle, shareUrl, header_img, null);
    }

    /**
     * 停止播放时调用
     */
    private void onStopped() {
        Log.e("WeikeVideoUI"," onStopped()== "+R.string.play_stop);
    }

    /**
     * 本地播放地址
     */
    private void setPlaySource() {
        // Loads the first episode through the shared PlayParameter fields. If the list is empty,
        // whatever PlayParameter already held is loaded instead.
        if (alivcVideoInfos.size() > 0) {
            PlayParameter.PLAY_PARAM_URL = alivcVideoInfos.get(0).getFile_path();
            PlayParameter.PLAY_PARAM_TITLE = alivcVideoInfos.get(0).getList_name();
            video_name.setText(PlayParameter.PLAY_PARAM_TITLE);

        }

        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(PlayParameter.PLAY_PARAM_URL);
        alsb.setTitle(PlayParameter.PLAY_PARAM_TITLE);
        AliyunLocalSource localSource = alsb.build();
        mAliyunVodPlayerView.setLocalSource(localSource);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Only the first down event of a back press is handled. Portrait finishes the screen,
        // landscape returns to portrait, and the key is consumed either way.
        if (event.getAction() == android.view.KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            switch (keyCode) {
                case android.view.KeyEvent.KEYCODE_BACK:
                    Log.e("","");
                    int orientation = mContext.getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        mContext.finish();
                    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        //强制切换到竖屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 准备成功回调
     */
    private void onPrepared() {


    }

    // 加载提示显示2秒后关闭，再弹出海报
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        // dialogA is cleared after it is dismissed, so a later message without a new dialog does
        // nothing.
        @Override public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                mHandler.removeMessages(0);
                mHandler.removeCallbacksAndMessages(null);
                if (dialogA != null && dialogA.isShowing()) {
                    dialogA.dismiss();
                    dialogA = null;
                    advertPosterWindow.showAtLocation(advertPoster, Gravity.CENTER, 0, 0);

                }
            }
            return false;
        }
    });

    /**
     * Each static listener below forwards one player event to the activity only while the weak
     * reference still resolves, so the player never holds the screen strongly.
     */
    private static class MyPrepareListener implements IAliyunVodPlayer.OnPreparedListener {
        private WeakReference<WeikeVideoUI> activityWeakReference;

        MyPrepareListener(WeikeVideoUI activity) {
            activityWeakReference = new WeakReference<WeikeVideoUI>(activity);
        }

        @Override
        public void onPrepared() {
            WeikeVideoUI play = activityWeakReference.get();
            if (play != null) {
                play.onPrepared();
            }
        }
    }
    private static class MyStoppedListener implements  IAliyunVodPlayer.OnStoppedListener {
        private WeakReference<WeikeVideoUI> activityWeakReference;

        MyStoppedListener(WeikeVideoUI activity) {
            activityWeakReference = new WeakReference<WeikeVideoUI>(activity);
        }
        @Override
        public void onStopped() {
            WeikeVideoUI play = activityWeakReference.get();
            if (play != null) {
                play.onStopped();
            }
        }
    }
    private static class MyCompletionListener implements IAliyunVodPlayer.OnCompletionListener {
        private WeakReference<WeikeVideoUI> activityWeakReference;

        MyCompletionListener(WeikeVideoUI activity) {
            activityWeakReference = new WeakReference<WeikeVideoUI>(activity);
        }
        @Override
        public void onCompletion() {
            WeikeVideoUI play = activityWeakReference.get();
            if (play != null) {
                play.onCompletion();
            }
        }
    }
    private static class MyFrameInfoListener implements IAliyunVodPlayer.OnFirstFrameStartListener {
        private WeakReference<WeikeVideoUI> activityWeakReference;

        MyFrameInfoListener(WeikeVideoUI activity) {
            activityWeakReference = new WeakReference<WeikeVideoUI>(activity);
        }

        @Override
        public void onFirstFrameStart()  {
            WeikeVideoUI play = activityWeakReference.get();
            if (play != null) {
                play.onFirstFrameStart();
            }
        }
    }

    /**
     * Forwards network loss and reconnection to the activity, which only updates currentError and
     * logs.
     */
    private class MyNetConnectedListener implements AliyunVodPlayerView.NetConnectedListener {
        WeakReference<WeikeVideoUI> weakReference;

        MyNetConnectedListener(WeikeVideoUI activity) {
            weakReference = new WeakReference<WeikeVideoUI>(activity);
        }
        @Override public void onReNetConnected(boolean isReconnect) {
            weakReference.get().onReNetConnected(isReconnect);
        }
        @Override public void onNetUnConnected() {
            weakReference.get().onNetUnConnected();
        }
    }


    /**
     * Passes every new screen mode from the player to both mode trackers.
     */
    private static class MyOrientationChangeListener implements AliyunVodPlayerView.OnOrientationChangeListener  {
        private WeakReference<WeikeVideoUI> weakReference;

        MyOrientationChangeListener(WeikeVideoUI activity) {
            weakReference = new WeakReference<WeikeVideoUI>(activity);

        }

        @Override
        public void orientationChange(boolean from, AliyunScreenMode currentMode) {
            WeikeVideoUI alivcPlayActivity = weakReference.get();
            Log.e("WeikeVideoUI"," orientationChange from ==  "+from);
            alivcPlayActivity.hideDownloadDialog(currentMode);
            alivcPlayActivity.hideShowMoreDialog(currentMode);
        }
    }



}
