/*
 * Shows one reservation order, loading the order id and an origin tag from the launching intent.
 * onCreate runs initView, initTuanMes, initData and initListener in that order, and the later
 * steps read the id and tag that initView stores. initData fetches the order JSON, fills
 * detailsModel, and shows or hides each section according to which keys are present. initTuanMes
 * fetches group-buy data, except when opened from shopCenter, and may start a countdown. The
 * countdown uses a one-second handler loop that stops once the deadline passes and the group data
 * is fetched again. A second handler lets the form adapter trigger a full reload.
 */
package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.BuyerHeaderAdapter;
import com.fenlanix.hahaertong.adapter.OrderDetailsAdapter;
import com.fenlanix.hahaertong.bean.OrderMsgBean;
import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.modle.KaBaoModel;
import com.fenlanix.hahaertong.modle.OrderDetailsModel;
import com.fenlanix.hahaertong.modle.OrderModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.utils.WeakHandler;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.GridViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class OrderDetailsActivity extends Activity {
    /**
     * Back arrow; what it does depends on from, as set in initListener.
     */
    private ImageView back;
    /**
     * Order id read from the intent extras; initData and initTuanMes append it to their request
     * URLs, so it must be set by initView first.
     */
    private String rid;
    private TextView txt_xiangmu, txt_time, txt_price, add_time, txt_orderid,
            txt_scp, txt_yuyue, txt_nums;
    private TextView tuan_time, tuan_title, tuanShare, tuan_end, yaoqing;
    private LinearLayout lrl_order_tuan, lin_scp, lin_yuyue, lin_nums;
    private LinearLayout lrl_details;
    private GridViewForScrollView tuan_header;
    private RecyclerView recyele;
    private RelativeLayout store;
    private TextView storeName, txt_adress;
    private TextView txt_youhuijuan;
    private TextView txt_name;
    private TextView txt_phone;
    private TextView notifyName, notifyContent;
    /**
     * Starts empty and is filled by parseJson each time initData gets a response; the click
     * listeners read it, so they see whatever the last load stored.
     */
    private OrderDetailsModel detailsModel = new OrderDetailsModel();
    /**
     * Rebuilt on every initData response from the ufield_data entries, then handed to
     * OrderDetailsAdapter; when it ends up empty the list view is hidden.
     */
    private ArrayList<EditModel> editModels;
    private EditText edtBeizhu;
    private ListView listview;
    private LinearLayout notify;
    /**
     * Origin tag from the intent: "shopCenter" skips the group-buy request, and "other",
     * "shopCenter" and "paySuccess" choose the back behaviour; any other value leaves the back
     * arrow and back key doing nothing.
     */
    private String from;
    private ImageView imgBianji;
    private TextView updatemodel;
    /**
     * Field labels for the order form, cleared and refilled on each load so reloading does not
     * duplicate entries.
     */
    private ArrayList<String> date_ufield_fields = new ArrayList<>();
    /**
     * Passed to OrderDetailsAdapter; a what=0 message on it reloads the whole order through
     * initData.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Both removals clear every queued message first, so several reload requests
                    // that arrive together give a single initData call.
                    mHandler.removeMessages(0);
                    mHandler.removeCallbacksAndMessages(null);
                    initData();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result for request code 789 reloads the order only when the other screen reports
            // RESULT_OK; cancelled results leave the shown data as it is.
            case 789:
                if(resultCode == RESULT_OK){
                    initData();
                }
                break;
        }
    }

    /**
     * The activity itself, kept for listeners and anonymous callbacks that need a Context or must
     * call finish().
     */
    private Activity context;
    private LinearLayout lrl_tuan_time;
    /**
     * Group end time as a Unix timestamp in seconds, stored as a string; initCountTimer converts
     * it with formatData.
     */
    private String surplusTime;
    /**
     * Filled from msg.cha when present, but the labels and the share text read the value from the
     * Gson bean instead.
     */
    private String cha = "";
    /**
     * Becomes true once the countdown passes zero; it stops further ticks and makes sure
     * initTuanMes is fetched again only once.
     */
    private boolean tuanRefreshed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details);
        //点软键盘底部输入栏依然固定位置
        getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        context = this;
        // Stores two fixed string values through PreferencesUtil every time this screen is
        // created, before any data loads.
        PreferencesUtil.saveString(context, "consult", "5", "pingjia");
        PreferencesUtil.saveString(context, "cont", "0", "pingjia");
        // initView must run first: it reads rid and from, which initTuanMes and initData use right
        // away.
        initView();
        initTuanMes();
        initData();
        initListener();

    }

    /**
     * Fetches group-buy status and members, then sets up either the finished view or the running
     * countdown. The request is skipped when from is "shopCenter", so the group panel keeps its
     * layout default there.
     */
    private void initTuanMes() {
        if(from.equals("shopCenter")){
            return;
        }
        String url = "http://www.hahaertong.com/index.php?app=reservation_api&act=goods_info_pintuan&client_type=APP&rid=" + rid;
        Http.get(this, url, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject object) {
                try {
                    // Only a code of 200 shows the group panel; any other reply, or a missing
                    // code, hides it.
                    if (object.has("code") && object.getInt("code") == 200
                            ) {
                        /**
                         * 显示团成员
                         */
                        lrl_order_tuan.setVisibility(View.VISIBLE);
                        Log.e("OrderDetailsActivity", " result== " + object);
                        JSONObject msg = object.getJSONObject("msg");
                        // The same msg object is read twice: as a Gson bean for the status fields,
                        // and as raw JSON for the member list and the share values.
                        final OrderMsgBean orderMsBean = new Gson()
                                .fromJson(object.get("msg").toString(),
                                        OrderMsgBean.class);
                        Log.e("OrderDetailsActivity", " msg== " + msg);
                        JSONArray user_list = msg.getJSONArray("user_list");
                        String tuan_share = msg.get("tuan_share").toString();
                        // cha is optional, so the field keeps its earlier value when the key is
                        // absent.
                        if (msg.has("cha")) {
                            cha = msg.get("cha").toString();
                        }
                        ArrayList<OrderMsgBean.UserListBean> userListBeen = new ArrayList<>();
                        // Members are parsed by hand with UserListBean.parseJson rather than taken
                        // from the Gson bean.
                        for (int i = 0; i < user_list.length(); i++) {
                            OrderMsgBean.UserListBean userlistBean = new OrderMsgBean.UserListBean();
                            userlistBean.parseJson(user_list.getJSONObject(i));
                            userListBeen.add(userlistBean);
                        }
                        // A bean tuan_share of "1" means the group has ended. The invite button
                        // and timer are hidden, and the closing line depends on the status text
                        // and parent_tuan_id, checked in order. If the raw value is "0", the group
                        // is still open and the countdown starts. Any other value leaves the
                        // invite and timer views as they were.
                        if (orderMsBean.getTuan_share().equals("1")) {
                            yaoqing.setVisibility(View.GONE);
                            lrl_tuan_time.setVisibility(View.GONE);
                            tuanShare.setText(orderMsBean.getStatus_text());
                            tuan_end.setVisibility(View.VISIBLE);
                            if (orderMsBean.getStatus_text().contains("结束")) {
                                tuan_end.setText("请再接再厉，再创辉煌！");
                            } else if (orderMsBean.getStatus_text().contains("失败")) {
                                tuan_end.setText("请再接再厉，再创辉煌！");
                            } else if (orderMsBean.getParent_tuan_id().equals("-1")) {
                                tuan_end.setText("团结就是力量，恭喜拼团成功！");
                            } else {
                                tuan_end.setText("团长感激涕零，必当涌泉相报！");
                            }

                        } else if (tuan_share.equals("0")) {
                            yaoqing.setVisibility(View.VISIBLE);
                            lrl_tuan_time.setVisibility(View.VISIBLE);
                            tuanShare.setText(orderMsBean.getCha());
                            // surplusTime has to be set before initCountTimer, which parses it
                            // straight away to draw the first value before the first handler tick.
                            surplusTime = orderMsBean.getTuan_end_time();
                            initCountTimer();
                            startCountDown();
                        }

                        // tuan_allnum sets the length of an int array, all zeros, that
                        // BuyerHeaderAdapter receives next to the member list; a non-numeric value
                        // throws and skips the rest of this block.
                        int tuan_len = Integer.parseInt(msg.getString("tuan_allnum"));
                        int[] datas = new int[tuan_len];
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        linearLayoutManager.setOrientation(linearLayoutManager.HORIZONTAL);
                        recyele.setLayoutManager(linearLayoutManager);
                        BuyerHeaderAdapter adapter = new BuyerHeaderAdapter(context, userListBeen, datas);
                        recyele.setAdapter(adapter);
                        String a = "我参加了“";
                        final String title = a + msg.getString("goods_name");
                        final String shareUrl = "http://www.hahaertong.com/mobile/index.php?app=activity_tuan&client_type=APP" + "&id=" + msg.getString("goods_id") + "&tuan_sn=" + msg.getString("tuan_sn");
                        final String store_logo = "http://www.hahaertong.com/" + msg.getString("default_image");
                        yaoqing.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Shares the prefixed goods title, the bean's cha text, a link
                                // built from goods_id and tuan_sn, and the goods image.
                                ShareUtil.share(context, title, orderMsBean.getCha(), shareUrl, store_logo, null);
                            }
                        });

                    } else {
                        lrl_order_tuan.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Starts the tick loop at once; the handler then schedules each next tick itself.
     */
    private void startCountDown() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Countdown loop: each what=0 message redraws the timer and queues the next one a second later
     * until tuanRefreshed is set.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Clearing the queue before queuing again keeps at most one pending tick, so
                    // calling startCountDown twice does not run two timers.
                    handler.removeMessages(0);
                    handler.removeCallbacksAndMessages(null);
                    initCountTimer();
                    if (!tuanRefreshed) {
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
            return false;
        }
    });

    @SuppressLint("SimpleDateFormat")
    private void initCountTimer() {
        Date date = new Date();
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowDate = simple.format(date);
        // This conversion is outside the try block, so a surplusTime that is not a number throws
        // from here rather than being caught below.
        String endTime = formatData(Long.valueOf(surplusTime));
        SimpleDateFormat my = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = my.parse(nowDate);
            Date d2 = my.parse(endTime);
            // diff is now minus end, so it is negative while time remains.
            long diff = d1.getTime() - d2.getTime();
            // Once the deadline is reached, the group data is fetched again just once; that
            // fetch's own initCountTimer call then returns here, and the next tick does not
            // reschedule.
            if (diff >= 0) {
                if (!tuanRefreshed) {
                    tuanRefreshed = true;
                    initTuanMes();
                }
                return;
            }
            //这样得到的差值是毫秒级别
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            long seconds = diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60;

            StringBuffer sb = new StringBuffer();
            if (days > 0) {
                sb.append(days + "天");
            }
            if (hours > 0) {
                sb.append(hours + "小时");
            }
            if (minutes > 0) {
                sb.append(minutes + "分");
            }
            if (seconds > 0) {
                sb.append(seconds + "秒");
            }
            // Math.abs turns the negative parts into the shown values, so the example above reads
            // 1 day, 1 hour, 1 minute, 1 second.
            tuan_time.setText(Math.abs(days) + " 天 " + Math.abs(hours) + " 时 " + Math.abs(minutes) + " 分 " + Math.abs(seconds) + "秒");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式话时间戳
     *
     * @param time
     * @return
     */
    private String formatData(long time) {

        // Zero is treated as "no time" and gives an empty string, not the epoch.
        if (time == 0) {
            return "";
        } else {
            String timestampString = time + "000";
            String formats = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(formats);
            long timestamp = Long.parseLong(timestampString);
            String date = sdf.format(new Date(timestamp));
            return date;
        }

    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // Forces fontScale back to 1.0 so text sizes ignore the system font setting. Because the
        // shared configuration is changed, later calls find 1.0 and skip the update.
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            android.content.res.Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Wires the back arrow, the goods section, the store row and the edit icon; each listener
     * reads detailsModel when clicked, not when wired.
     */
    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches onKeyDown: "other" and "shopCenter" just close the screen, while
                // "paySuccess" opens HaHaErTongActivity with fixed extras and leaves this screen
                // open.
                if(from.equals("other") || from.equals("shopCenter")){
                    context.finish();
                }else if(from.equals("paySuccess")){
                    Intent intent = new Intent();
                    intent.putExtra("num", 0);
                    intent.putExtra("zhifu", "zhifu");
                    intent.putExtra("numpage", 2);
                    GOTO.execute(context, HaHaErTongActivity.class, intent);
                }
            }
        });

        lrl_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The type is trimmed before comparing; "goodscourse" opens the course details
                // with shop and goods ids, "activity" opens ActivityActivity, and any other type
                // does nothing.
                if (detailsModel.getType().trim().equals("goodscourse")) {
                    intent.putExtra("shop_id", detailsModel.getShop_id());
                    intent.putExtra("goods_id", detailsModel.getGoods_id());
                    intent.putExtra("isnearbysxiangqing", 0);
                    GOTO.execute(context, NearbysCourseXiangQingActivity.class, intent);
                } else if (detailsModel.getType().trim().equals("activity")) {
                    intent.putExtra("id", detailsModel.getGoods_id());
                    intent.putExtra("isyouhuiquan", "0");
                    GOTO.execute(context, ActivityActivity.class, intent);
                }
            }
        });

        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", detailsModel.getStore_id());
                GOTO.execute(context, NearbysIntroduceActivity.class, intent);
            }
        });

        imgBianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initData turns focus off for the note field when tishi is 0, so tapping the edit
                // icon turns it on again before asking for focus and opening the keyboard.
                edtBeizhu.setFocusable(true);// 获取焦点
                edtBeizhu.setFocusableInTouchMode(true);// 获取焦点
                edtBeizhu.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) edtBeizhu.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * Loads the order details and fills every section of the screen. It is called from onCreate,
     * from mHandler and from onActivityResult, so each run resets the lists it builds. A progress
     * dialog covers the request and is dismissed on both success and error.
     */
    private void initData() {
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "请稍后", R.anim.hei_loading);
        dialog.show();
        String url = "http://www.hahaertong.com/index.php?app=reservation_api&act=goods_info&rid=" + rid + "&client_type=APP";
        Log.e("OrderDetailsActivity", "OrderDetailsActivity  rid===" + url);
        Http.get(this, url, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                dialog.dismiss();
                Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void invoke(JSONObject object) {
                dialog.dismiss();
                // Every JSON null is turned into an empty string so later checks can compare
                // against "". If parsing the changed text fails, the original object is used.
                String str = object.toString().replace("null", "\"\"");
                try {
                    object = new JSONObject(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Without a data key, nothing is updated and a failure toast is shown.
                if (object.has("data")) {
                    final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        JSONObject jsonObject = object.getJSONObject("data");
                        detailsModel.parseJson(jsonObject);
                        if (jsonObject.optJSONObject("tongzhi") != null) {
                            JSONObject tongzhi = jsonObject.getJSONObject("tongzhi");
                            notify.setVisibility(View.VISIBLE);
                            notifyName.setText(tongzhi.getString("title"));
                            notifyContent.setText(tongzhi.getString("content"));
                        }

                        // 是否可以修改
                        //0 不可编辑 1 可以编辑
                        if (jsonObject.getInt("tishi") == 0) {
                            updatemodel.setVisibility(View.GONE);
                        } else if (jsonObject.getInt("tishi") == 1) {
                            updatemodel.setVisibility(View.VISIBLE);
                        }

                        if (jsonObject.getInt("tishi") == 1) {
                            XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(context);
                            builder.setMessage(context.getString(R.string.OrderEdit));
                            builder.setTitle("友情提醒");
                            builder.setPositiveButton("知道了",
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                android.content.DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create().show();
                        }

                        if (jsonObject.getInt("tishi") == 1) {
                            imgBianji.setVisibility(View.VISIBLE);
                        } else if (jsonObject.getInt("tishi") == 0) {
                            imgBianji.setVisibility(View.GONE);
                            edtBeizhu.clearFocus();
                            edtBeizhu.setFocusable(false);
                            edtBeizhu.setEnabled(false);
                        }

                        if (detailsModel.getType().trim().equals("goodscourse")) {
                            txt_time.setVisibility(View.GONE);
                        } else if (detailsModel.getType().trim().equals("activity")) {
                            txt_time.setVisibility(View.VISIBLE);
                        }
                        //动态数据展示
                        editModels = new ArrayList<>();
                        // ufield_data is expected as an object of arrays. Only the array under the
                        // last key the iterator returns is kept, so with two keys just the second
                        // one read becomes the form rows.
                        if (jsonObject.has("ufield_data") && jsonObject.get("ufield_data") != null && !jsonObject.get("ufield_data").equals("")) {
                            JSONObject ufield_data = jsonObject.getJSONObject("ufield_data");
                            Iterator<String> ufIt = ufield_data.keys();
                            JSONArray ufield_datas = null;
                            while (ufIt.hasNext()) {
                                String key = ufIt.next();
                                ufield_datas = ufield_data.getJSONArray(key);
                            }
                            for (int i = 0; ufield_datas != null && i < ufield_datas.length(); i++) {
                                EditModel e = new EditModel();
                                e.parseJson((JSONObject) ufield_datas.get(i));
                                editModels.add(e);
                            }

                        }

                        date_ufield_fields.clear();
                        //动态全部的字段
                        if (jsonObject.has("ufield") && jsonObject.get("ufield") != null && !jsonObject.get("ufield").equals("")) {
                            // A literal false for ufield gives two fixed labels; otherwise the
                            // labels are the keys of ufield.fields in iteration order.
                            if (jsonObject.get("ufield").toString().equals("false")) {
                                date_ufield_fields.add("出生日期");
                                date_ufield_fields.add("备注");
                            } else {
                                JSONObject ufield = (JSONObject) jsonObject.get("ufield");
                                JSONObject fields = (JSONObject) ufield.get("fields");
                                if (fields != null && !fields.equals("")) {
                                    Iterator<String> it = fields.keys();
                                    while (it.hasNext()) {
                                        String key = it.next();
                                        date_ufield_fields.add(key + "");
                                    }
                                }
                            }

                        }

                        // The form adapter is only built when ufield is an object, so the false
                        // case fills the label list but sets no adapter.
                        if (jsonObject.optJSONObject("ufield") != null) {
                            JSONObject fields = jsonObject.getJSONObject("ufield").getJSONObject("fields");
                            OrderModel orderModel = new OrderModel();
                            orderModel.parseJson(fields);
                            Log.e(" date_ufield_fields ", " date_ufield_fields== " + date_ufield_fields.size());
                            // The adapter gets mHandler, rid, the note field and the tishi flag
                            // along with the rows, labels and field model, so it can change the
                            // order and ask for a reload.
                            OrderDetailsAdapter adapter = new OrderDetailsAdapter(context, mHandler, edtBeizhu, rid, editModels, orderModel, date_ufield_fields, jsonObject.getInt("tishi"), updatemodel);
                            listview.setAdapter(adapter);
                            if(editModels.size()<=0)listview.setVisibility(View.GONE);
                        }

                        if (detailsModel.getSpec_name() != null && !detailsModel.getSpec_name().equals("")) {
                            txt_scp.setText(detailsModel.getSpec_name());
                        } else {
                            lin_scp.setVisibility(View.GONE);
                        }

                        if (jsonObject.has("carinfo")) {
                            JSONObject carinfo = jsonObject.getJSONObject("carinfo");
                            txt_yuyue.setText(CommonUtil.getProString(carinfo,"card_name") + "(" + CommonUtil.getProString(carinfo,"card_num") + ")");
                        } else {
                            lin_yuyue.setVisibility(View.GONE);
                        }

                        // Price rules apply in order and the last match wins: the online amount
                        // first, then "¥ 0" when card points are used, then a points amount.
                        // Example: amount_nums "3" and amount_marks "50" show "3卡点" and the price
                        // ends as "50积分".
                        txt_price.setText("¥ " + detailsModel.getOnline_amount());
                        if (detailsModel.getAmount_nums() != null && !detailsModel.getAmount_nums().equals("") && !detailsModel.getAmount_nums().equals("0")) {
                            txt_nums.setText(detailsModel.getAmount_nums() + "卡点");
                            txt_price.setText("¥ " + "0");
                        } else {
                            lin_nums.setVisibility(View.GONE);
                        }
                        if (detailsModel.getAmount_marks() != null && !detailsModel.getAmount_marks().equals("0") && !detailsModel.getAmount_marks().equals("")) {
                            txt_price.setText(detailsModel.getAmount_marks() + "积分");
                        }
                        //卡宝
                        if (jsonObject.has("cardreserinfo")) {
                            JSONObject jsonObject1 = (JSONObject) jsonObject.get("cardreserinfo");
                            KaBaoModel kaBaoModel = new KaBaoModel();
                            kaBaoModel.parseJson(jsonObject1);
                            if (kaBaoModel.getCard_name() != null && !kaBaoModel.getCard_name().equals("")) {
                                String card_name = kaBaoModel.getCard_name();
                                if (kaBaoModel.getCard_num() != null && !kaBaoModel.getCard_num().equals("") && !kaBaoModel.getCard_num().equals("null")) {
                                    card_name += "(" + kaBaoModel.getCard_num() + ")";
                                }
                                txt_xiangmu.setText(card_name);
                            } else {
                                txt_xiangmu.setText(detailsModel.getGoods_name());
                            }
                            if(kaBaoModel.getNums() != null && !kaBaoModel.getNums().equals("")){

                            }else {
                                kaBaoModel.setNums("0");
                            }

                            if(kaBaoModel.getCoupon_count() != null && !kaBaoModel.getCoupon_count().equals("")){

                            }else {
                                kaBaoModel.setCoupon_count("0");
                            }
                            txt_time.setText("预约卡点"+kaBaoModel.getNums()+"卡点,优惠券"+kaBaoModel.getCoupon_count()+"张");
                            if(kaBaoModel.getStar_time() != null && !kaBaoModel.getStar_time().equals("")){
                                String start = CommonUtil.timeZuanHuan("yyyy/MM/dd", kaBaoModel.getStar_time());
                                String end = CommonUtil.timeZuanHuan("yyyy/MM/dd", kaBaoModel.getEnd_time());
                                txt_adress.setText("有效期："+start+"～"+end);
                            }
                        } else {
                            //卡宝结束
                            if (detailsModel.getType().trim().equals("goodscourse")) {
                                txt_adress.setText("上课地址：" + detailsModel.getPlace());
                            } else if (detailsModel.getType().trim().equals("activity")) {
                                txt_adress.setText("活动地址：" + detailsModel.getPlace());
                            }
                            txt_xiangmu.setText(detailsModel.getGoods_name());

                            if (detailsModel.getItem_date() != null && !detailsModel.getItem_date().equals("")) {
                                txt_time.setText("活动时间：" + detailsModel.getItem_date());
                            } else {
                                // Start and end are Unix seconds turned into milliseconds by
                                // appending "000". The first 10 characters of the "yyyy-MM-dd
                                // HH:mm" output are the date part, so the range shows dates only.
                                long start_time = Long.parseLong(detailsModel.getStart_time() + "000");
                                long end_time = Long.parseLong(detailsModel.getEnd_time() + "000");
                                Date date1 = new Date(start_time);
                                Date date2 = new Date(end_time);
                                String sd1 = sf.format(date1);
                                String sd2 = sf.format(date2);
                                sd1 = sd1.substring(0, 10) + "到" + sd2.substring(0, 10);
                                txt_time.setText("活动时间：" + sd1);
                            }
                        }

                        // A coupon amount of exactly "0" is shown as not used; any other string is
                        // shown as it is.
                        if (detailsModel.getCoupon_amount().equals("0")) {
                            txt_youhuijuan.setText("未使用优惠券");
                        } else {
                            txt_youhuijuan.setText(detailsModel.getCoupon_amount());
                        }

                        txt_name.setText(detailsModel.getParent_name());
                        txt_phone.setText(detailsModel.getTel());

                        storeName.setText(detailsModel.getStore_name());
                        //下单时间
                        String date = sf.format(new Date(Long.parseLong(detailsModel.getAdd_time() + "000")));
                        add_time.setText(date);
                        txt_orderid.setText(detailsModel.getReservation_sn());
                        edtBeizhu.setText(detailsModel.getMessage());
                    } catch (JSONException e) {
                        ToastUtil.show(context, "数据异常", Toast.LENGTH_LONG);
                    }

                } else {
                    ToastUtil.show(context, "数据获取失败", Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Reads rid and from from the intent extras, which must be present, and looks up every view
     * used later. The scroll view is reset to the top right away.
     */
    private void initView() {
        Bundle extras = getIntent().getExtras();
        rid = extras.getString("rid");
        from = extras.getString("from");
        back = (ImageView) findViewById(R.id.back);
        //团购信息
        lrl_order_tuan = (LinearLayout) findViewById(R.id.lrl_order_tuan);
        tuan_title = (TextView) findViewById(R.id.tuan_title);
        tuanShare = (TextView) findViewById(R.id.tuan_share);
        tuan_end = (TextView) findViewById(R.id.tuan_end);
        tuan_time = (TextView) findViewById(R.id.tuan_time);
        lrl_tuan_time = (LinearLayout) findViewById(R.id.lrl_tuan_time);
        tuan_header = (GridViewForScrollView) findViewById(R.id.tuan_header);
        recyele = (RecyclerView) findViewById(R.id.recyele);
        yaoqing = (TextView) findViewById(R.id.yaoqing);


        updatemodel = (TextView) findViewById(R.id.updatemodel);
        lin_scp = (LinearLayout) findViewById(R.id.lin_scp);
        lin_yuyue = (LinearLayout) findViewById(R.id.lin_yuyue);
        lin_nums = (LinearLayout) findViewById(R.id.lin_nums);
        txt_scp = (TextView) findViewById(R.id.txt_scp);
        txt_yuyue = (TextView) findViewById(R.id.txt_yuyue);
        txt_nums = (TextView) findViewById(R.id.txt_nums);
        listview = (ListView) findViewById(R.id.listview);
        txt_adress = (TextView) findViewById(R.id.txt_adress);
        txt_xiangmu = (TextView) findViewById(R.id.txt_xiangmu);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_youhuijuan = (TextView) findViewById(R.id.txt_youhuijuan);
        add_time = (TextView) findViewById(R.id.add_time);
        txt_orderid = (TextView) findViewById(R.id.txt_orderid);
        edtBeizhu = (EditText) findViewById(R.id.edtBeizhu);
        imgBianji = (ImageView) findViewById(R.id.imgBianji);

        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_name = (TextView) findViewById(R.id.txt_name);

        ScrollView srl_order = (ScrollView) findViewById(R.id.srl_order);
        lrl_details = (LinearLayout) findViewById(R.id.lrl_details);
        store = (RelativeLayout) findViewById(R.id.store);
        storeName = (TextView) findViewById(R.id.storeName);
        srl_order.scrollTo(0, 0);
        srl_order.smoothScrollTo(0, 0);
        notify = (LinearLayout) findViewById(R.id.lin_notify);
        notifyName = (TextView) findViewById(R.id.notify_name);
        notifyContent = (TextView) findViewById(R.id.notify_content);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key press is always consumed; for origins other than the three known tags nothing
        // happens, so the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if(from.equals("other") || from.equals("shopCenter")){
                context.finish();
            }else {
                if(from.equals("paySuccess")){
                    Intent intent = new Intent();
                    intent.putExtra("num", 0);
                    intent.putExtra("zhifu", "zhifu");
                    intent.putExtra("numpage", 2);
                    GOTO.execute(context, HaHaErTongActivity.class, intent);
                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued reload messages and pending countdown ticks so no initData or timer update
        // runs after the activity is destroyed.
        mHandler.removeMessages(0);
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }
}
