/*
 * Pays one existing order identified by the rid extra. onCreate starts two requests back to back:
 * the order details and the account balance. Only the details reply sets loaded, and the pay
 * button needs loaded to be true and dianji to be 0. The checked radio button picks the path.
 * weChatPay hands the order to WXPayEntryActivity and closes this screen. balancePay posts rid and
 * fu_weikuan to the balance endpoint and, on status "1", opens PaymentAllActivity.
 */
package com.fenlanix.hahaertong.ui.orderpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.modle.OrderDetailsModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.orderlist.PaymentAllActivity;
import com.fenlanix.hahaertong.ui.wxapi.WXPayEntryActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * 订单支付：给一张待付款（或待付尾款，fu_weikuan 为 "1"）的订单付款。
 * 订单列表、确认订单页和微信支付失败后的 WXPayEntryActivity 以 extra rid 打开。
 * 微信支付交给 WXPayEntryActivity（结果由它处理），余额支付由服务器扣款
 */
public class OrderToPayActivity extends Activity {

    private Activity context;
    private String rid;//订单ID
    /**
     * Defaults to "0" when the extra is missing and is sent unchanged by balancePay.
     */
    private String fu_weikuan;//1 付尾款
    /**
     * Filled by parseJson in initData. weChatPay reads its type field.
     */
    private OrderDetailsModel detailsModel = new OrderDetailsModel();
    private boolean loaded = false;
    /**
     * 1 while a payment is in progress. balancePay's callbacks reset it, while the WeChat path
     * closes the screen instead.
     */
    private int dianji = 0;//防止重复点击

    private TextView txt_goods_name, txt_spec_name, txt_item_date, txt_reservation_sn, txt_balance, txt_price;
    private RadioButton radio_wechat;

    @Override
    public Resources getResources() { //还原字体大小，不随系统字体大小改变而改变
        // Resets fontScale to 1.0 in place when it differs, so sp sizes ignore the system setting.
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user who is not logged in is stored with setLoginBack and sent to login. Returning
        // here skips the layout and both requests.
        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack.setLoginBack(OrderToPayActivity.class, getIntent());
            GOTO.execute(this, LoginHomeActivity.class, new Intent(), true);
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_to_pay);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        context = this;

        Bundle extras = getIntent().getExtras();
        rid = extras.getString("rid");
        fu_weikuan = extras.getString("fu_weikuan") == null ? "0" : extras.getString("fu_weikuan");

        txt_goods_name = (TextView) findViewById(R.id.txt_goods_name);
        txt_spec_name = (TextView) findViewById(R.id.txt_spec_name);
        txt_item_date = (TextView) findViewById(R.id.txt_item_date);
        txt_reservation_sn = (TextView) findViewById(R.id.txt_reservation_sn);
        txt_balance = (TextView) findViewById(R.id.txt_balance);
        txt_price = (TextView) findViewById(R.id.price);
        radio_wechat = (RadioButton) findViewById(R.id.radio_wechat);

        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until the order details have loaded and while a payment is
                // running.
                if (!loaded || dianji != 0) {
                    return;
                }
                dianji = 1;
                StatService.trackCustomEvent(context, "payID", "点击去支付");
                // Only a checked WeChat radio button picks WeChat. Every other state falls through
                // to balance payment.
                if (radio_wechat.isChecked()) {
                    weChatPay();
                } else {
                    balancePay();
                }
            }
        });

        initData();
        initBalance();
    }

    //订单信息
    private void initData() {
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "请稍后", R.anim.hei_loading);
        dialog.show();
        String url = SiteUrl.SITE_URL + "/index.php?app=reservation_api&act=goods_info&rid=" + rid + "&client_type=APP";
        Http.get(this, url, new JsonDataInvoker() {
            @Override
            public void onError(Context c) {
                dialog.dismiss();
                ToastUtil.show(c, "网络中断，请稍后再试", Toast.LENGTH_SHORT);
            }

            @Override
            public void invoke(JSONObject object) throws JSONException {
                dialog.dismiss();
                // Without a data object the order is reported as missing, and loaded stays false,
                // so the pay button stays inactive.
                if (!object.has("data")) {
                    ToastUtil.show(context, "订单不存在", Toast.LENGTH_SHORT);
                    return;
                }
                detailsModel.parseJson(object.getJSONObject("data"));
                loaded = true;
                txt_goods_name.setText(detailsModel.getGoods_name());
                if (detailsModel.getSpec_name() != null && !detailsModel.getSpec_name().equals("")) {
                    txt_spec_name.setText("套餐：" + detailsModel.getSpec_name());
                } else {
                    txt_spec_name.setVisibility(View.GONE);
                }
                if (detailsModel.getItem_date() != null && !detailsModel.getItem_date().equals("")) {
                    txt_item_date.setText("时间：" + detailsModel.getItem_date());
                } else {
                    txt_item_date.setVisibility(View.GONE);
                }
                txt_reservation_sn.setText("订单编号：" + detailsModel.getReservation_sn());
                // online_amount is shown exactly as the server sent it, without parsing.
                txt_price.setText("¥ " + detailsModel.getOnline_amount());
            }
        });
    }

    //账户余额
    private void initBalance() {
        FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        // Only a non-empty balance replaces the label's text. An empty or absent value leaves the
        // layout's text.
        Http.post(this, SiteUrl.SITE_URL + "/index.php?app=balance&act=get_balance&client_type=APP", params, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject response) throws JSONException {
                String balance = CommonUtil.getProString(response, "balance");
                if (balance != null && !balance.equals("")) {
                    txt_balance.setText("账户余额：¥ " + balance);
                }
            }
        });
    }

    /**
     * 微信支付：WXPayEntryActivity 向服务器取预支付参数交给微信，成功进订单详情，失败或取消再回到本页
     */
    private void weChatPay() {
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("type", "order");
        intent.putExtra("id", rid);
        // huodong is "1" when the trimmed order type equals "activity" and "0" otherwise. A null
        // type counts as empty.
        intent.putExtra("huodong", "activity".equals(detailsModel.getType() == null ? "" : detailsModel.getType().trim()) ? "1" : "0");
        startActivity(intent);
        // This screen closes as soon as WXPayEntryActivity starts, so dianji is not reset on this
        // path.
        finish();
    }

    /**
     * 余额支付：服务器从账户余额扣款
     */
    private void balancePay() {
        FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        body.add("rid", rid);
        body.add("fu_weikuan", fu_weikuan);
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "支付中", R.anim.hei_loading);
        dialog.show();
        Http.post(this, SiteUrl.BALACEPAY_URL, body, new JsonDataInvoker() {
            @Override
            public void onError(Context c) {
                dianji = 0;
                dialog.dismiss();
                ToastUtil.show(c, "网络中断，请稍后再试", Toast.LENGTH_SHORT);
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                dialog.dismiss();
                // Reset on any reply so the user can try again or switch method.
                dianji = 0;
                String message = CommonUtil.getProString(result, "message");
                // Success is status "1", shown with the server message or "支付成功". Any other status
                // shows the server message or an insufficient-balance hint, and the user stays
                // here.
                if ("1".equals(CommonUtil.getProString(result, "status"))) {
                    StatService.trackCustomEvent(context, "paySuccessID", "完成支付");
                    ToastUtil.show(context, message != null && !message.equals("") ? message : "支付成功", Toast.LENGTH_SHORT);
                    Intent intent = new Intent();
                    intent.putExtra("num", 0);
                    intent.putExtra("zhifu", "zhifu");
                    GOTO.execute(context, PaymentAllActivity.class, intent, true);
                } else {
                    ToastUtil.show(context, message != null && !message.equals("") ? message : "余额不足，请选择其他支付方式", Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
