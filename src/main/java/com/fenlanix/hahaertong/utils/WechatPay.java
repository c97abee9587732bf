/*
 * Creates a WeChat API object on construction, registers the app id with it, and stores it in a
 * static field. pay posts the order id, an activity flag and the user's token fields to the
 * server's get_prepay endpoint. The JSON reply either carries an error, which is shown before the
 * page closes, or PayReq fields, which are copied over and sent to the WeChat client.
 */
package com.fenlanix.hahaertong.utils;

import android.app.Activity;
import android.widget.Toast;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * 微信支付：向服务器取订单的预支付参数，再交给微信；结果由 WXPayEntryActivity.onResp 处理
 */
public class WechatPay {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Static and replaced by each new WechatPay, so canPay and pay use the API of the most
     * recently built instance.
     */
    public static IWXAPI api;

    private final Activity context;

    public WechatPay(Activity context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, APP_ID);
        api.registerApp(APP_ID);
    }

    /**
     * 装了微信才能支付
     */
    public boolean canPay() {
        return api.isWXAppInstalled();
    }

    /**
     * @param orderId 订单号
     * @param huodong 活动订单的标记，原样带给服务器
     */
    public void pay(String orderId, String huodong) {
        // Starts from the logged-in user's token form fields; the order fields are appended to the
        // same builder.
        FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        params.add("order_id", orderId);
        // A null flag is sent as an empty string instead of being left out.
        params.add("huodong", huodong == null ? "" : huodong);
        Http.post(context, SiteUrl.SITE_URL + "/index.php?app=wxpay&act=get_prepay&client_type=APP", params,
                new JsonDataInvoker() {
                    @Override
                    public void invoke(JSONObject json) throws JSONException {
                        // Any "error" key, whatever its value, stops the payment, shows the
                        // message and finishes the calling activity.
                        if (json.has("error")) {
                            ToastUtil.show(context, json.getString("error"), Toast.LENGTH_SHORT);
                            context.finish();
                            return;
                        }
                        PayReq req = new PayReq();
                        // Each server field maps one to one onto a PayReq field. The server
                        // supplies the signature, so nothing is computed here.
                        req.appId = CommonUtil.getProString(json, "appid");
                        req.partnerId = CommonUtil.getProString(json, "partnerid");
                        req.prepayId = CommonUtil.getProString(json, "prepayid");
                        req.packageValue = CommonUtil.getProString(json, "package");
                        req.nonceStr = CommonUtil.getProString(json, "noncestr");
                        req.timeStamp = CommonUtil.getProString(json, "timestamp");
                        req.sign = CommonUtil.getProString(json, "sign");
                        // sendReq only hands the request to the WeChat client; this callback never
                        // sees the payment outcome.
                        api.sendReq(req);
                    }
                });
    }
}
