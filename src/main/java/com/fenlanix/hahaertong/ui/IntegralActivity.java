/*
 * Shows the signed-in user's points balance and per-task point counters, offers a daily sign-in
 * that awards points, and lists point-redeemable activities and coupons under two tabs. onCreate
 * either sends an unauthenticated user to login and stops, or binds views, starts the balance
 * request (loadData), sets up the tabs (showDate), starts the list request (couponLoading) and
 * wires click targets. The balance text in txt_user_marks is shared state: loadData writes it, and
 * both list adapters parse it as an integer to decide whether the user can afford an item.
 * loadData also fills modulelist through initJump, which the purchase row's click needs before it
 * will navigate. Sign-in and coupon exchange both call loadData again after a successful response,
 * so the balance on screen follows the server.
 */
package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.fragment.ShouYeFragment;
import com.fenlanix.hahaertong.modle.CouponsModel;
import com.fenlanix.hahaertong.modle.ModuleModle;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.orderlist.PaymentAllActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity instance is the outer object of both adapters, which read its txt_user_marks and
 * call its loadData directly.
 */
public class IntegralActivity extends Activity {
    private static final String TAG = "IntegralActivit";
    /**
     * Filled by loadData. txt_user_marks must hold a plain integer string for the redeem and
     * exchange clicks to work; any other text makes them show the data-error toast.
     */
    TextView txt_user_marks, txt_qiandao_num, txt_goumai_num, txt_pinjia_num, txt_ziliao_num, txt_haoyou_num,
            txt_fankui_num;
    /**
     * Set to this in onCreate before any listener or request is created, so every callback below
     * can use it.
     */
    Activity context;
    /**
     * Full-screen sign-in result popup and its inflated content, both created once in
     * loadPopupWindow and reused for every sign-in.
     */
    PopupWindow integralQiandaoWindow;
    View qiandaoview;
    /**
     * Null until the first successful loadData response reaches initJump; the purchase row ignores
     * taps until then.
     */
    private List<ModuleModle> modulelist;
    /**
     * Assigned in couponLoading only when the response has a coupon key; the expand/collapse
     * listener reads it back.
     */
    private CouponAdapter mAdapter;
    /**
     * Only assigned on the authenticated path, which is the only path that runs showDate and
     * couponLoading, the two places that scroll it.
     */
    ScrollView scrollview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform rejects
        // window features once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.integral_activity);
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.daohanglan_e), 0);
        context = this;
        // For a user who is not signed in, this class and its launch intent are registered as the
        // place to return after login, and nothing else is set up, so all view fields stay null on
        // this path.
        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack.setLoginBack(IntegralActivity.class, getIntent());
            GOTO.execute(context, LoginHomeActivity.class, new Intent(), true);
        } else {
            scrollview = (ScrollView) findViewById(R.id.scrollview);
            CommonUtil.back(context);
            // Order matters: initVeiw binds the text views that the loadData callback writes to,
            // and scrollview must be bound before showDate and couponLoading use it.
            initVeiw();
            loadData();
            showDate();
            couponLoading();
            initListener();
        }

    }

    /**
     * Forces the font scale back to 1 whenever it differs, so the system font-size setting does
     * not enlarge text on this screen. For example, a configuration with fontScale 1.3 is changed
     * in place to 1.0 and pushed back through updateConfiguration before the Resources object is
     * returned.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (null != res) {
            if (res.getConfiguration().fontScale != 1) {//非默认值
                Configuration newConfig = res.getConfiguration();
                newConfig.fontScale = 1;
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;

    }

    /**
     * Wires the static navigation targets. Each handler reads its data at click time, not when it
     * is registered.
     */
    private void initListener() {
        findViewById(R.id.rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the points help page in WebActivity, passing a title and an activity extra
                // of notShare.
                intent.putExtra("url", "http://www.app-server.example/mobile/templates/marks_word.html");
                intent.putExtra("title", "积分说明");
                intent.putExtra("activity", "notShare");
                GOTO.execute(context, WebActivity.class, intent);
            }
        });
        findViewById(R.id.lin_goumai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // modulelist is filled asynchronously by loadData, so a tap before the first
                // response arrives does nothing.
                if (modulelist == null) {
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The cast to Serializable succeeds because initJump always assigns an ArrayList.
                bundle.putSerializable("modulelist", (Serializable) modulelist);
                intent.putExtras(bundle);
                // Reads the static position field of ShouYeFragment at the moment of the tap.
                intent.putExtra("position", ShouYeFragment.position);
                intent.putExtra("city", "");
                intent.putExtra("hahaertong", "");
                GOTO.execute(IntegralActivity.this, HomeActivityActivity.class, intent);
            }
        });
        findViewById(R.id.txt_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(context, IntegralDetailActivity.class, new Intent());
            }
        });

        findViewById(R.id.lin_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(context, SuggestUI.class);
            }
        });
        findViewById(R.id.lin_haoyou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Passes on the sharecode extra this activity was started with. It is null when
                // the launcher did not supply it.
                intent.putExtra("sharecode", getIntent().getStringExtra("sharecode"));
                GOTO.execute(context, YaoQingActivity.class, intent);
            }
        });
        findViewById(R.id.lin_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks authentication again at tap time, since the session can change while this
                // screen is open.
                if (AuthenticationContext.isAuthenticated()) {
                    GOTO.execute(context, NewUserUI.class);
                } else {
                    GOTO.execute(context, LoginHomeActivity.class, new Intent());
                }
            }
        });
        findViewById(R.id.lin_daipingjia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("zhifu", "");
                // Opens PaymentAllActivity with num set to 3 and an empty zhifu extra.
                intent.putExtra("num", 3);
                GOTO.execute(context, PaymentAllActivity.class, intent);
            }
        });
    }

    /**
     * Binds the counter views, then builds the sign-in popup. loadPopupWindow also registers the
     * sign-in button's click handler.
     */
    private void initVeiw() {
        txt_user_marks = (TextView) findViewById(R.id.txt_user_marks);
        txt_qiandao_num = (TextView) findViewById(R.id.txt_qiandao_num);
        txt_goumai_num = (TextView) findViewById(R.id.txt_goumai_num);
        txt_pinjia_num = (TextView) findViewById(R.id.txt_pinjia_num);
        txt_ziliao_num = (TextView) findViewById(R.id.txt_ziliao_num);
        txt_haoyou_num = (TextView) findViewById(R.id.txt_haoyou_num);
        txt_fankui_num = (TextView) findViewById(R.id.txt_fankui_num);
        loadPopupWindow();
    }

    /**
     * Reloads the balance and counters whenever the user comes back to this screen from another
     * activity, for example after an exchange or a detail page.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    /**
     * Builds the sign-in popup once and wires the sign-in button that shows it.
     */
    private void loadPopupWindow() {
        qiandaoview = LayoutInflater.from(context).inflate(R.layout.integral_qiandao, null);
        // MATCH_PARENT on both sides makes the popup cover the screen. Its root view's click
        // handler dismisses it, so a tap anywhere closes it.
        integralQiandaoWindow = new PopupWindow(qiandaoview, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        integralQiandaoWindow.setFocusable(true);
        integralQiandaoWindow.setOutsideTouchable(true);
        // 实例化一个完全透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 点back键和其他地方使其消失
        integralQiandaoWindow.setBackgroundDrawable(dw);
        qiandaoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                integralQiandaoWindow.dismiss();
            }
        });
        // The sign-in button is looked up in the activity layout, not in the popup, so it must
        // exist in integral_activity.
        findViewById(R.id.day_qiandao)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "https://www.app-server.example/index.php?app=marks_sign&act=sign&client_type=APP";
                        // Token parameters come from the current user authentication, which
                        // onCreate has already confirmed exists.
                        FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
                        final CustomProgressDialog jfdialog = new CustomProgressDialog(context);
                        jfdialog.show();
                        Http.post(context, url, params, new JsonDataInvoker() {
                            @Override
                            public void invoke(JSONObject result) throws JSONException {
                                jfdialog.dismiss();
                                // The branch depends on the status field. "-1" shows the error
                                // field as a toast. "1" shows only the content toast. Any other
                                // value shows the popup with the streak, the points earned and the
                                // next-day points, then the content toast. For example, status "0"
                                // with continue_times "6" shows the popup with the fixed range
                                // text in place of marks_next.
                                if (!CommonUtil.getProString(result, "status").equals("-1")) {
                                    if (!CommonUtil.getProString(result, "status").equals("1")) {
                                        // The popup is shown first and its three texts are filled
                                        // in afterwards in the same callback, followed by loadData
                                        // to refresh the balance behind it.
                                        integralQiandaoWindow.showAtLocation(qiandaoview, Gravity.CENTER, 0, 0);
                                        String continuetimes = CommonUtil.getProString(result, "continue_times");
                                        String newmarks = CommonUtil.getProString(result, "marks");
                                        String imigrantmarks = CommonUtil.getProString(result, "marks_next");
                                        // On a streak of 6 the server's marks_next value is
                                        // replaced by a fixed range string for the next-day line.
                                        if (continuetimes != null && continuetimes.equals("6")) {
                                            imigrantmarks = "200～500";
                                        }
                                        //刷新界面
                                        loadData();
                                        ((TextView) qiandaoview.findViewById(R.id.txt_qiandao_day))
                                                .setText(continuetimes + "");
                                        ((TextView) qiandaoview.findViewById(R.id.txt_qiandao_new))
                                                .setText("+" + newmarks);
                                        ((TextView) qiandaoview.findViewById(R.id.txt_qiandao_mingri))
                                                .setText("+" + imigrantmarks);
                                    }
                                    // The content toast is shown for every status except "-1".
                                    ToastUtil.show(context, CommonUtil.getProString(result, "content"), Toast.LENGTH_LONG);

                                } else {
                                    ToastUtil.show(context, CommonUtil.getProString(result, "error"), Toast.LENGTH_LONG);
                                }
                            }

                            @Override
                            public void onError(Context context) {
                                // The progress dialog is dismissed on failure too, so it never
                                // stays on screen.
                                jfdialog.dismiss();
                                ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
                            }
                        });
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.delete("http://www.app-server.example/index.php?app=marks_sign&act=user_marks&client_type=APP");
    }

    /**
     * Posts the user's token to the balance endpoint, tagged with this activity. On success it
     * fills all seven counters, then hands the module array to initJump.
     */
    public void loadData() {
        FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        OkHttpUtils.post("https://www.app-server.example/index.php?app=marks_sign&act=user_marks&client_type=APP").tag(this)
                .requestBody(params.build())
                .execute(new BeanCallBack<String>() {

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_SHORT);
                    }


                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        JSONObject result2;
                        try {
                            result2 = new JSONObject(result);
                            Log.e("onSuccess", "onSuccess: " + result);
                            // This text is parsed as an integer by both adapters' click handlers,
                            // so it acts as the user's balance for affordability checks.
                            txt_user_marks.setText(CommonUtil.getProString(result2, "user_marks"));
                            txt_qiandao_num.setText(CommonUtil.getProString(result2, "qiandao"));
                            txt_goumai_num.setText(CommonUtil.getProString(result2, "fenxaing"));
                            txt_pinjia_num.setText(CommonUtil.getProString(result2, "pingjia"));
                            txt_ziliao_num.setText(CommonUtil.getProString(result2, "ziliao"));
                            txt_haoyou_num.setText(CommonUtil.getProString(result2, "haoyou"));
                            txt_fankui_num.setText(CommonUtil.getProString(result2, "fankui"));
                            //取出模块数据  进行跳转
                            initJump(result2.get("module").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }
    /**
     * Creates a fresh list before parsing, so each response replaces the previous modules. If an
     * element fails to parse, the list keeps the entries already added. For example, an array of
     * three whose second item is not an object leaves one module, and the purchase row then
     * navigates with that one.
     */
    private void initJump(String modules) {
        try {
            modulelist = new ArrayList<>();
            JSONArray autohomes = new JSONArray(modules);
            for (int i = 0; i < autohomes.length(); i++) {
                ModuleModle modle = new ModuleModle();
                modle.parseJson(autohomes.getJSONObject(i));
                modulelist.add(modle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the two-tab switch between the coupon list and the activity list, and applies an
     * optional initial tab from the launch extras.
     */
    public void showDate() {

        RadioButton radioButton1 = (RadioButton) findViewById(R.id.youhuiquan);
        // The default tab is checked before the listener exists, so the listener does not fire and
        // the highlight colour is set by hand on the next line.
        radioButton1.setChecked(true);
        radioButton1.setTextColor(getResources().getColor(R.color.zhuse2));
        RadioGroup mRadioGroup = (RadioGroup) this.findViewById(R.id.indexgroup);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Either tab jumps to y = 400 (scrollTo, then smoothScrollTo to the same spot) and
                // shows only its own list.
                if (checkedId == R.id.youhuiquan) {
                    scrollview.scrollTo(0, 400);
                    scrollview.smoothScrollTo(0, 400);
                    findViewById(R.id.listhuodong).setVisibility(View.GONE);
                    findViewById(R.id.listyouhuaquan).setVisibility(View.VISIBLE);

                } else if (checkedId == R.id.huodong) {
                    scrollview.scrollTo(0, 400);
                    scrollview.smoothScrollTo(0, 400);
                    findViewById(R.id.listhuodong).setVisibility(View.VISIBLE);
                    findViewById(R.id.listyouhuaquan).setVisibility(View.GONE);
                }
                ((RadioButton) findViewById(R.id.youhuiquan)).setTextColor(Color.parseColor("#666666"));
                ((RadioButton) findViewById(R.id.huodong)).setTextColor(Color.parseColor("#666666"));

                ((RadioButton) findViewById(checkedId)).setTextColor(getResources().getColor(R.color.zhuse2));

            }
        });

        //设置tab接受参数，进入不同view
        Bundle b = getIntent().getExtras();
        // A tab extra must be the id of a RadioButton in this layout. Checking it now fires the
        // listener above, which switches lists and colours.
        if (b != null) {
            if (b.containsKey("tab")) {
                ((RadioButton) findViewById(b.getInt("tab"))).setChecked(true);
            }
        }

    }

    /**
     * Binds ActivityBean rows into intgral_item_a through MyLBaseAdapter's convert. The three view
     * fields are overwritten on each bind and only hold the views of the row bound most recently.
     */
    public class ActAdapter extends MyLBaseAdapter<ActivityBean> {
        TextView title;
        TextView jifen;
        ImageView defaultImage;

        ActAdapter(Context context, List<ActivityBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void convert(MyLBaseAdapter.ViewHolder helper, final ActivityBean person, int position) {
            title = (TextView) helper.findViewById(R.id.title);
            title.setText(person.getGoodsName());
            jifen = (TextView) helper.findViewById(R.id.jifen);
            // getMarketPrice holds the min_marks value set in couponLoading, so this is the points
            // cost.
            jifen.setText(person.getMarketPrice() + "积分");
            defaultImage = (ImageView) helper.findViewById(R.id.defaultImage);

            // The image loads asynchronously through the Universal Image Loader singleton, with
            // the shared first-display listener.
            ImageLoader.getInstance().displayImage(person.getDefaultImage(), defaultImage, ImageConfig.animateFirstListener);
            ((RelativeLayout) helper.findViewById(R.id.act)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens ActivityActivity only when both the cost and the displayed balance
                        // parse as integers. For example, a cost of "abc" or a blank balance shows
                        // the data-error toast instead.
                        int price = Integer.parseInt(person.getMarketPrice());
                        int mark = Integer.parseInt(txt_user_marks.getText().toString());
                        if (mark >= price) {
                            Intent intent = new Intent();
                            intent.putExtra("id", person.getGoodsId());
                            intent.putExtra("jifencome", "积分");
                            GOTO.execute(IntegralActivity.this.context, ActivityActivity.class, intent);

                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("id", person.getGoodsId());
                            intent.putExtra("jifencome", "积分");
                            GOTO.execute(IntegralActivity.this.context, ActivityActivity.class, intent);


                        }
                    } catch (Exception e) {
                        ToastUtil.show(IntegralActivity.this.context, "数据异常", Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * Shows a progress dialog, fetches both lists in one GET, and installs an adapter for each
     * list whose key is present in the response, then scrolls back to the top.
     */
    private void couponLoading() {
        final CustomProgressDialog markdialog = new CustomProgressDialog(IntegralActivity.this);
        markdialog.show();
        Http.get(context, "http://www.app-server.example/index.php?app=marks_sign&act=get_marks_act", new JsonDataInvoker() {
            @Override
            public void invoke(final JSONObject result) throws JSONException {
                Log.d("IntegralActivity", "result： " + result.toString());
                markdialog.dismiss();
                ListView listhuodong = (ListView) findViewById(R.id.listhuodong);
                ArrayList<ActivityBean> listhuodongs = new ArrayList<>();
                // When the key is absent, the activity list keeps whatever adapter it already had.
                if (result.has("marks_act")) {
                    JSONArray mrecommendcoutry = new JSONArray(result.get("marks_act").toString());
                    // A literal [null] array would make getJSONObject throw on its null element,
                    // so both [null] and [] skip parsing. An adapter over an empty list is still
                    // installed.
                    if (!mrecommendcoutry.toString().equals("[null]")&& !mrecommendcoutry.toString().equals("[]")) {
                        int length = mrecommendcoutry.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject obj1 = mrecommendcoutry.getJSONObject(i);
                            ActivityBean actmodle = new ActivityBean();
                            actmodle.setGoodsId(CommonUtil.getProString(obj1, "goods_id"));
                            actmodle.setGoodsName(CommonUtil.getProString(obj1, "goods_name"));
                            actmodle.setDefaultImage(CommonUtil.getProString(obj1, "default_image"));
                            // The minimum points value is stored as the market price, which
                            // ActAdapter reads as the cost.
                            actmodle.setMarketPrice(CommonUtil.getProString(obj1, "min_marks"));
                            listhuodongs.add(actmodle);
                        }
                    }
                    ActAdapter act = new ActAdapter(context, listhuodongs, R.layout.intgral_item_a);
                    listhuodong.setAdapter(act);
                }
                //优惠券
                ListView recommendcoutry2 = (ListView) findViewById(R.id.listyouhuaquan);
                ArrayList<CouponsModel> recommendcoutrys2 = new ArrayList<>();
                if (result.has("coupon")) {
                    JSONArray mrecommendcoutry2 = new JSONArray(result.get("coupon").toString());
                    if (!mrecommendcoutry2.toString().equals("[null]")&& !mrecommendcoutry2.toString().equals("[]")) {
                        int length2 = mrecommendcoutry2.length();
                        for (int i = 0; i < length2; i++) {
                            JSONObject obj2 = mrecommendcoutry2.getJSONObject(i);
                            CouponsModel recomartsmodle2 = new CouponsModel();
                            recomartsmodle2.setCoupon_id(CommonUtil.getProString(obj2, "coupon_id"));
                            recomartsmodle2.setName(CommonUtil.getProString(obj2, "name"));//名字
                            recomartsmodle2.setAmount(CommonUtil.getProString(obj2, "amount"));//金额
                            recomartsmodle2.setAdd_time(CommonUtil.getProString(obj2, "start_time"));//开始时间
                            recomartsmodle2.setEnd_time(CommonUtil.getProString(obj2, "end_time"));
                            // Wraps the day count in fixed text and stores it as the use-time
                            // label shown on the row.
                            recomartsmodle2.setUse_time("有效期" + CommonUtil.getProString(obj2, "day") + "天");
                            // need_marks is stored as the remark, which CouponAdapter treats as
                            // the exchange cost in points.
                            recomartsmodle2.setRemark(CommonUtil.getProString(obj2, "need_marks"));
                            recomartsmodle2.setDescribe(CommonUtil.getProString(obj2, "describe"));
                            recommendcoutrys2.add(recomartsmodle2);
                        }
                    }
                    // Keeps at most one coupon expanded. Tapping the expanded row collapses it by
                    // setting -1, and tapping any other row expands that one instead. For example,
                    // with row 2 open, tapping 2 gives -1 and tapping 4 gives 4.
                    mAdapter = new CouponAdapter(context, recommendcoutrys2, new OnDetailClickedListener() {
                        @Override
                        public void onClicked(int pos) {
                            if (mAdapter.getSeletc() == pos) {
                                mAdapter.setSelect(-1);
                            } else {
                                mAdapter.setSelect(pos);
                            }
                        }
                    });
                    recommendcoutry2.setAdapter(mAdapter);
                }
                // Resets the scroll after the lists are filled, because their changed heights
                // shift the content.
                scrollview.scrollTo(0, 0);
                scrollview.smoothScrollTo(0, 0);
            }

            @Override
            public void onError(Context context) {
                markdialog.dismiss();
                ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
            }
        });

    }

    /**
     * Callback from a coupon row's rules area to the code that owns the adapter, carrying the
     * tapped position.
     */
    interface OnDetailClickedListener {
        void onClicked(int position);
    }

    /**
     * Coupon list adapter. selectedIndex marks the one row whose rules are expanded, and -1 means
     * none.
     */
    public class CouponAdapter extends BaseAdapter {
        private static final String TAG = "CouponAdapter";

        private Context context;
        private ArrayList<CouponsModel> list;
        private int selectedIndex = -1;
        private OnDetailClickedListener listener;

        public CouponAdapter(Context context, ArrayList<CouponsModel> list, OnDetailClickedListener listener) {
            this.context = context;
            this.list = list;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // A null list counts as empty instead of failing.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rows are recycled through a ViewHolder stored in the view's tag. Every listener, text
         * and expand state is set again on each call, because a recycled view may still carry
         * another position's state.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.intgral_item_q, null);
                holder.youhuiquanqian = (TextView) view.findViewById(R.id.youhuiquanqian);
                holder.jf_duihuan = (TextView) view.findViewById(R.id.jf_duihuan);
                holder.txt_youxiaoqi = (TextView) view.findViewById(R.id.txt_youxiaoqi);

                holder.use_scene_tips = (TextView) view.findViewById(R.id.use_scene_tips);
                holder.tips_layout = (LinearLayout) view.findViewById(R.id.tips_layout);
                holder.use_scene_layout = (LinearLayout) view.findViewById(R.id.use_scene_layout);
                holder.txt_use_scene = (TextView) view.findViewById(R.id.txt_use_scene);

                holder.rlt_bj = (LinearLayout) view.findViewById(R.id.join);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final CouponsModel couponsModel = (CouponsModel) list.get(position);
            holder.youhuiquanqian.setText(couponsModel.getAmount());//金额
            holder.jf_duihuan.setText(couponsModel.getRemark() + "积分兑换");//换购
            holder.txt_youxiaoqi.setText(couponsModel.getUse_time());
            holder.txt_use_scene.setText(couponsModel.getDescribe());
            // Exchange flow. A cost or balance that is not a number shows the data-error toast. A
            // balance below the cost shows the insufficient-points toast. Otherwise a confirm
            // dialog appears. For example, a balance of 120 against a cost of 150 stops at the
            // toast, while 200 opens the dialog.
            holder.rlt_bj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int price, marks;
                    try {
                        price = Integer.parseInt(couponsModel.getRemark());
                        marks = Integer.parseInt(txt_user_marks.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtil.show(context, "数据异常", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (marks < price) {
                        ToastUtil.show(context, "当前积分不足，无法兑换", Toast.LENGTH_LONG);
                    } else {
                        XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(context);
                        builder.setMessage("本次兑换将消耗" + couponsModel.getRemark() + "积分，是否确认");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // The coupon id goes in the query string, and the user's token
                                // goes in the form body.
                                String url = "https://www.app-server.example/index.php?app=marks_sign&act=marks_buy&client_type=APP&coupon_id=" + couponsModel.getCoupon_id();
                                FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
                                final CustomProgressDialog jfdialog = new CustomProgressDialog(context, "提交中", R.anim.hei_loading);
                                jfdialog.show();
                                Http.post(context, url, params, new JsonDataInvoker() {
                                    @Override
                                    public void onError(Context context) {
                                        jfdialog.dismiss();
                                        ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
                                    }

                                    @Override
                                    public void invoke(JSONObject result) throws JSONException {
                                        jfdialog.dismiss();
                                        // An error value of "1" refreshes the balance through the
                                        // activity's loadData. The server's content message is
                                        // shown in every case.
                                        if (CommonUtil.getProString(result, "error").equals("1")) {
                                            loadData();
                                        }
                                        ToastUtil.show(CouponAdapter.this.context, CommonUtil.getProString(result, "content"), Toast.LENGTH_LONG);
                                    }
                                });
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
            });

            // Reports the tap to the listener, which toggles the selection through setSelect and
            // so redraws the rows.
            holder.tips_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick");
                    if (listener != null) {
                        listener.onClicked(position);
                    }
                }
            });

            Log.d(TAG, "selectedIndex: " + selectedIndex + ", position: " + position);
            Drawable drawable;
            // The selected row shows its rules panel with the up arrow and collapse label, and
            // every other row hides the panel with the down arrow. Both branches set all three so
            // recycled views never keep a stale state.
            if (selectedIndex == position) {
                drawable = context.getResources().getDrawable(R.drawable.ic_up_white);
                holder.use_scene_layout.setVisibility(View.VISIBLE);
                holder.use_scene_tips.setText("收起规则");
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ic_down_white);
                holder.use_scene_layout.setVisibility(View.GONE);
                holder.use_scene_tips.setText("查看规则");
            }
            // 设置图片位置
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.use_scene_tips.setCompoundDrawables(null, null, drawable, null);
            return view;
        }


        /**
         * Storing the index and calling notifyDataSetChanged makes getView run again for the
         * visible rows, which applies the new expand state.
         */
        public void setSelect(int position) {
            selectedIndex = position;
            notifyDataSetChanged();
        }

        public int getSeletc() {
            return selectedIndex;
        }

        /**
         * Cached row views, stored in each row's tag so findViewById runs only when a row is first
         * inflated.
         */
        private class ViewHolder {
            private TextView youhuiquanqian; //就是红包的钱
            private TextView jf_duihuan;
            private TextView txt_youxiaoqi; //有效期
            private TextView use_scene_tips; //使用说明
            private LinearLayout tips_layout; //使用说明layout
            private LinearLayout use_scene_layout; //使用说明说明
            private TextView txt_use_scene; //使用说明说明的文字
            private LinearLayout rlt_bj;
        }
    }
}
