/*
 * Shows one reservation order to the seller and lets them act on it: reload its details, change
 * the package price or reservation date, confirm it, cancel it or add a follow-up record. onCreate
 * binds the views, reads the order id from the launching intent, loads the order and then wires
 * the click handlers. initData fetches the order JSON and fills the header, the middle rows, the
 * bottom buttons and the custom-field list; every successful edit request calls initData again, so
 * the screen always redraws from the server's answer. The fields filled by the last load (rid,
 * status, item_date, tel) are what the later actions read.
 */
package com.fenlanix.hahaertong.ui.sellercenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.seller.SellerOrderDetailsAdapter;
import com.fenlanix.hahaertong.modle.OrderModel;
import com.fenlanix.hahaertong.modle.SellerOrderEditModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.utils.WeakHandler;
import com.fenlanix.hahaertong.widget.CancelOrderDialog;
import com.fenlanix.hahaertong.widget.RoundImageView;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.ListViewForScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家中心 -- 预约订单详情
 */

public class SellerOrderDetailsActivity extends Activity {

    /**
     * Set to this activity in onCreate and used as the Context for HTTP calls, dialogs, toasts and
     * inflaters, including inside the anonymous callbacks.
     */
    private Activity mContext;

    //商家中心--待跟踪头部
    private RoundImageView headerIcon;
    private TextView username;
    private ImageView phoneCall;
    private TextView paymentState;
    //商家中心--中间条目
    private TextView goodsName;//商品名称
    private TextView goodsTime;//预约时间
    private TextView packageName;//套餐名称
    private TextView packagePrice;//套餐金额
    private TextView coupon;//优惠券名称或未使用
    private TextView orderNumber;//订单编号
    private TextView beizhu;//备注
    private TextView telephone;//联系方式
    private TextView Record;//跟踪记录
    private ListView listView;

    //商家中心--底部
    private TextView orderConfirm;//确认此单有效
    private TextView trackRecord;//添加跟踪记录
    private TextView cancelOrder;//取消预约

    /**
     * Order id as returned in the last successful load; it stays null until initData has succeeded
     * once. The price, date and follow-up requests send this value.
     */
    private String rid;
    private String genzong;
    private String status;//订单状态
    private String item_date;//预约日期
    private String spec_name;//套餐名称
    /**
     * Order id taken from the intent extra "rid" in initView; the detail load, the confirm request
     * and the cancel dialog use this one rather than the server copy.
     */
    private String Rid;//订单ID
    private String message;
    private String parent_name;
    private String coupon_name;
    private String user_id;
    /**
     * Rows for the custom-field list, rebuilt from "ufield_data" as a new list on every successful
     * load and handed to the adapter.
     */
    private ArrayList<SellerOrderEditModel> editModels;
    /**
     * Reloads the order when a message with what == 0 arrives, after clearing anything else still
     * queued so only one reload runs. Other messages only clear the queue. Returning false lets
     * the handler's own handleMessage run as well.
     */
    private Handler.Callback ha = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                handler.removeMessages(0);
                handler.removeCallbacksAndMessages(null);
                initData();
            }
            handler.removeCallbacksAndMessages(null);
            return false;
        }
    };
    /**
     * Built on the callback above; this instance is passed to CancelOrderDialog, which is how that
     * dialog can ask this screen to reload.
     */
    private WeakHandler handler = new WeakHandler(ha);
    private String user_name;
    private String status_name;
    private String goods_name;
    private String tel;
    private String reservation_sn;
    private String online_amount;
    private RelativeLayout rel_time;
    private RelativeLayout rel_spce;

    /**
     * Pins fontScale back to 1.0 each time resources are asked for, so the layout keeps its
     * designed text size whatever the system font setting. Updating only when the scale differs
     * avoids reapplying the configuration on every call.
     */
    @Override
    public Resources getResources() { //还原字体大小，不随系统字体大小改变而改变
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f) { //非默认值
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Startup order matters: initView must run first because it binds the views that initData
     * writes into and reads Rid from the intent, and initListener needs those same views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_seller_order_details);
        //设置状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        mContext = this;
        //顶部导航栏
        CommonUtil.back(this);
        //初始化控件
        initView();
        initData();
        initListener();
    }

    /**
     * Fetches the order with a GET keyed by Rid and fills the whole screen from the "msg" object
     * of the reply. A progress dialog covers the request and is dismissed on both the error and
     * the reply path. Any exception while reading the reply, such as a missing key, is caught and
     * shown as one generic "order error" toast, so a partly filled screen is possible.
     */
    private void initData() {

        String url = "http://www.shop-center.example/index.php?app=shop_center&act=order_info&rid=" + Rid;
        final CustomProgressDialog dialogs = new CustomProgressDialog(this, "加载中...", R.anim.hei_loading);
        dialogs.show();
        Log.e("SellerOrderDetails","url == "+url);

        Http.get(mContext, url, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                super.onError(context);
                dialogs.dismiss();
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                try {
                    dialogs.dismiss();
                    // Only code 200 counts as success; any other code shows the server's "msg"
                    // text as a toast and leaves the current views unchanged.
                    int code = result.getInt("code");
                    if (code == 200) {
                        JSONObject msg = result.getJSONObject("msg");
                        // getString throws when a key is absent, so each of these keys must be in
                        // the reply or the catch below takes over. A JSON null comes back as the
                        // text "null".
                        rid = msg.getString("rid");
                        user_id = msg.getString("user_id");
                        user_name = msg.getString("user_name");
                        tel = msg.getString("tel");
                        status = msg.getString("status");
                        goods_name = msg.getString("goods_name");
                        item_date = msg.getString("item_date");
                        spec_name = msg.getString("spec_name");
                        online_amount = msg.getString("online_amount");

                        //订单日期为空时隐藏，但是不影响下面的正常显示布局显示
                        if (msg.get("item_date").equals(null)) {
                            rel_time.setVisibility(View.GONE);
                        }
                        if (msg.get("item_date").equals(null)) {
                            rel_time.setVisibility(View.GONE);
                            //去掉图标
                            goodsTime.setCompoundDrawables(null, null, null, null);
                            //禁用点击事件
                            goodsTime.setClickable(false);
                        }
                        goodsTime.setText(item_date);
                        //订单套餐为空时隐藏
                        if (msg.get("spec_name").equals(null)) {
                            rel_spce.setVisibility(View.GONE);
                        }
                        packageName.setText(spec_name);
                        // Both null and the empty string become the "no coupon used" text; only a
                        // non-empty name is shown as is.
                        if (msg.get("coupon_name").equals(null)) {
                            coupon.setText("未使用优惠券");
                        } else if (!TextUtils.isEmpty(msg.getString("coupon_name"))) {
                            coupon.setText(msg.getString("coupon_name"));
                        } else {
                            coupon.setText("未使用优惠券");
                        }
                        reservation_sn = msg.getString("reservation_sn");
                        // The remark, like the follow-up record further down, shows the "none"
                        // text for null or empty values and the server text otherwise.
                        if (msg.get("message").equals(null)) {
                            beizhu.setText("无");
                        } else if (!TextUtils.isEmpty(msg.getString("message"))) {
                            beizhu.setText(msg.getString("message"));
                        } else {
                            beizhu.setText("无");
                        }
                        // get never returns Java null here because it throws on a missing key, so
                        // this branch always runs when the key exists; a JSON null gives the text
                        // "null".
                        if (msg.get("parent_name") != null) {
                            parent_name = msg.getString("parent_name");
                        }

                        //底部更新按钮
                        String confirm = msg.getString("confirm");
                        //底部更新按钮
                        initBottomTab(confirm, status);
                        status_name = msg.getString("status_name");

                        //商家中心--头部
                        String imgHead = CommonUtil.get_face(user_id, "big");
                        ImageLoader.getInstance().displayImage(imgHead, headerIcon,
                                ImageConfig.defaulttouxiang);
                        username.setText(user_name);
                        paymentState.setText(status_name);
                        //商家中心--中间
                        goodsName.setText(goods_name);
                        packagePrice.setText(online_amount);
                        orderNumber.setText(reservation_sn);
                        // Shows the contact name and phone number joined by a space.
                        telephone.setText(parent_name + " " + tel);
                        //跟踪记录为空时显示为无
                        if (msg.get("genzong").equals(null)) {
                            Record.setText("无");
                        } else if (!TextUtils.isEmpty(msg.getString("genzong"))) {
                            Record.setText(msg.getString("genzong"));
                        } else {
                            Record.setText("无");
                        }

                        // A fresh list per load, so rows from an earlier load never pile up.
                        editModels = new ArrayList<SellerOrderEditModel>();
                        editModels.clear();
                        JSONArray ja = null;
                        // Parses the custom-field rows only when "ufield_data" exists and is not
                        // the empty string; otherwise the list stays empty.
                        if (msg.has("ufield_data") && msg.get("ufield_data") != null && !msg.get("ufield_data").equals("")){

                        JSONObject JsonObject2 = msg.getJSONObject("ufield_data");

                        //取最后一个键对应的数组
                        Iterator<String> keys = JsonObject2.keys();
                        // Walks every key but keeps only the array of the last one visited; with
                        // two keys A then B, only B's array ends up in ja.
                        while (keys.hasNext()) {
                            Object next = keys.next();
                            ja = JsonObject2.getJSONArray("" + next);
                        }
                        // The ja != null test covers an object with no keys, which leaves
                        // editModels empty; each element becomes one SellerOrderEditModel parsed
                        // from its JSON.
                        for (int i = 0; ja != null && i < ja.length(); i++) {
                            JSONObject temp = (JSONObject) ja.get(i);
                            final SellerOrderEditModel model = new SellerOrderEditModel();
                            model.parseJson(temp);
                            editModels.add(model);
                        }
                        }
                            // Column labels for the adapter, taken from "ufield" in one of two
                            // ways below.
                            ArrayList<String> keyList = new ArrayList<String>();
                        if (msg.has("ufield") && msg.get("ufield") != null && !msg.get("ufield").equals("")){

                            // When "ufield" is the boolean false, two fixed labels are used (birth
                            // date and remark) in that order; otherwise each key of
                            // "ufield.fields" is added in the order the iterator gives them.
                            if (msg.get("ufield").toString().equals("false")) {
                                //有序
                                keyList.add("出生日期");
                                keyList.add("备注");
                            } else {
                                JSONObject JsonObject2 = (JSONObject) msg.get("ufield");
                                JSONObject JsonObjectfields = (JSONObject) JsonObject2.get("fields");
                                if (JsonObjectfields != null && !JsonObjectfields.equals("")) {
                                    Iterator iterator = JsonObjectfields.keys();
                                    while (iterator.hasNext()) {
                                        String next = "" + iterator.next();
                                        keyList.add(next);
                                    }
                                }

                            }
                        }

                        // The adapter is built and attached only inside this block, so a reply
                        // without "ufield" leaves whatever list was shown before in place.
                        if (msg.has("ufield") && msg.get("ufield") != null && !msg.get("ufield").equals("")){

                            // optJSONObject returns null when "ufield" is not an object, such as
                            // the false case above; the OrderModel then stays unparsed.
                            JSONObject msgufield = msg.optJSONObject("ufield");

                            final OrderModel orderModel = new OrderModel();
                            if (msgufield != null) {
                                orderModel.parseJson(msgufield.getJSONObject("fields"));
                            }

                        // The adapter gets the rows, the field model and the label list together;
                        // a new adapter replaces the old one on every load.
                        SellerOrderDetailsAdapter myadapter = new SellerOrderDetailsAdapter(mContext,editModels,orderModel, keyList);
                        listView.setAdapter(myadapter);
                    }

                    } else {
                        // The non-200 reply carries its error text under "msg" as a string, unlike
                        // the success reply where "msg" is an object.
                        ToastUtil.show(mContext, result.getString("msg"), 0);
                    }
                } catch (Exception e) {

                    // Any failure while filling the screen ends here.
                    ToastUtil.show(mContext, "订单异常", 0);
                }

            }
        });
    }


    /**
     * 更新底部按钮
     *
     * @param confirm
     * @param status
     */
    private void initBottomTab(String confirm, String status) {
        // Maps "confirm" plus status to button visibility. With "1", confirm shows only for status
        // 10 or 30, and cancel shows for 10, 30, 35, 50 or 60; for example status 35 gives cancel
        // but no confirm. "2" hides only the confirm button and leaves cancel as it was, "3" hides
        // both, and any other value changes nothing. The follow-up button is never hidden here.
        switch (confirm) {
            case "1"://底部按钮要显示
                //设置按钮是否显示
                if (status.equals("10") || status.equals("30")) {
                    orderConfirm.setVisibility(View.VISIBLE);
                } else {
                    orderConfirm.setVisibility(View.GONE);
                }
                //【取消预约】按钮的显示条件
                if (status.equals("10") || status.equals("30")||status.equals("35")||status.equals("50")||status.equals("60")) {
                    cancelOrder.setVisibility(View.VISIBLE);
                } else {
                    cancelOrder.setVisibility(View.GONE);
                }
                break;
            // Only orderConfirm is touched in this case; cancelOrder keeps whatever visibility the
            // layout or an earlier load gave it.
            case "2"://底部按钮要显示
                orderConfirm.setVisibility(View.GONE);
                break;
            case "3"://底部按钮要隐藏
                orderConfirm.setVisibility(View.GONE);
                cancelOrder.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Wires every action on the screen; the handlers read fields such as tel, item_date, rid and
     * status, so they only behave as intended after a load has filled them.
     */
    private void initListener() {
        //商家中心打电话
        phoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.callTel(tel, mContext);
            }
        });

        //套餐金额的点击修改窗口
        packagePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPriceWindow();
            }
        });
        //修改预约时间
        goodsTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the stored reservation date string so the picker can open on that day.
                showDatePicker(item_date);
            }
        });

        //确认此单有效
        orderConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation goes through a yes/no dialog; only the positive button sends the
                // request, and both buttons close the dialog.
                XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(mContext);
                builder.setMessage("是否确认为有效订单?");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 服务器请求更改订单状态
                        oederConfirm();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        //添加跟踪记录
        trackRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initGenZongWindow();
            }
        });

        //取消预约
        cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the intent's order id and the handler, so it can trigger the
                // reload path in the callback above.
                CancelOrderDialog dialog = new CancelOrderDialog(mContext, Rid,handler);
                Window window = dialog.getWindow();
                if (window != null) {
                    // getWindow can be null before the dialog is shown, hence the check before
                    // moving it to the bottom of the screen.
                    window.setGravity(Gravity.BOTTOM);
                }
                dialog.show();
            }
        });
    }

    /**
     * Held as a field rather than a local so that initGenzong's callbacks can dismiss it after the
     * request ends.
     */
    private PopupWindow genZongWindows;

    /**
     * Builds a new full-screen popup with a text box each time it is opened and stores its
     * EditText in the edittext field. Tapping the title area or the close icon dismisses it; the
     * send button checks the text and hands it to initGenzong.
     */
    private void initGenZongWindow() {
        View item_dialog_layout = LayoutInflater.from(mContext).inflate(
                R.layout.consult_reply_windows, null);
        edittext = (EditText) item_dialog_layout.findViewById(R.id.edittext);
        TextView tv_reply = (TextView) item_dialog_layout
                .findViewById(R.id.send_reply);
        ImageView image_to_dismiss = (ImageView) item_dialog_layout
                .findViewById(R.id.image_dismiss);
        TextView textView1 = (TextView) item_dialog_layout
                .findViewById(R.id.textView);
        View view_title = item_dialog_layout
                .findViewById(R.id.view);
        textView1.setText("跟踪记录");
        tv_reply.setText("确定");
        edittext.setHint("请输入跟踪内容");
        //自动弹出键盘
        edittext.requestFocus();
        // 创建一个PopuWidow对象
        genZongWindows = new PopupWindow(item_dialog_layout, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        genZongWindows.setContentView(item_dialog_layout);
        // PopupWindow挤压键盘
        genZongWindows.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 自动弹出键盘
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling the soft input here brings the keyboard up together with the focused text box;
        // the ADJUST_RESIZE mode above lets the popup shrink instead of sitting under the
        // keyboard.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        genZongWindows.setFocusable(true);
        // Focusable is needed so the EditText can take typing, and outside touches close the
        // popup.
        genZongWindows.setOutsideTouchable(true);
        // 透明背景
        ColorDrawable dw = new ColorDrawable(0x0000000);
        // A background drawable has to be set for outside touches and the back key to dismiss a
        // PopupWindow; a fully transparent colour keeps it invisible.
        genZongWindows.setBackgroundDrawable(dw);

        view_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                genZongWindows.dismiss();
            }
        });
        //点击右上角的×
        image_to_dismiss.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                genZongWindows.dismiss();
            }
        });
        //发送跟踪记录
        tv_reply.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String sendReply = edittext.getText().toString().trim();
                // Text is trimmed first, so input made only of spaces counts as empty and nothing
                // is sent.
                if (TextUtils.isEmpty(sendReply)) {
                    ToastUtil.show(mContext, "记录内容不能为空", 0);
                    return;
                }
                initGenzong(sendReply);
            }
        });
        // A newly inflated copy of the activity layout is used only as the anchor for placing the
        // popup at the bottom.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_seller_order_details, null);//最外层的layout
        genZongWindows.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Posts the follow-up text as a form with the order's server id and the signed-in user's id
     * and name. The popup is closed on both error and reply, and the reply path reloads the order
     * and shows the server's "msg".
     */
    private void initGenzong(String message) {

        FormBody.Builder params = new FormBody.Builder();

        params.add("rid", rid);
        // The id and name come from the current authentication context, not from the buyer fields
        // of the loaded order.
        params.add("user_id", AuthenticationContext.getUserAuthentication().getUserId());
        params.add("user_name", AuthenticationContext.getUserAuthentication().getUsername());
        params.add("message", message);

        Http.post(mContext, "http://www.shop-center.example/index.php?app=shop_center&act=trace_record", params, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                super.onError(context);
                genZongWindows.dismiss();
            }

            @Override
            public void invoke(JSONObject result) {
                Log.e("initReply", "initReply result == " + result);
                // The popup is closed before looking at the reply, so it also closes when the
                // server reports a failure; initData then runs whatever the code was.
                genZongWindows.dismiss();
                try {
                    initData();
                    ToastUtil.show(mContext, result.getString("msg"), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, "出现异常了，您稍后再试", 0);
                }
            }
        });
    }

    /**
     * Reassigned every time the follow-up popup is built; the send handler reads the instance from
     * the latest popup.
     */
    private EditText edittext;//跟踪记录输入框

    //修改套餐金额
    private void initPriceWindow() {
        // Builds a full-screen price popup in the same way as the follow-up one; the entered value
        // is checked, blocked for some statuses, then sent to the server.
        View item_dialog_layout = LayoutInflater.from(mContext).inflate(
                R.layout.price_windows, null);
        final EditText edit = (EditText) item_dialog_layout.findViewById(R.id.price_editText);
        TextView tv_xiugai = (TextView) item_dialog_layout
                .findViewById(R.id.price_queding);
        View view = item_dialog_layout
                .findViewById(R.id.view);
        //自动弹出键盘
        edit.requestFocus();
        // 创建一个PopuWidow对象
        final PopupWindow popupWindow = new PopupWindow(item_dialog_layout, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        popupWindow.setContentView(item_dialog_layout);
        // PopupWindow挤压键盘
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 自动弹出键盘
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 透明背景
        ColorDrawable dw = new ColorDrawable(0x0000000);
        popupWindow.setBackgroundDrawable(dw);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tv_xiugai.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = edit.getText().toString().trim();

                boolean valid;
                // Accepts only a whole number of zero or more: "0" and "120" pass, while "12.5",
                // "-3", "abc" or a value beyond int range fail through parseInt or the sign check.
                try {
                    valid = !TextUtils.isEmpty(string) && Integer.parseInt(string) >= 0;
                } catch (NumberFormatException e) {
                    valid = false;
                }
                if (!valid) {
                    ToastUtil.show(mContext, "价格输入不正确", 0);

                } else {
                    // Status 30, 1 and 50 each block the change with their own toast and close the
                    // popup without any request; other statuses go on to the server.
                    if (status.trim().length() > 0 && status.equals("30")) {
                        ToastUtil.show(mContext, "已支付订单，金额不能修改", 0);
                        popupWindow.dismiss();
                        return;
                    }

                    if (status.trim().length() > 0 && status.equals("1")) {
                        ToastUtil.show(mContext, "订单已取消，金额不能修改", 0);
                        popupWindow.dismiss();
                        return;
                    }

                    if (status.trim().length() > 0 && status.equals("50")) {
                        ToastUtil.show(mContext, "已退款订单，金额不能修改", 0);
                        popupWindow.dismiss();
                        return;
                    }

                    // The price travels as a query parameter together with the order id from the
                    // last load.
                    String url = "http://www.shop-center.example/index.php?app=shop_center&act=modify_info&rid=" + rid
                            + "&pay_amount=" + string;

                    Http.get(mContext, url,
                            new JsonDataInvoker() {

                                @Override
                                public void onError(Context context) {
                                    super.onError(context);
                                    popupWindow.dismiss();
                                }

                                @Override
                                public void invoke(JSONObject result)
                                        throws JSONException {
                                    try {
                                        JSONObject result1 = result;
                                        int code = result1.getInt("code");
                                        // On 200 the popup is closed and the order reloaded so the
                                        // new amount shows; on any other code the popup stays open
                                        // with the server's message so the value can be fixed.
                                        if (code == 200) {

                                            ToastUtil.show(mContext, result1.getString("msg"), 0);
                                            popupWindow.dismiss();
                                            initData();
                                        } else {
                                            ToastUtil.show(mContext, result1.getString("msg"), 0);
                                        }
                                    } catch (Exception e) {
                                        ToastUtil.show(mContext, result.getString("msg"), 0);
                                    }

                                }
                            });
                }
            }
        });
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.activity_seller_order_details, null);//最外层的layout
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0,
                0);
    }

    //确认此单有效
    private void oederConfirm() {
        // Confirms the order identified by the intent id with a GET; a 200 reply reloads the
        // screen so the buttons and status reflect the new state, and other codes only show the
        // server message.
        String url = "http://www.shop-center.example/index.php?app=shop_center&act=confirm_reservation&rid=" + Rid;

        Http.get(mContext, url,
                new JsonDataInvoker() {

                    @Override
                    public void invoke(JSONObject result)
                            throws JSONException {
                        try {
                            JSONObject result1 = result;
                            int code = result1.getInt("code");
                            if (code == 200) {

                                ToastUtil.show(mContext, result1.getString("msg"), 0);
                                initData();
                            } else {
                                ToastUtil.show(mContext, result1.getString("msg"), 0);
                            }
                        } catch (Exception e) {
                            ToastUtil.show(mContext, result.getString("msg"), 0);
                        }

                    }
                });
    }

    //修改日期
    private void showDatePicker(String odldate){

        // Today's date is read first; it serves as the lower limit for the new reservation date.
        Calendar calendar = Calendar.getInstance();

        // 当前日期，月份已加1
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the calendar month used when today's
        // date is formatted below.
        final int monthOfYear = calendar.get(Calendar.MONTH) + 1;
        final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {

            Date date = null;
            // The stored date must match yyyy-MM-dd; a "null" text or any other shape throws
            // ParseException and no picker is shown.
            date = format.parse(odldate);
            Calendar calendar2 = Calendar.getInstance();
            String time1 = year + "年" + monthOfYear + "月" + (dayOfMonth) + "日";
            Log.e("showDatePicker","dataA = "+time1);
            calendar2.setTime(date);
            final int year1 = calendar2.get(Calendar.YEAR);
            // Kept 0-based because DatePickerDialog expects months counting from 0; the dialog
            // opens on the stored reservation date.
            final int monthOfYear1 = calendar2.get(Calendar.MONTH);
            final int dayOfMonth1 = calendar2.get(Calendar.DAY_OF_MONTH);

            String time2 = year1 + "年" + monthOfYear1 + "月" + dayOfMonth1 + "日";
            Log.e("showDatePicker","dataB = "+time2);

            DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

                @Override

                public void onDateSet(DatePicker view, int varyear, int varmonthOfYear, int vardayOfMonth) {
                    //月份从0开始，需要加1
                    String url = "http://www.shop-center.example/index.php?app=shop_center&act=modify_info&rid=" + rid
                            + "&date=";
                    StringBuffer sb = new StringBuffer();
                    // The picker gives a 0-based month, so it is raised by 1 and zero-padded;
                    // month index 2 and day 7 become "-03-07" after the year.
                    String newdate = sb.append(String.format("%d-%02d-%02d",

                            varyear, varmonthOfYear + 1, vardayOfMonth)).toString();
                    String time = varyear + "年" + (varmonthOfYear) + "月" + (vardayOfMonth) + "日";
                    Log.e("showDatePicker","onDateSet = "+time);
                    StringBuffer sb2 = new StringBuffer();
                    // Today's date in the same padded form; monthOfYear already holds the 1-based
                    // month.
                    String datepiker = sb2.append(String.format("%d-%02d-%02d",

                            year, monthOfYear, dayOfMonth)).toString();
                    // A date equal to today is accepted, since the check is "greater than or
                    // equal"; only an earlier day is refused with a toast.
                    boolean dateOneBigger = isDateOneBigger(newdate,datepiker);
                    if (dateOneBigger){
                        String newurl = url  + newdate;
                        Http.get(mContext, newurl,
                                new JsonDataInvoker() {

                                    @Override
                                    public void invoke(JSONObject result)
                                            throws JSONException {
                                        try {
                                            JSONObject result1 = result;
                                            int code = result1.getInt("code");
                                            if (code == 200) {

                                                ToastUtil.show(mContext, result1.getString("msg"), 0);

                                                initData();
                                            } else {
                                                ToastUtil.show(mContext, result1.getString("msg"), 0);

                                            }
                                        } catch (Exception e) {
                                            ToastUtil.show(mContext, result.getString("msg"), 0);

                                        }
                                    }
                                });
                    }else{
                            ToastUtil.show(mContext,"修改日期不能小于当前日期",0);
                        }
                    }

                }, year1, monthOfYear1, dayOfMonth1);

            datePickerDialog.show();
        } catch (ParseException e) {
            // A date that cannot be parsed is only logged, so the tap does nothing visible.
            e.printStackTrace();
        }

    }

    /**
     * Binds every view the other methods use and reads the order id passed by the caller under the
     * "rid" extra.
     */
    private void initView() {

        //商家中心--头部
        headerIcon = ((RoundImageView) findViewById(R.id.headerIcon));
        username = ((TextView) findViewById(R.id.username));
        phoneCall = ((ImageView) findViewById(R.id.phone_call));
        paymentState = ((TextView) findViewById(R.id.payment_state));
        //商家中心--中间
        goodsName = ((TextView) findViewById(R.id.goods_name));
        goodsTime = ((TextView) findViewById(R.id.goods_time));
        packageName = ((TextView) findViewById(R.id.package_name));
        packagePrice = ((TextView) findViewById(R.id.package_price));
        coupon = ((TextView) findViewById(R.id.coupon));
        orderNumber = ((TextView) findViewById(R.id.order_number));
        beizhu = ((TextView) findViewById(R.id.beizhu));
        telephone = ((TextView) findViewById(R.id.telephone));
        Record = ((TextView) findViewById(R.id.Record));

        //商家中心--底部
        orderConfirm = ((TextView) findViewById(R.id.order_confirm));
        trackRecord = ((TextView) findViewById(R.id.track_record));
        cancelOrder = ((TextView) findViewById(R.id.cancel_order));
        rel_time = ((RelativeLayout) findViewById(R.id.rel_time));
        rel_spce = ((RelativeLayout) findViewById(R.id.rel_spce));

        listView = ((ListViewForScrollView) findViewById(R.id.lv));
        // The list is made non-focusable so it does not take focus when the screen opens.
        listView.setFocusable(false);

        Rid = getIntent().getStringExtra("rid");
    }

    //判断日期大小，第一个日期大于或等于第二个时返回true
    private boolean isDateOneBigger(String str1, String str2) {
        // Both strings are parsed as yyyy-MM-dd, which gives midnight of each day, so only the
        // calendar day is compared. Example: "2-05" against "2-05" of the same year is equal and
        // returns true.
        boolean isBigger = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(str1);
            dt2 = sdf.parse(str2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The else-if covers exactly the remaining case, so the result is just whether the first
        // time is not earlier than the second.
        if (dt1.getTime() >= dt2.getTime()) {
            isBigger = true;
        } else if (dt1.getTime() < dt2.getTime()) {
            isBigger = false;
        }
        return isBigger;
    }

    //判断大小，2 如果一样或者比较大，返回true
    public static boolean isDate2Bigger(String str1, String str2) {
        // Same parsing as isDateOneBigger but with the comparison turned around: true when the
        // first date is on or before the second.
        boolean isBigger = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(str1);
            dt2 = sdf.parse(str2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Equal days count as true here as well, so equal inputs give true from both helpers.
        if (dt1.getTime() <= dt2.getTime()) {
            isBigger = true;
        } else if (dt1.getTime() > dt2.getTime()) {
            isBigger = false;
        }
        return isBigger;
    }

    /**
     * Clears pending messages so a queued reload cannot run after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
        handler.removeCallbacksAndMessages(null);
    }
}
