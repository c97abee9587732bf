/*
 * Builds the "my" tab: a personal panel with balance, coupons, income and order badges and, for
 * store owners, a switchable merchant panel with order, consultation, review and sign-in counts.
 * onActivityCreated styles the status bar and calls init. init first runs selectBalance, which
 * binds the views and sends the server requests, and then wires every click target. onResume
 * repeats init, refreshes the nickname when logged in and may start an HzSDK register prompt. A
 * logout EventBus message clears push tags, the stored panel choice and the token. Which panel
 * shows is kept in the "Flag" preference, read and written by both the switch button and the
 * balance callback.
 */
package com.fenlanix.hahaertong.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.enums.HzSDKEventType;
import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.pelnovik.hezisdk.views.HzSDKTriggerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tencent.stat.StatService;
import com.tencent.tauth.Tencent;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.bean.UserBean;
import com.fenlanix.hahaertong.clander.Constants;
import com.fenlanix.hahaertong.huodong.HdhzWebView;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.BalanceUI;
import com.fenlanix.hahaertong.ui.CouponsUI;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.HeZuoUI;
import com.fenlanix.hahaertong.ui.InComeActivity;
import com.fenlanix.hahaertong.ui.IntegralActivity;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.MyChuXingRenActivity;
import com.fenlanix.hahaertong.ui.MyKaBaoUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.SettingUI;
import com.fenlanix.hahaertong.ui.SuggestUI;
import com.fenlanix.hahaertong.ui.YaoQingActivity;
import com.fenlanix.hahaertong.ui.ZhiDingUI;
import com.fenlanix.hahaertong.ui.growthrecord.GrowthRecordActivity;
import com.fenlanix.hahaertong.ui.orderlist.PaymentAllActivity;
import com.fenlanix.hahaertong.ui.sellercenter.BusPaymentAllActivity;
import com.fenlanix.hahaertong.ui.sellercenter.CommentReplyActivity;
import com.fenlanix.hahaertong.ui.sellercenter.ConsultationReplyActivity;
import com.fenlanix.hahaertong.ui.weike.WeikeOrderUI;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.MessageEvent;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.RoundImageView;
import com.fenlanix.lgc.view.ToolUitl;
import com.fenlanix.lgc.zxingframe.activity.CaptureActivity;
import com.fenlanix.xc.usercenter.UserActivity;

import java.util.HashSet;
import java.util.Set;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab fragment whose view fields are filled by selectBalance and then read by the listeners set in
 * init, so init must run before any listener or onResume touches them.
 */
public class MyFragment extends Fragment {
    /**
     * Inflated view tree; every view lookup in this class goes through it, so it must exist before
     * onActivityCreated and onHiddenChanged run.
     */
    private View rootView;
    /**
     * Host activity, captured in onActivityCreated; onStart, the request calls and every
     * navigation use it, so it is null until that step.
     */
    private Activity context;
    private TextView txt_price, allcoupon;
    /**
     * Balance, coupon count and invite code from the balance response; they stay null until it
     * arrives, and the balance and invite listeners pass them on as they are.
     */
    private String price, coupon, sharecode;
    private TextView username;
    private ImageView imageView;
    //总收益
    private TextView txt_income;
    //订单数量
    private TextView orderNumber;
    //已处理订单
    private TextView orderHandled;
    //未处理订单
    private TextView orderUntreated;
    //咨询总数
    private TextView consultNumber;
    //已回复咨询
    private TextView consultHandled;
    //未回复咨询
    private TextView consultUntreated;
    //评论总数
    private TextView commentNumber;
    //已回复
    private TextView commentHandled;
    //未回复评论
    private TextView commentUntreated;
    //签到数
    private TextView signedNumber;
    //今日签到数
    private TextView signedToday;
    //已上活动
    private TextView textAct;
    //已上课程
    private TextView textCourse;
    //订单布局
    private RelativeLayout rel_order;
    //咨询布局
    private RelativeLayout rel_consult;
    //评价布局
    private RelativeLayout rel_comment;
    //签到布局
    private RelativeLayout rel_signin;

    //个人与商家切换
    private TextView switchUserType;
    /**
     * Working copy of the "Flag" preference; the switch listener reloads it from preferences
     * before each toggle, so the stored value, not this field, decides the panel.
     */
    private boolean flag = false;

    /**
     * Store id from the shop-center response; the merchant entry listeners put it into their
     * intents, and it stays null if that response never had code 200.
     */
    private String store_id;

    //极光推送
    private Set<String> set = new HashSet<>();

    //登录
    private TextView textLogin;

    //QQ
    private Tencent mTencent;

    // 代付款圆点
    private TextView daifukuan_dian;
    // 代参加圆点
    private TextView daicanjia_dian;
    // 代评价圆点
    private TextView daipinjia_dian;

    /**
     * 合子SDK手机号
     */
    private String mobileNum;
    /**
     * 合子SDK名字
     */
    private String name;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout attributes are not resolved against
        // the container; the view is kept so later lookups can find the header and both panels.
        rootView = inflater.inflate(R.layout.my_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so Event only receives logout messages
        // between these two points.
        EventBus.getDefault().register(this);
        // The activity is stored before init so selectBalance and the listeners have a context for
        // requests and navigation.
        context = getActivity();
        // Header bar whose height and top padding are adjusted below so its content clears the
        // status bar or notch.
        RelativeLayout lrl_top = rootView.findViewById(R.id.lrl_top);
        //4.4以上(全透明状态栏)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On 4.4 the translucent flag alone lets the layout draw under the status bar.
            context.getWindow().
                    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //5.0以上(状态栏颜色)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = context.getWindow();
            //下面这些步骤是把状态栏颜色变成透明的
            View decorView = window.getDecorView();
            // From 5.0 the translucent flag added just above is cleared again and replaced by
            // full-screen layout plus a transparent bar color, so the header shows through with no
            // system tint; the result is a translucent bar on 4.4 and a fully transparent one from
            // 5.0.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //给定一个高度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lrl_top.getLayoutParams();
            // The header is fixed at 68dp and the top padding set below is taken out of that
            // height, so with a 24dp status bar 44dp remain for the header content.
            params.height = Constants.dip2px(context,68);
            //针对华为p20以上等带刘海的手机进行适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From 8.0 the EMUI notch height is tried first, then the MIUI one, and the plain
                // status bar height is the fallback when neither check matches; below 8.0 only the
                // status bar height is used.
                if (ToolUitl.isEMUINotchScreen(context.getWindow())) {
                    lrl_top.setPadding(0,
                            ToolUitl.getEMUINotchHeight(context.getWindow()), 0, 0);
                } else if (ToolUitl.isMIUINotchScreen(context.getWindow())) {
                    lrl_top.setPadding(0, ToolUitl.getMIUINotchHeight(context.getWindow()), 0, 0);
                } else {
                    lrl_top.setPadding(0,
                            StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
                }
            } else {
                lrl_top.setPadding(0,
                        StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
            }
            // The changed params must be set back on the view for the new height to take effect.
            lrl_top.setLayoutParams(params);
        }

        //QQ
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                getActivity().getApplicationContext());
        // Binds views, starts the account requests and wires all click listeners; onResume calls
        // it again, which repeats the requests and replaces the listeners.
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads the saved phone number under the "Register" key of the "Register" preferences; an
        // empty value keeps onResume from starting the HzSDK register prompt, and reading it in
        // onStart reloads it before every onResume.
        SharedPreferences preferences = this.context.getSharedPreferences
                ("Register", Context.MODE_PRIVATE);
        mobileNum = preferences.getString("Register", "");
    }

    /**
     * Fetches the user's profile and shows the nickname, falling back to the account username when
     * the nickname is null or empty; on success it also stores birthday, gender, region ids and
     * the HzSDK phone and region through UserBean.init for initRegisterHdhz to read.
     */
    private void initUserBean() {
        String url = "http://www.service.example/index.php?app=default&act=get_hahaertong_version&user_id=" + AuthenticationContext.getUserAuthentication().getUserId();

        Http.get(context, url, new JsonDataInvoker() {

            @Override
            public void invoke(JSONObject response) throws JSONException {
                UserBean userBean = new UserBean();

                // 登陆用户亲的标识
                if (response.has("user")) {
                    // Without a "user" object the response changes nothing, neither the label nor
                    // the stored bean.
                    JSONObject jsonUser = response.getJSONObject("user");

                    //昵称
                    String nickname = CommonUtil.getProString(jsonUser, "nick_name");
                    if (nickname != null && !nickname.equals("")) {
                        username.setText(nickname);
                    } else {
                        username.setText(AuthenticationContext.getUserAuthentication().getUsername());
                    }
                    // These use getString, so a missing field throws JSONException out of invoke
                    // before UserBean.init runs, although the nickname label above is already set.
                    userBean.setBirthday(jsonUser.getString("birthday"));
                    userBean.setGender(jsonUser.getString("gender"));
                    userBean.setNickname(jsonUser.getString("nick_name"));
                    userBean.setProvinceId(jsonUser.getString("province_id"));
                    userBean.setCityId(jsonUser.getString("city_id"));
                    userBean.setZoneId(jsonUser.getString("zone_id"));
                    //合子SDK电话号码
                    userBean.setPhone_mod(CommonUtil.getProString(jsonUser, "phone_mod"));
                    //合子SDK 定位地址
                    userBean.setRegion(CommonUtil.getProString(jsonUser, "region"));
                    // Stores the bean so UserBean.getBean in onError and in initRegisterHdhz sees
                    // the fresh values.
                    UserBean.init(context, userBean);
                }

            }

            @Override
            public void onError(Context context) {
                // On a failed request the label uses the last stored bean with the same
                // nickname-or-username rule as the success path.
                UserBean userBean = UserBean.getBean();
                if (userBean.getNickname() != null
                        && !userBean.getNickname().equals("")) {
                    username.setText(userBean.getNickname());
                } else {
                    username.setText(
                            AuthenticationContext.getUserAuthentication().getUsername());
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // textLogin was bound by the init call in onActivityCreated, which runs before the first
        // onResume, so it is already set here.
        if (AuthenticationContext.isAuthenticated()) {
            initUserBean();
            textLogin.setVisibility(View.GONE);
        } else {
            textLogin.setVisibility(View.VISIBLE);
            textLogin.setText("点击登录");
        }
        // Runs on every resume, so balance, badges and merchant counts are fetched again after
        // returning from another screen.
        init();
        // Only a non-empty saved phone number starts the register prompt; onWebViewOpen clears
        // both this field and the preference so the prompt does not repeat.
        if (!(mobileNum == null || mobileNum.equals(""))) {
            initRegisterHdhz();
        }
        // Paired with onActivityPause in onPause.
        HzSDK.getInstance().onActivityResume(context);
    }

    /**
     * 注销登陆
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void Event(MessageEvent event) {
        // Only code "1" triggers logout and every other MessageEvent code is ignored; it runs on
        // the main thread because it changes preferences and starts an activity.
        if (event.getCode().equals("1")) {
            //注销登陆后 保存的数据
            //极光推送
            set.clear();
            // Works on push tag sequence 1001, the same sequence selectBalance uses to set the
            // user id tag; the set was just cleared, and cleanTags then removes the tags for this
            // device.
            JPushInterface.deleteTags(context, 1001, set);
            JPushInterface.cleanTags(context, 1001);

            // Resets the panel choice to personal so the next login starts on the personal panel.
            PreferencesUtil.remove(context, "Flag");
            PreferencesUtil.saveBoolean(context, "Flag", false, "MyFragment");

            //调用注销登录接口
            String url = "http://www.service.example/index.php?app=mmember&act=logout";
            // The server logout response is ignored, so the local logout steps below go ahead
            // whatever the server replies.
            Http.post(getActivity(),
                    url,
                    AuthenticationContext.getUserAuthentication().getTokenBodyParams(),
                    new JsonDataInvoker() {

                        @Override
                        public void invoke(JSONObject response) {

                        }

                    });

            //QQ
            mTencent.logout(context.getApplicationContext());

            //HaHaErTong 重新刷新
            HaHaErTongActivity.NUM = 1;

            //清除Token
            AuthenticationContext.logout(getActivity());

            HistoryActivityStack.setLoginBack(HaHaErTongActivity.class);
            GOTO.execute(getActivity(), HaHaErTongActivity.class, new Intent());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to HzSDK, mirroring onActivityResume in onResume.
        HzSDK.getInstance().onActivityPause(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any HzSDK display before the fragment is destroyed.
        HzSDK.getInstance().stopShow();
        // The isRegistered check avoids unregistering when onActivityCreated never ran and so
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Builds an HzSDK register event from the account username and the phone stored in UserBean,
     * styles the SDK title bar and passes it to HzSDK.trigger; when the user is not logged in,
     * name keeps its earlier value, null if it was never set.
     */
    private void initRegisterHdhz() {
        if (AuthenticationContext.isAuthenticated()) {
            name = AuthenticationContext.getUserAuthentication().getUsername();
        }
        // Comes from the bean last stored by UserBean.init, not from mobileNum, so it holds
        // whatever the latest profile response saved.
        String phone_mod = UserBean.getBean().getPhone_mod();
        HzSDKBean hzSDKBean = new HzSDKBean();
        hzSDKBean.setEvent(HzSDKEventType.REGISTER.getType());
        hzSDKBean.setUserName(name);
        hzSDKBean.setMobile(phone_mod);
        // 设置标题的返回按钮及背景颜色
        hzSDKBean.setHzBackIcon(R.drawable.back);
        hzSDKBean.setHzBarBackground(getResources().getColor(R.color.colorWhite));
        //设置标题的字体颜色
        hzSDKBean.setHzBarTitleColor(Color.BLUE);
        //设置标题的右边按钮
        hzSDKBean.setHzRightIcon(R.drawable.ic_launcher);
        // Only onWebViewOpen and dismissWithTrigger do work; the finish and share callbacks are
        // empty.
        hzSDKBean.setHzSDKListener(new HzSDKListener() {
            @Override
            public void onWebViewFinish() {
            }

            /**
             * SDK将在网页要求分享到微信、微博、QQ时将回调以下方法。APP可以监听事件，并调用第三方分享方法进行分享。
             * @param context       APP Activity
             * @param title         标题
             * @param content       描述
             * @param icon         图标url
             * @param url           打开链接
             * @param shareExtra    透传参数，可能为空
             */
            @Override
            public void onWebViewShareClick(Context context, String title, String content,
                                            String icon, String url, String shareExtra) {
            }

            @Override
            public boolean onWebViewOpen(Context context, String url) {
                // Clearing the field and the "Register" preference stops both onResume and the
                // next onStart from triggering the prompt again once a page has been opened.
                mobileNum = "";
                PreferencesUtil.saveClear(context, "Register");
                // The page opens in the app's HdhzWebView activity with the address as the "url"
                // extra.
                context.startActivity(new Intent(context, HdhzWebView.class)
                        .putExtra("url", url));
                //return true  则使用默认浏览器打开。 return false 则使用 SDK提供的webview打开网页
                return false;
            }

            @Override
            public boolean dismissWithTrigger(final boolean isShow, final HzSDKTriggerView view) {
                // Dismisses the trigger view directly and returns true.
                view.onDismiss();
                return true;
            }

        });
        HzSDK.getInstance().trigger(context, hzSDKBean);
    }

    /**
     * 隐藏或显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // The window belongs to the host activity, so the same status bar and header setup as in
        // onActivityCreated is applied again each time this tab becomes visible; hiding changes
        // nothing.
        super.onHiddenChanged(hidden);
        Log.e(" MyFragment ", " onHiddenChanged== " + hidden);
        if (!hidden) {
            RelativeLayout lrl_top = rootView.findViewById(R.id.lrl_top);
            //4.4以上(全透明状态栏)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                context.getWindow().
                        addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            //5.0以上(状态栏颜色)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = context.getWindow();
                //下面这些步骤是把状态栏颜色变成透明的
                View decorView = window.getDecorView();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //给定一个高度
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lrl_top.getLayoutParams();
                params.height = Constants.dip2px(context,68);
                //针对华为p20以上等带刘海的手机进行适配
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (ToolUitl.isEMUINotchScreen(context.getWindow())) {
                        lrl_top.setPadding(0,
                                ToolUitl.getEMUINotchHeight(context.getWindow()), 0, 0);
                    } else if (ToolUitl.isMIUINotchScreen(context.getWindow())) {
                        lrl_top.setPadding(0, ToolUitl.getMIUINotchHeight(context.getWindow()), 0, 0);
                    } else {
                        lrl_top.setPadding(0,
                                StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
                    }
                } else {
                    lrl_top.setPadding(0,
                            StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
                }
                lrl_top.setLayoutParams(params);
            }
        }
    }

    /**
     * 查询余额 是否接收咨询
     */
    @SuppressLint("SetTextI18n")
    private void selectBalance() {
        // 用户名(商家端和个人切换)
        TextView txt_name = rootView.findViewById(R.id.TopUserName);
        //切换按钮
        switchUserType = rootView.findViewById(R.id.switch_but);
        //订单
        rel_order = rootView.findViewById(R.id.rel_order);
        //咨询
        rel_consult = rootView.findViewById(R.id.rel_consult);
        //评论
        rel_comment = rootView.findViewById(R.id.rel_comment);
        //签到布局
        rel_signin = rootView.findViewById(R.id.rel_signclock);
        //已上活动数
        textAct = rootView.findViewById(R.id.text_act);
        //已上课程数
        textCourse = rootView.findViewById(R.id.text_course);

        // The two panels: lrl_user_info is the personal view and lrl_other the merchant view, and
        // each branch below leaves only one of them visible.
        LinearLayout lrl_user_info = rootView.findViewById(R.id.lrl_user_info);
        LinearLayout lrl_other = rootView.findViewById(R.id.lrl_other);
        //订单数量
        orderNumber = rootView.findViewById(R.id.order_number);
        //已处理订单
        orderHandled = rootView.findViewById(R.id.order_handled);
        //未处理订单
        orderUntreated = rootView.findViewById(R.id.order_untreated);
        //咨询总数
        consultNumber = rootView.findViewById(R.id.consult_number);
        //已回复咨询
        consultHandled = rootView.findViewById(R.id.consult_handled);
        //未回复咨询
        consultUntreated = rootView.findViewById(R.id.consult_untreated);
        //评论总数
        commentNumber = rootView.findViewById(R.id.comment_number);
        //已回复
        commentHandled = rootView.findViewById(R.id.comment_handled);
        //未回复评论
        commentUntreated = rootView.findViewById(R.id.comment_untreated);
        //签到数
        signedNumber = rootView.findViewById(R.id.signed_number);
        //今日签到数
        signedToday = rootView.findViewById(R.id.signed_today);

        //用户
        RelativeLayout user = rootView.findViewById(R.id.user);
        //用户名(个人用户)
        username = rootView.findViewById(R.id.username);
        //点击登录
        textLogin = rootView.findViewById(R.id.textLogin);
        //用户ID
        TextView user_id = rootView.findViewById(R.id.user_id);
        //余额
        txt_price = rootView.findViewById(R.id.txt_price);
        //优惠卷
        allcoupon = rootView.findViewById(R.id.allcoupon);
        //头像
        RoundImageView bitmap = rootView.findViewById(R.id.headerIcon);
        //切换按钮图片
        imageView = rootView.findViewById(R.id.imageView);
        //总收益
        txt_income = rootView.findViewById(R.id.txt_income);
        //代付款
        daifukuan_dian = rootView.findViewById(R.id.daifukuan_dian);
        //代参加
        daicanjia_dian = rootView.findViewById(R.id.daicanjia_dian);
        //代评价
        daipinjia_dian = rootView.findViewById(R.id.daipinjia_dian);

        // When logged in, shows the account name and ID and then sends two independent requests:
        // the balance request fills balance, coupons, income, badges and the panel switch, and the
        // shop-center request fills the merchant counts; neither waits for the other, so either
        // callback may be the last to set panel visibility.
        if (AuthenticationContext.isAuthenticated()) {
            //用户名(商家端和个人切换)
            txt_name.setText(AuthenticationContext.getUserAuthentication().getUsername());
            final String tempUserID = AuthenticationContext.getUserAuthentication().getUserId();
            user_id.setText("ID:" + tempUserID);
            // The token form parameters go with the balance request so the server knows the user.
            FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            user.setVisibility(View.VISIBLE);
            final String url = "http://www.service.example/index.php?app=balance&act=get_balance&client_type=APP";
            Http.post(context, url, params, new JsonDataInvoker() {
                @Override
                public void invoke(JSONObject response) throws JSONException {
                    Log.e("selectbalance", " postresult === " + response);
                    if (response.has("status")) {
                        String status = response.getString("status");
                        // A status of "-1" ends the callback before any view changes, leaving the
                        // previous values on screen.
                        if (status.equals("-1")) {
                            return;
                        }
                    }

                    String has_store = CommonUtil.getProString(response, "has_store");
                    price = CommonUtil.getProString(response, "balance");
                    coupon = CommonUtil.getProString(response, "allcoupon");
                    String income = CommonUtil.getProString(response, "income");
                    String nopay = CommonUtil.getProString(response, "nopay");
                    String nopin = CommonUtil.getProString(response, "nopin");
                    String nocan = CommonUtil.getProString(response, "nocan");
                    // 判断商家端和个人切换
                    if (!TextUtils.isEmpty(has_store.trim()) && has_store.trim().length() > 0) {
                        switchUserType.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        //判断是否选择是个人还是商家
                        set.clear();
                        set.add(tempUserID);
                        JPushInterface.setTags(context, 1001, set);

                        LinearLayout lrl_user_info = rootView.findViewById(R.id.lrl_user_info);
                        LinearLayout lrl_other = rootView.findViewById(R.id.lrl_other);
                        // The label is first set from whichever panel is currently visible, then
                        // the stored Flag overrides both the panels and the label, so the
                        // preference decides the final state; Flag true shows lrl_other with the
                        // label 切换个人.
                        if (lrl_user_info.getVisibility() == View.VISIBLE && lrl_other.getVisibility() == View.GONE) {
                            switchUserType.setText("切换商家");
                            Drawable drawableShopping = getResources().getDrawable(R.drawable.wode_icon_shangjia);
                            drawableShopping.setBounds(0, 0, drawableShopping.getMinimumWidth(), drawableShopping.getMinimumHeight());
                            switchUserType.setCompoundDrawables(drawableShopping, null, null, null);
                        } else {
                            switchUserType.setText("切换个人");
                            Drawable drawablePerson = getResources().getDrawable(R.drawable.wode_icon_geren);
                            drawablePerson.setBounds(0, 0, drawablePerson.getMinimumWidth(), drawablePerson.getMinimumHeight());
                            switchUserType.setCompoundDrawables(drawablePerson, null, null, null);
                        }
                        if (PreferencesUtil.getBoolean(context, "Flag", "MyFragment")) {
                            rootView.findViewById(R.id.lrl_user_info).setVisibility(View.GONE);
                            rootView.findViewById(R.id.lrl_other).setVisibility(View.VISIBLE);
                            switchUserType.setText("切换个人");
                            Drawable drawablePerson = getResources().getDrawable(R.drawable.wode_icon_geren);
                            drawablePerson.setBounds(0, 0, drawablePerson.getMinimumWidth(), drawablePerson.getMinimumHeight());
                            switchUserType.setCompoundDrawables(drawablePerson, null, null, null);
                        } else {
                            rootView.findViewById(R.id.lrl_user_info).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.lrl_other).setVisibility(View.GONE);
                            switchUserType.setText("切换商家");
                            Drawable drawableShopping = getResources().getDrawable(R.drawable.wode_icon_shangjia);
                            drawableShopping.setBounds(0, 0, drawableShopping.getMinimumWidth(), drawableShopping.getMinimumHeight());
                            switchUserType.setCompoundDrawables(drawableShopping, null, null, null);
                        }

                    } else {
                        switchUserType.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                    //待付款
                    if (nopay != null && !nopay.equals("0")) {
                        daifukuan_dian.setText(nopay);
                        daifukuan_dian.setVisibility(View.VISIBLE);
                    } else {
                        daifukuan_dian.setVisibility(View.GONE);
                    }
                    //待评价
                    if (nopin != null && !nopin.equals("0")) {
                        daipinjia_dian.setVisibility(View.VISIBLE);
                        daipinjia_dian.setText(nopin);
                    } else {
                        daipinjia_dian.setVisibility(View.GONE);
                    }
                    //待参加
                    if (nocan != null && !nocan.equals("0")) {
                        daicanjia_dian.setVisibility(View.VISIBLE);
                        daicanjia_dian.setText(nocan);
                    } else {
                        daicanjia_dian.setVisibility(View.GONE);
                    }

                    txt_price.setText(price);
                    // String concatenation appends the 张 unit, so a null coupon value appears as
                    // null followed by the unit.
                    allcoupon.setText(coupon + "张");
                    txt_income.setText(income);

                    // sharecode is read last; the invite listener in init does nothing until it is
                    // non-null.
                    sharecode = CommonUtil.getProString(response, "sharecode");
                }
            });
            String url1 = "http://www.service.example/index.php?app=shop_center&user_id=" + tempUserID;
            Http.get(context, url1, new JsonDataInvoker() {
                @Override
                public void invoke(JSONObject response) throws JSONException {
                    // Code 200 marks a store owner, and msg supplies store_id and the activity,
                    // course, order, consultation, review and sign-in counts; any missing nested
                    // field makes getString or getJSONObject throw and skips the remaining
                    // updates.
                    if (CommonUtil.getProInt(response, "code") == 200) {
                        JSONObject jsonObject = response.getJSONObject("msg");
                        store_id = jsonObject.getString("store_id");
                        String activity = jsonObject.getString("activity");
                        String course = jsonObject.getString("course");
                        textAct.setText("已上活动   " + activity);
                        textCourse.setText("已上课程   " + course);
                        JSONObject reservation = jsonObject.getJSONObject("reservation");
                        String reservation_all = reservation.getString("reservation_all");
                        String reservation_do = reservation.getString("reservation_do");
                        String reservation_no = reservation.getString("reservation_no");

                        // Each row is split across labels so the unhandled count sits in its own
                        // view; with 12 orders, 9 handled and 3 not, the labels read 一周下单 12 | ,
                        // 已处理 9 | 未处理 and 3.
                        orderNumber.setText("一周下单 " + reservation_all + " | ");
                        orderHandled.setText("已处理 " + reservation_do + " | 未处理 ");
                        orderUntreated.setText(reservation_no);
                        //咨询
                        JSONObject ziXun = jsonObject.getJSONObject("zixun");
                        String zixun_all_num = ziXun.getString("zixun_all_num");
                        String zixun_noreply_num = ziXun.getString("zixun_noreply_num");
                        String zixun_reply_num = ziXun.getString("zixun_reply_num");

                        consultNumber.setText("咨询总数 " + zixun_all_num + " | ");
                        consultHandled.setText("已回复 " + zixun_reply_num + " | 未回复 ");
                        consultUntreated.setText(zixun_noreply_num);
                        //评论
                        JSONObject review = jsonObject.getJSONObject("review");
                        String review_all_nums = review.getString("review_all_nums");
                        String review_reply_nums = review.getString("review_reply_nums");
                        String review_noreply_nums = review.getString("review_noreply_nums");

                        commentNumber.setText("评价总数 " + review_all_nums + " | ");
                        commentHandled.setText("已回复 " + review_reply_nums + " | 未回复 ");
                        commentUntreated.setText(review_noreply_nums);
                        //签到
                        JSONObject qianDao = jsonObject.getJSONObject("qiandao");
                        String qiandao_all_nums = qianDao.getString("qiandao_all_nums");
                        String qiandao_today_nums = qianDao.getString("qiandao_today_nums");

                        signedNumber.setText("累计签到 " + qiandao_all_nums + " 次 | ");
                        signedToday.setText("今日签到 " + qiandao_today_nums + " 次");

                    } else {
                        // Any other code hides the switch and forces the personal panel, undoing
                        // what the balance callback may have shown; the Flag preference is left
                        // unchanged.
                        switchUserType.setVisibility(View.GONE);
                        rootView.findViewById(R.id.lrl_user_info).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.lrl_other).setVisibility(View.GONE);
                    }
                }


            });

            // The balance text is made visible at once, before the request fills it.
            txt_price.setVisibility(View.VISIBLE);

            // 1、加载头像logo
            String faceURLLogo = CommonUtil.get_face("big");
            // Caching is turned off and the old entries are removed from the disk and memory
            // caches, so each call downloads the avatar again and a changed picture shows at once.
            DisplayImageOptions optionsLogo = new DisplayImageOptions.Builder().
                    cacheInMemory(false).cacheOnDisk(false).build();
            //以下2行代码用于清除内存或者文件缓存
            DiskCacheUtils.removeFromCache(faceURLLogo,
                    ImageLoader.getInstance().getDiskCache());
            MemoryCacheUtils.removeFromCache(faceURLLogo,
                    ImageLoader.getInstance().getMemoryCache());
            //加载的是网络图片：第二个参数导入之前的图片，第三个参数导入的条件
            ImageLoader.getInstance().displayImage(faceURLLogo,
                    bitmap, optionsLogo);
        } else {
            //用户名(商家端和个人切换)
            txt_name.setText("我");
            //个人用户
            username.setText("");
            // Logged out: the switch and badges are hidden, the personal panel is forced and the
            // money fields show zero defaults; the Flag preference is not touched here.
            switchUserType.setVisibility(View.GONE);
            lrl_user_info.setVisibility(View.VISIBLE);
            lrl_other.setVisibility(View.GONE);
            daifukuan_dian.setVisibility(View.GONE);
            daicanjia_dian.setVisibility(View.GONE);
            daipinjia_dian.setVisibility(View.GONE);
            bitmap.setImageResource(R.drawable.noavatar);
            txt_price.setText("0.00");
            allcoupon.setText("0张");
            txt_income.setText("0.00");
            //用户ID
            user_id.setText("");
        }
        // The check runs at click time, so after a login the same listener opens the profile with
        // the current user ID instead of the login screen.
        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuthenticationContext.isAuthenticated()) {
                    Intent intent = new Intent();
                    intent.putExtra("user_id", AuthenticationContext.getUserAuthentication().getUserId());
                    GOTO.execute(context, UserActivity.class, intent);
                } else {
                    GOTO.execute(context, LoginHomeActivity.class, new Intent());
                }
            }
        });
    }

    /**
     * selectBalance must run first because it binds switchUserType, textAct, textCourse and the
     * merchant layouts used below; every listener is assigned again on each call, replacing the
     * previous one.
     */
    private void init() {
        selectBalance();
        //切换点击事件
        switchUserType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored choice rather than the field, then flips it: false shows the
                // merchant panel and stores true, true shows the personal panel and stores false.
                flag = PreferencesUtil.getBoolean(context, "Flag", "MyFragment");
                if (!flag) {
                    rootView.findViewById(R.id.lrl_user_info).setVisibility(View.GONE);
                    rootView.findViewById(R.id.lrl_other).setVisibility(View.VISIBLE);
                    switchUserType.setText("切换个人");
                    Drawable drawablePerson = getResources().getDrawable(R.drawable.wode_icon_geren);
                    drawablePerson.setBounds(0, 0, drawablePerson.getMinimumWidth(), drawablePerson.getMinimumHeight());
                    switchUserType.setCompoundDrawables(drawablePerson, null, null, null);
                    flag = true;
                } else {
                    rootView.findViewById(R.id.lrl_user_info).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.lrl_other).setVisibility(View.GONE);
                    switchUserType.setText("切换商家");
                    Drawable drawableShopping = getResources().getDrawable(R.drawable.wode_icon_shangjia);
                    drawableShopping.setBounds(0, 0, drawableShopping.getMinimumWidth(), drawableShopping.getMinimumHeight());
                    switchUserType.setCompoundDrawables(drawableShopping, null, null, null);
                    flag = false;
                }
                // The key is removed before saving, the same two steps the logout handler uses.
                PreferencesUtil.remove(context, "Flag");
                PreferencesUtil.saveBoolean(context, "Flag", flag, "MyFragment");
            }
        });
        //已上活动
        textAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activities and orders open the merchant order screen with num 0 and courses with
                // num 1; store_id is null if the shop-center request never returned code 200.
                Intent intent = new Intent();
                intent.putExtra("num", 0);
                intent.putExtra("store_id", store_id);
                GOTO.execute(context, BusPaymentAllActivity.class, intent);
            }
        });
        //已上课程
        textCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("num", 1);
                intent.putExtra("store_id", store_id);
                GOTO.execute(context, BusPaymentAllActivity.class, intent);
            }
        });
        //订单
        rel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("num", 0);
                intent.putExtra("store_id", store_id);
                GOTO.execute(context, BusPaymentAllActivity.class, intent);
            }
        });
        //咨询
        rel_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("store_id", store_id);
                GOTO.execute(context, ConsultationReplyActivity.class, intent);
            }
        });
        //评论
        rel_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("store_id", store_id);
                GOTO.execute(context, CommentReplyActivity.class, intent);
            }
        });
        //签到
        rel_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("store_id", store_id);
                GOTO.execute(context, CaptureActivity.class, intent);
            }
        });
        //成长记录
        rootView.findViewById(R.id.rel_growth_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                GOTO.execute(context, GrowthRecordActivity.class, intent);
            }
        });
        //好友邀请
        rootView.findViewById(R.id.haoyou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a sharecode from the balance response the tap is ignored, whereas the
                // integral entry below passes sharecode even when it is null.
                if (sharecode != null) {
                    Intent intent = new Intent();
                    intent.putExtra("sharecode", sharecode);
                    GOTO.execute(context, YaoQingActivity.class, intent);
                }
            }
        });
        //总收益
        rootView.findViewById(R.id.income).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens without extras; the income figure itself is shown from the balance
                // response.
                GOTO.execute(context, InComeActivity.class);
            }
        });
        //授权积分点赠
        rootView.findViewById(R.id.integral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("sharecode", sharecode);
                GOTO.execute(context, IntegralActivity.class, intent);
            }
        });
        //我的卡包
        rootView.findViewById(R.id.my_kabao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(context, MyKaBaoUI.class);
            }
        });
        //优惠券
        rootView.findViewById(R.id.coupons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(context, CouponsUI.class);
            }
        });
        //全部订单
        rootView.findViewById(R.id.all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order entries open PaymentAllActivity with an empty zhifu extra and num 0
                // for all, 1 pending payment, 2 pending attendance, 3 pending review and 4
                // refunded, per the labels above each listener.
                Intent intent = new Intent();
                intent.putExtra("zhifu", "");
                intent.putExtra("num", 0);
                GOTO.execute(context, PaymentAllActivity.class, intent);
            }
        });
        //待评价
        rootView.findViewById(R.id.lrl_daipingjia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("zhifu", "");
                intent.putExtra("num", 3);
                GOTO.execute(context, PaymentAllActivity.class, intent);
            }
        });

        //待付款
        rootView.findViewById(R.id.lrl_daifukuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("zhifu", "");
                intent.putExtra("num", 1);
                GOTO.execute(context, PaymentAllActivity.class, intent);
            }
        });

        //待参加
        rootView.findViewById(R.id.lrl_daicanjia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("zhifu", "");
                intent.putExtra("num", 2);
                GOTO.execute(context, PaymentAllActivity.class, intent);
            }
        });

        //已退款
        rootView.findViewById(R.id.lrl_yituikuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("zhifu", "");
                intent.putExtra("num", 4);
                GOTO.execute(context, PaymentAllActivity.class, intent);
            }
        });

        //微课订单
        rootView.findViewById(R.id.weike_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("num", 0);
                GOTO.execute(context, WeikeOrderUI.class, intent);
            }
        });

        //常用出行人
        rootView.findViewById(R.id.changyong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(context, MyChuXingRenActivity.class);
            }
        });

        //设置
        rootView.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(context, SettingUI.class);
            }
        });

        //余额
        rootView.findViewById(R.id.balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Passes the last fetched balance string, which is null if the balance response
                // has not arrived.
                intent.putExtra("price", price);
                GOTO.execute(context, BalanceUI.class, intent);
            }
        });

        //哈哈·亲合作
        rootView.findViewById(R.id.hezuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cooperation and feedback check login at click time and send logged-out users to
                // the login screen.
                if (AuthenticationContext.isAuthenticated()) {
                    GOTO.execute(context, HeZuoUI.class);
                } else {
                    GOTO.execute(context, LoginHomeActivity.class);
                }
            }
        });

        //Team定制部落
        rootView.findViewById(R.id.teamdmake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", "0");
                GOTO.execute(context, ZhiDingUI.class, intent);
            }
        });

        //意见反馈
        rootView.findViewById(R.id.question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuthenticationContext.isAuthenticated()) {
                    // The feedback tap is also recorded as a custom analytics event before
                    // navigating.
                    StatService.trackCustomEvent(context, "objectionID", "意见反馈");
                    GOTO.execute(context, SuggestUI.class);
                } else {
                    GOTO.execute(context, LoginHomeActivity.class);
                }
            }
        });
    }


}
