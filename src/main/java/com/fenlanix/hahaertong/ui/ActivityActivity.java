/*
 * Shows the detail page for one activity. onCreate lays the window out under the status bar, then
 * initView binds the views and adds two vertical fragments, then loadData fetches the activity
 * JSON, adding the token and username when a user is signed in. init then sets up the bottom buy,
 * group and free-join buttons and the call, share and promote listeners from the parsed
 * ActivityBean. The promote image has two animator sets, rebuilt on each window focus gain: an
 * event bus message with code "2" plays the expand set, and a later promote tap plays the recovery
 * set, with click tracking which one ran last. The free-join path calls getDialogData, which fills
 * freeChargeList and shows a dialog at the bottom of the screen.
 */
package com.fenlanix.hahaertong.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.FreeChargeBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.MessageEvent;
import com.fenlanix.hahaertong.utils.ScreeUtils;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.verticalslide.VerticalFragmentNew1;
import com.fenlanix.hahaertong.verticalslide.VerticalFragmentNew3;
import com.fenlanix.hahaertong.widget.FreeChargeDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.ToolUitl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ActivityActivity extends FragmentActivity {
    private static final String TAG = "ActivityActivity";
    /**
     * Set to this in onCreate, so the anonymous listeners and JSON callbacks can show toasts,
     * navigate and build dialogs.
     */
    private Activity mContext;
    private View error;
    private TextView postPinTuan, post, txt_dianhua, mTips;
    private ImageView img_share, promote;
    private VerticalFragmentNew1 fragment1;
    CustomProgressDialog dialog;
    private String id;
    private LinearLayout lrl_post, lrl_pay, lrl_pintuan;
    /**
     * Replaced by a new list on each group-button tap, and getDialogData appends the parsed spec
     * entries to that list.
     */
    private List<FreeChargeBean> freeChargeList;
    private AnimatorSet animatorSet;
    private AnimatorSet animatorRecoverySet;
    /**
     * Read once in initView, and used with measuredHeight and promoteLeft to compute how far the
     * promote image slides.
     */
    private int screenWidth;
    private int measuredHeight;
    private int promoteLeft;
    /**
     * Is 0 while the promote image is at rest and 1 after the expand animation has started; Event
     * sets it to 1 and a promote tap sets it back to 0.
     */
    private int click = 0;

    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        StatService.trackCustomEvent(this, "detailedID", "进入详情页");
        // Must come before setContentView, because the framework rejects feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        // Registers before data loads so Event can receive messages; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_activity);
        mContext = this;
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.lrl_top);
        // From API 21 the content is drawn under a transparent status bar, so the top bar lrl_top
        // gets a top margin that keeps it below that area.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            //去掉半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            // From API 26 the two notch helpers are tried first and supply the margin; otherwise
            // the status bar height is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ToolUitl.isEMUINotchScreen(window)) {
                    llp.setMargins(0, ToolUitl.getEMUINotchHeight(window), 0, 0);
                } else if (ToolUitl.isMIUINotchScreen(window)) {
                    llp.setMargins(0, ToolUitl.getMIUINotchHeight(window), 0, 0);
                } else {
                    llp.setMargins(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
                }
            } else {
                llp.setMargins(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            }
            layout.setLayoutParams(llp);
        }
        StatusBarUtil.statusBarLightMode(this);
        // initView must run first because loadData reads id, and the JSON callbacks use views that
        // initView looks up.
        initView();
        loadData();
    }

    //加载详情页面数据
    private void loadData() {
        // id comes from the "id" intent extra; if it is null, Java string concatenation puts the
        // text "null" into the query.
        String url = "https://www.app-server.example" + "/mobile/index.php?app=activity"
                + "&act=get_json" + "&id=" + id;
        Log.e(TAG, "url===" + url);
        // 描述：用户信息持有
        if (AuthenticationContext.isAuthenticated()) {
            UserAuthentication userAuthentication = AuthenticationContext.getUserAuthentication();
            url += "&token=" + userAuthentication.getToken() + "&username="
                    + userAuthentication.getUsername();
        }
        // onError hides the pay bar and shows the error view, and invoke does the reverse before
        // it parses the response.
        DataContext.getJson(ActivityActivity.this, url, 600L,
                new JsonDataInvoker() {
                    public void onError(Context context) {
                        lrl_pay.setVisibility(View.GONE);
                        error.setVisibility(View.VISIBLE);
                    }

                    @SuppressLint("SetTextI18n")
                    public void invoke(JSONObject json) {
                        lrl_pay.setVisibility(View.VISIBLE);
                        error.setVisibility(View.GONE);
                        try {
                            // 有返现时显示推广入口
                            String fanxian = CommonUtil.getProString(json, "fanxian");
                            // The promote image is shown only for a non-null, non-empty fanxian
                            // that is not "0". For example, "0" hides it and "5" shows it.
                            if (fanxian != null && !fanxian.equals("0") && !TextUtils.isEmpty(fanxian)) {
                                findViewById(R.id.promote).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.promote).setVisibility(View.GONE);
                            }
                            // The shared data provider is cleared before the new bean is parsed
                            // and passed to init together with the raw JSON.
                            DataContext.getDataProvider().clear();
                            ActivityBean bean = new ActivityBean();
                            bean.parseJson(json);
                            init(bean, json);
                        } catch (JSONException e) {
                            ToastUtil.show(mContext, "数据异常", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Only code "2" acts, and only while click is 0 and animatorSet exists, so a message that
        // arrives before the first focus gain is ignored.
        if (event.getCode().equals("2")){
            if (click == 0 && animatorSet != null) {
                click = 1;
                animatorSet.start();
            }
        }
    }

    public Resources getResources() {
        Resources resources = super.getResources();
        // Forces fontScale back to 1.0 whenever it differs, so a system font size of 1.3 still
        // lays text out at its designed size. It changes the configuration in place on every such
        // call.
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    //初始化详情页界面
    @SuppressLint("SetTextI18n")
    private void init(final ActivityBean bean, JSONObject json) {
        TextView price = (TextView) findViewById(R.id.price);
        mTips = (TextView) findViewById(R.id.tips);

        price.setVisibility(View.VISIBLE);
        mTips.setVisibility(View.GONE);
        TextView tuan_price = (TextView) findViewById(R.id.tuan_price);
        price.setText(bean.getPrice());
        // These listeners capture bean, so each load attaches new listeners bound to the latest
        // data.
        txt_dianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.callTel(bean.getTel(), mContext);
            }
        });
        //推广翻转
        promote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the image is expanded (click is 1), a tap only plays the recovery animation
                // and resets click. Otherwise it opens PromoteInfoUI with the bean if a user is
                // signed in, or the login screen if not.
                if (click == 1 && animatorRecoverySet != null) {
                    animatorRecoverySet.start();
                    click = 0;
                } else {
                    if (AuthenticationContext.isAuthenticated()) {
                        Intent it = new Intent();
                        it.putExtra("bean", bean);
                        GOTO.execute(mContext, PromoteInfoUI.class, it);
                    } else {
                        GOTO.execute(mContext, LoginHomeActivity.class, new Intent());
                    }
                }
            }
        });

        //库存
        //续坑按钮状态显示
        if (bean.getIs_chwka().equals("0") && lrl_post != null) {
            // 续坑按钮禁用状态
            if (CommonUtil.getHsehSet(bean.getStockList())) {
                lrl_post.setVisibility(View.VISIBLE);
                lrl_pintuan.setVisibility(View.GONE);
                lrl_post.setBackground(getResources().getDrawable(R.drawable.not_buy));
                post.setText("活动已报满");
                return;
            }
        }

        // 0 means on sale, 1 means ended and 2 means taken down. Any other value leaves the bottom
        // bar as it is.
        switch (bean.getJieshu()) {
            // jieshu=0为正常开卖,其它为活动结束或者活动已下架或者终止
            case 0:
                // A non-blank gf_id selects free-join mode: the group button shows the original
                // price and a "join free" label.
                if (!bean.getGf_id().trim().equals("") && bean.getGf_id().trim().length() > 0) {
                    tuan_price.setText("原价" + bean.getPrice());
                    lrl_pintuan.setVisibility(View.VISIBLE);
                    lrl_post
                            .setBackground(getResources().getDrawable(R.drawable.buy_single));
                    postPinTuan.setText("免费参加");
                } else if (!bean.getTuan_status().trim().equals("") && !bean.getTuan_status().equals("1")) {
                    lrl_post.setBackground(getResources().getDrawable(R.drawable.buy_single));
                    lrl_pintuan.setVisibility(View.VISIBLE);
                    try {
                        // For tuan_type "0" the label shows the highest return, preferring
                        // tuan_price3, then tuan_price2, then tuan_price. For example, an empty
                        // tuan_price3 and a tuan_price2 of "20" show 20. getString throws if any
                        // of the three keys is absent, and the catch leaves the label text as it
                        // was.
                        if (bean.getTuan_type().equals("0")) {
                            postPinTuan.setText("拼团购买");
                            String tuan_price_ = json.getString("tuan_price");
                            String tuan_price2 = json.getString("tuan_price2");
                            String tuan_price3 = json.getString("tuan_price3");
                            if (!TextUtils.isEmpty(tuan_price3)) {
                                tuan_price.setText("成团最高返" + tuan_price3);
                            } else {
                                if (!TextUtils.isEmpty(tuan_price2)) {
                                    tuan_price.setText("成团最高返" + tuan_price2);
                                } else {
                                    if (!TextUtils.isEmpty(tuan_price_))
                                        tuan_price.setText("成团最高返" + tuan_price_);

                                }
                            }
                        } else {
                            tuan_price.setText("拼团价" + bean.getJt_price());
                            postPinTuan.setText(bean.getJt_num() + "人团");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no free-join or group mode, the group button is hidden and the post
                    // button takes the single-button background.
                    lrl_pintuan.setVisibility(View.GONE);
                    lrl_post.setBackground(getResources().getDrawable(R.drawable.buy_single_oneway));
                }
                // Even while on sale, a true getHsehSet result for a non-empty stock list hides
                // the group button.
                if (bean.getStockList() != null && bean.getStockList().size() > 0) {
                    if (CommonUtil.getHsehSet(bean.getStockList())) {
                        lrl_pintuan.setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
                lrl_post.setVisibility(View.VISIBLE);
                lrl_pintuan.setVisibility(View.GONE);
                post.setText("活动已结束");
                lrl_post.setBackground(getResources().getDrawable(R.drawable.not_buy));
                break;
            case 2:
                lrl_post.setVisibility(View.VISIBLE);
                lrl_pintuan.setVisibility(View.GONE);
                post.setText("活动已下架");
                lrl_post.setBackground(getResources().getDrawable(R.drawable.not_buy));
                break;
            default:
                break;
        }

        // The mere presence of yufu_process overrides the state set above: deposit mode hides the
        // price and shows the tips view that getTips exposes.
        if (json.has("yufu_process")) {
            // mark non-displayed stuff
            lrl_pintuan.setVisibility(View.GONE);
            post.setText("预付定金");
            lrl_post.setBackground(getResources().getDrawable(R.drawable.payment_advance));
            price.setVisibility(View.GONE);
            mTips.setVisibility(View.VISIBLE);
        }
        lrl_pintuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new list per tap means getDialogData starts from empty, so specs from an
                // earlier request do not pile up.
                freeChargeList = new ArrayList<FreeChargeBean>();
                freeChargeList.clear();

                // Free join needs a signed-in user, whose id is sent with the spec request.
                // Without a user the login screen opens.
                if (!bean.getGf_id().trim().equals("") && bean.getGf_id().trim().length() > 0) {
                    // mark 免费参加 button
                    if (!AuthenticationContext.isAuthenticated()) {
                        GOTO.execute(mContext, LoginHomeActivity.class, new Intent(), false);
                    } else {
                        //底部弹出版免单参加
                        String userId = AuthenticationContext.getUserAuthentication().getUserId();
                        // 商品规格列表接口
                        getDialogData(id, bean, userId);
                    }

                } else {
                    // mark 我要拼团 button
                    Intent in = new Intent();
                    // The group path opens PinTuanActivity with the bean and tuan_jiage under the
                    // key "pintuanjia".
                    in.putExtra("bean", bean);
                    // 拼团价
                    in.putExtra("pintuanjia", bean.getTuan_jiage());
                    GOTO.execute(mContext, PinTuanActivity.class, in);
                }
            }
        });
        // 读取json里的分享信息
        try {
            // share_info must contain title, des, pic and link. A missing key throws before the
            // listener is set, so no share listener is attached for this load.
            JSONObject json2 = json.getJSONObject("share_info");
            final String title = json2.get("title").toString();
            final String des = json2.get("des").toString();
            final String pic = json2.get("pic").toString();
            final String link = json2.get("link").toString();
            img_share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareUtil.share(mContext, title, des, link, pic, null);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have been measured by the time the window gains focus, so the sizes read here are
        // real. Both animator sets are rebuilt on each focus gain and replace the earlier ones.
        if (hasFocus) {
            //推广图片宽度/高度
            measuredHeight = promote.getMeasuredHeight();
            promoteLeft = promote.getLeft();
            initAnimator();
            initAnimatorRecovery();
        }
    }

    /**
     * 展开推广列表动画设置
     */
    private void initAnimator() {
        //右边距
        int right = screenWidth - (promoteLeft + measuredHeight);
        //X轴需移动距离
        int distanceX = measuredHeight / 2 + right;
        //移动动画
        ObjectAnimator translationX = ObjectAnimator.ofFloat(promote, "translationX", 0, distanceX).setDuration(2000);
        //旋转动画
        ObjectAnimator rotation = ObjectAnimator.ofFloat(promote, "rotation", 0.0f, -90.0f).setDuration(1000);
        animatorSet = new AnimatorSet();
        // The 1000 ms rotation to -90 degrees finishes before the 2000 ms slide starts.
        animatorSet.play(rotation).before(translationX);
    }

    /**
     * 恢复推广列表动画设置
     */
    private void initAnimatorRecovery() {
        //右边距
        int right = screenWidth - (promoteLeft + measuredHeight);
        //X轴需移动距离
        int distanceX = measuredHeight / 2 + right;
        //移动动画
        ObjectAnimator translationX = ObjectAnimator.ofFloat(promote, "translationX", distanceX, 0).setDuration(2000);
        //旋转动画
        ObjectAnimator rotation = ObjectAnimator.ofFloat(promote, "rotation", 0.0f, 0.0f).setDuration(1000);
        animatorRecoverySet = new AnimatorSet();
        // The order is reversed here: the image slides back to translation 0 first, then the
        // rotation animator runs.
        animatorRecoverySet.play(translationX).before(rotation);
    }

    /**
     * 免单参加请求底部dialog数据
     * @param id, 商品id
     * @param bean, 活动对象
     * @param userId, 用户id
     */
    private void getDialogData(String id, final ActivityBean bean, String userId) {
        // The progress dialog stays up until either callback dismisses it.
        final CustomProgressDialog dialog = new CustomProgressDialog(this, R.style.CustomDialog);
        dialog.show();
        StringBuilder sb = new StringBuilder();
        // The query combines the bean's gf_id, the signed-in user's id and the activity id passed
        // as goods_id.
        sb.append("http://www.app-server.example").append("/mobile/index.php?app=activity")
                .append("&act=get_goodsfree_spec")
                .append("&gf_id=").append(bean.getGf_id())
                .append("&user_id=").append(userId)
                .append("&goods_id=").append(id);
        Http.get(this, sb.toString(), new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                super.onError(context);
                dialog.dismiss();
            }
            @Override
            public void invoke(JSONObject json) throws JSONException {
                dialog.dismiss();
                // On code 200, msg holds a JSON array string, and each element is parsed into a
                // FreeChargeBean and appended. For any other code, msg is shown as a toast.
                if (json.getInt("code") == 200) {
                    try {
                        JSONArray array = new JSONArray(json.get("msg").toString());
                        for (int i = 0; i < array.length(); i++) {
                            FreeChargeBean bean = new FreeChargeBean();
                            bean.parseJson(array.getJSONObject(i));
                            freeChargeList.add(bean);
                        }
                    } catch (JSONException e) {
                        // A parse failure part way through still keeps the entries parsed before
                        // it, and the dialog below can still show them.
                        ToastUtil.show(mContext, "数据异常！！！", Toast.LENGTH_SHORT);
                    }
                    // The dialog opens only when at least one entry was parsed, and it is pinned
                    // to the bottom of the screen.
                    if (freeChargeList.size() > 0) {
                        FreeChargeDialog fcd = new FreeChargeDialog(mContext, bean, freeChargeList);
                        Window window = fcd.getWindow();
                        if (window != null) {
                            window.setGravity(Gravity.BOTTOM);
                        }
                        fcd.show();
                    }
                } else {
                    ToastUtil.show(mContext, json.optString("msg"), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initView() {
        CommonUtil.back(this);
        // getExtras returns null when the intent has no extras, which would throw here, so callers
        // must start this activity with an "id" extra.
        id = this.getIntent().getExtras().getString("id");
        promote = (ImageView)findViewById(R.id.promote);
        lrl_pay = (LinearLayout) findViewById(R.id.lrl_pay);
        error = findViewById(R.id.error);
        lrl_post = (LinearLayout) findViewById(R.id.lrl_post);
        txt_dianhua = (TextView) findViewById(R.id.txt_dianhua);
        post = (TextView) findViewById(R.id.post);
        img_share = (ImageView) findViewById(R.id.img_share);
        lrl_pintuan = (LinearLayout) findViewById(R.id.lrl_pintuan);
        postPinTuan = (TextView) findViewById(R.id.post_pintuan);
        TextView txt_liuyan = (TextView) findViewById(R.id.txt_liuyan);
        fragment1 = new VerticalFragmentNew1();
        // 参数传递
        fragment1.verticalValue(lrl_post, lrl_pintuan, post, txt_liuyan);
        VerticalFragmentNew3 fragment2 = new VerticalFragmentNew3();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // commitAllowingStateLoss commits even after state has been saved, at the cost of losing
        // this transaction if the activity is later restored.
        ft.add(R.id.first, fragment1, "fragment1").add(R.id.second, fragment2, "fragment2").commitAllowingStateLoss();
        // screenWidth is set here, before any focus gain, so initAnimator always has it.
        screenWidth = ScreeUtils.getScreenWidth(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events are delivered to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns null until init has run, because mTips is looked up only there.
     */
    public TextView getTips() {
        return mTips;
    }
}
