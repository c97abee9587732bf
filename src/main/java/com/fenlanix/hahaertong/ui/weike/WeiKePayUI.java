/*
 * Takes payment for a micro-course order whose ids, title, price and coupon count arrive as Intent
 * extras. The pay button starts one of two paths. WeChat pay starts WXPayEntryActivity for a
 * result. Balance pay posts the order to the server with the user's token form fields. Both paths
 * clear the dianji flag when they report back. Success on either path calls paySuccess, which
 * records an analytics event, shows a toast, sets RESULT_OK and finishes.
 */
package com.fenlanix.hahaertong.ui.weike;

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
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.wxapi.WXPayEntryActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * 微课支付：微课详情（zhifu "weikeDetails"）或微课订单（zhifu "weikeOrder"）下单后打开，
 * 带着订单（dingdan_id、dingdan_sn 即 rid、price 即 online_amount）。
 * 微信支付经 WXPayEntryActivity（type "share"，结果以 errCode 返回），余额支付由服务器扣款
 */
public class WeiKePayUI extends Activity {

    /**
     * Request code that lets onActivityResult recognise the return from the WeChat pay screen.
     */
    private static final int REQUEST_WXPAY = 1008;

    /**
     * Holds this activity, set in onCreate, for use inside the anonymous callbacks.
     */
    private Activity context;
    private String dingdan_id;
    private String experience_id;
    private String rid;//dingdan_sn
    private String pintuan_type;
    /**
     * 0 means idle and 1 means a payment is under way. It is set on tap and reset when either path
     * reports back, so taps in between do nothing.
     */
    private int dianji = 0;//防止重复点击

    private RadioButton radio_wechat;

    @Override
    public Resources getResources() { //还原字体大小，不随系统字体大小改变而改变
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weike_pay);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        context = this;

        Bundle extras = getIntent().getExtras();
        dingdan_id = extras.getString("dingdan_id");
        experience_id = extras.getString("experience_id");
        rid = extras.getString("rid");
        pintuan_type = extras.getString("pintuan_type");

        ((TextView) findViewById(R.id.txt_goods_name)).setText(extras.getString("goods_name"));
        ((TextView) findViewById(R.id.txt_subtitle)).setText(extras.getString("subtitle"));
        ((TextView) findViewById(R.id.txt_nickname)).setText(extras.getString("nickname"));
        ((TextView) findViewById(R.id.price)).setText("¥ " + extras.getString("online_amount"));
        TextView txt_coupons_num = (TextView) findViewById(R.id.txt_coupons_num);
        // The coupon line shows only when is_coupon is "1" and coupom_nums is above 0. For
        // example, "1" with 2 coupons shows the count of 2. Any other case hides the view.
        if ("1".equals(extras.getString("is_coupon")) && extras.getInt("coupom_nums", 0) > 0) {
            txt_coupons_num.setText("有" + extras.getInt("coupom_nums", 0) + "张优惠券可用");
        } else {
            txt_coupons_num.setVisibility(View.GONE);
        }
        // The WeChat radio is read at tap time. Anything else, including no selection at all, goes
        // to balance pay.
        radio_wechat = (RadioButton) findViewById(R.id.radio_wechat);

        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dianji != 0) {
                    return;
                }
                dianji = 1;
                if (radio_wechat.isChecked()) {
                    weChatPay();
                } else {
                    balancePay();
                }
            }
        });
    }

    /**
     * 微信支付：WXPayEntryActivity 以 RESULT_OK 返回，errCode 0 为支付成功
     */
    private void weChatPay() {
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        // The pay screen gets type "share", and the order number (rid) is sent under id instead of
        // dingdan_id.
        intent.putExtra("type", "share");
        intent.putExtra("id", rid);
        intent.putExtra("huodong", "0");
        int type = 0;
        // A pintuan_type that is null or not a number makes parseInt throw NumberFormatException,
        // so 0 is sent.
        try {
            type = Integer.parseInt(pintuan_type);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        intent.putExtra("pintuan_type", type);
        startActivityForResult(intent, REQUEST_WXPAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every result, including cancel and other request codes, so the button works
        // again.
        dianji = 0;
        // Success needs all four: this request code, RESULT_OK, a data Intent and errCode 0. A
        // missing errCode reads as -1 and counts as failure.
        if (requestCode == REQUEST_WXPAY && resultCode == RESULT_OK && data != null
                && data.getIntExtra("errCode", -1) == 0) {
            paySuccess();
        }
    }

    /**
     * 余额支付
     */
    private void balancePay() {
        // Starts from the logged-in user's token form fields, then adds the order id, the order sn
        // and experience_id.
        FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        body.add("dingdan_id", dingdan_id);
        body.add("dingdan_sn", rid);
        body.add("experience_id", experience_id);
        // Stays up until one of the two callbacks dismisses it.
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "支付中", R.anim.hei_loading);
        dialog.show();
        Http.post(this, SiteUrl.BALACEPAY_SHARE_URL, body, new JsonDataInvoker() {
            @Override
            public void onError(Context c) {
                dianji = 0;
                dialog.dismiss();
                ToastUtil.show(c, "网络中断，请稍后再试", Toast.LENGTH_SHORT);
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                dialog.dismiss();
                dianji = 0;
                // A status of "1" means paid. Any other status shows the server's message, or the
                // insufficient-balance text when message is null or empty.
                if ("1".equals(CommonUtil.getProString(result, "status"))) {
                    paySuccess();
                } else {
                    String message = CommonUtil.getProString(result, "message");
                    ToastUtil.show(context, message != null && !message.equals("") ? message : "余额不足，请选择其他支付方式", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    //支付成功，回到微课详情或微课订单
    private void paySuccess() {
        StatService.trackCustomEvent(context, "paySuccessID", "完成支付");
        ToastUtil.show(context, "支付成功", Toast.LENGTH_SHORT);
        // Reports RESULT_OK to the activity that started this one for a result.
        setResult(RESULT_OK);
        finish();
    }
}
