/*
 * Tops up the user's balance. The typed amount is posted with the login token fields to create a
 * recharge order, and the order id that comes back is paid through WeChat. weChatPay and appPay
 * use only the Activity passed to them, not this screen's fields, so they work when called on an
 * instance that never ran onCreate.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.utils.WechatPay;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * 余额充值：填写金额，服务器生成充值单（recharge_consume_id），再用微信支付。
 * BalanceAdapter 给待付款的充值记录付款时也调用 weChatPay / appPay，只用传入的 context
 */
public class RechargeUI extends Activity {

    /**
     * 生成充值单（act 名由 balance 模块的其它接口推得）
     */
    private static final String RECHARGE_URL = SiteUrl.SITE_URL + "/index.php?app=balance&act=recharge&client_type=APP";

    /**
     * This screen itself, set in onCreate; the server callback uses it for toasts and passes it to
     * weChatPay.
     */
    private Activity context;
    private EditText edit_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        context = this;

        edit_money = (EditText) findViewById(R.id.edit_money);
        findViewById(R.id.btn_recharge_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
    }

    private void recharge() {
        String money = edit_money.getText().toString().trim();
        // Text that fails to parse leaves amount at 0. So an empty field, "abc", "0" and "-5" all
        // get the same prompt below.
        double amount = 0;
        try {
            amount = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (amount <= 0) {
            ToastUtil.show(context, "请输入充值金额", Toast.LENGTH_SHORT);
            return;
        }
        // The trimmed text is sent as typed, not the parsed double; for example "10.50" is sent as
        // "10.50".
        FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        body.add("amount", money);
        // Network failures and server replies both come back to this callback, and each ends in a
        // toast or a payment.
        Http.post(context, RECHARGE_URL, body, new JsonDataInvoker() {
            @Override
            public void onError(Context c) {
                ToastUtil.show(c, "网络中断，请稍后再试", Toast.LENGTH_SHORT);
            }

            @Override
            public void invoke(JSONObject json) throws JSONException {
                // A non-empty recharge_consume_id means the order was created. Otherwise the
                // server's msg is shown, or a generic failure text when msg is missing.
                String id = CommonUtil.getProString(json, "recharge_consume_id");
                if (id != null && !id.equals("")) {
                    weChatPay(id, context);
                } else {
                    String msg = CommonUtil.getProString(json, "msg");
                    ToastUtil.show(context, msg != null && !msg.equals("") ? msg : "充值失败，请稍后再试", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 微信支付一笔充值单
     *
     * @param recharge_consume_id 充值单号
     */
    public void weChatPay(String recharge_consume_id, Activity context) {
        WechatPay wechatPay = new WechatPay(context);
        // When canPay is false, the user is told to install or update WeChat and no payment
        // starts.
        if (wechatPay.canPay()) {
            // The order type "recharge" goes with the order id, so the payment is charged against
            // this recharge order.
            wechatPay.pay(recharge_consume_id, "recharge");
        } else {
            ToastUtil.show(context, "对不起，你没有安装微信客户端和微信的版本太低", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 支付宝客户端支付：应用里没有支付宝的 SDK，只能提示改用微信支付
     */
    public void appPay(String recharge_consume_id, Activity context) {
        // Always ends in this toast; no payment is attempted, whatever id is given.
        ToastUtil.show(context, "暂不支持该支付方式，请使用微信支付", Toast.LENGTH_SHORT);
    }
}
