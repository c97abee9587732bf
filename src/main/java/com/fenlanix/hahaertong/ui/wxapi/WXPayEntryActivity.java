/*
 * Starts a WeChat payment from launch extras and routes the result the WeChat SDK sends back.
 * onCreate records the launch "type" in preferences, and for share launches also the group-buy
 * type. It then calls WechatPay.pay. The SDK delivers the response to onResp through handleIntent,
 * from onCreate or onNewIntent. onResp reads the stored type back. Share payments return an
 * errCode to the caller through setResult, while order payments open the order-to-pay or
 * order-details screen.
 */
package com.fenlanix.hahaertong.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.OrderDetailsActivity;
import com.fenlanix.hahaertong.ui.orderpay.OrderToPayActivity;
import com.fenlanix.hahaertong.utils.WechatPay;
import com.fenlanix.hahaertong.view.PreferencesUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Static, so every onCreate replaces it; result intents are passed to WechatPay.api instead.
	 */
	private static IWXAPI api;
	private WechatPay wechatPay;
	/**
	 * Launch extras, kept so onResp can read the order id "id" when opening order screens.
	 */
	private Bundle data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.e("WXPayEntryActivity", "__________  onCreate  ");

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");

		wechatPay = new WechatPay(this);
		// Passing the launch intent to the SDK lets onResp run when WeChat itself opened this
		// activity with a result.
		WechatPay.api.handleIntent(getIntent(), this);

		data = WXPayEntryActivity.this.getIntent().getExtras();
		Log.e("WXPayEntryActivity", " pintuan_type==  "+data.getInt("pintuan_type"));
		// Stored in preferences because onResp may run on a later intent, where it reads the type
		// from there rather than from these extras.
		PreferencesUtil.savePaySignString(this, "WXPayEntryType", data.getString("type"));

		if(data.containsKey("type") && data.getString("type").equals("share")){//分享支付跳转的
			PreferencesUtil.saveInt(WXPayEntryActivity.this,"pintuanType",data.getInt("pintuan_type"));
		}

		// Payment starts only when both "type" and "id" are present; otherwise the activity stays
		// open waiting for a result intent.
		if (data != null && data.containsKey("type") && data.containsKey("id")) {
			if (wechatPay.canPay()) {
				wechatPay.pay(data.getString("id"), data.getString("huodong"));
			} else {
				// Code -100 tells the caller that canPay returned false.
				setResult(-100, new Intent());
				finish();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent in step with the intent now being handled.
		setIntent(intent);
		WechatPay.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}


	@Override
	public void onResp(BaseResp resp) {
		String wxPayFromType = PreferencesUtil.getPaySignString(this,"WXPayEntryType");
		int pinTuanType =PreferencesUtil.getInt(WXPayEntryActivity.this,"pintuanType");

		Log.e("WXPayEntryActivity", " wxPayFromType==== "+wxPayFromType);
		Log.e("WXPayEntryActivity", " pinTuanType==== "+pinTuanType);
		// Only pay responses are sorted by errCode; other response types just finish, calling
		// PreferencesUtil.clear in the share case.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Log.e("WXPayEntryActivity", " resp.errCode==== "+resp.errCode);
			// WeChat SDK codes: 0 success, -1 error, -2 cancelled by user.
			switch (resp.errCode) {
			case -1:
				ToastUtil.show(this, "支付失败", 0);
				if (wxPayFromType.equals("share")) {
					 //分享支付跳转的，商品详情
					Intent intent =new Intent();
					intent.putExtra("errCode", resp.errCode);
					setResult(-1,intent);
					finish();
				} else {//从订单到支付跳转的，订单界面
					// Order flow reopens the order-to-pay screen with rid taken from the launch
					// extras, type "yes" and fu_weikuan "0".
					Intent intent = new Intent();
					intent.putExtra("rid", data.getString("id"));
					intent.putExtra("type", "yes");
					intent.putExtra("fu_weikuan", "0");
					GOTO.execute(this, OrderToPayActivity.class, intent, true);
					finish();
				}
				PreferencesUtil.clear(this);
				break;
			case -2:
				ToastUtil.show(this, "支付取消", 0);
				if (wxPayFromType.equals("share")) {
					 //分享支付跳转的，商品详情
					Intent intent =new Intent();
					intent.putExtra("errCode", resp.errCode);
					setResult(-1,intent);
					finish();
				} else {//从订单到支付跳转的，订单界面
					Intent intent = new Intent();
					intent.putExtra("rid", data.getString("id"));
					intent.putExtra("type", "yes");
					intent.putExtra("fu_weikuan", "0");
					GOTO.execute(this, OrderToPayActivity.class, intent, true);
					finish();
				}
				PreferencesUtil.clear(this);
				break;
			case 0:
				//统计完成支付事件（ID）
				StatService.trackCustomEvent(this, "paySuccessID", "完成支付");
				
				if (wxPayFromType.equals("share")) {
					 //分享支付跳转的，商品详情
					Intent intent =new Intent();
					intent.putExtra("errCode", resp.errCode);
					setResult(-1,intent);
					finish();
					PreferencesUtil.clear(this);
				} else {//从订单到支付跳转的，订单详情界面
					// Unlike the share branch, this success path opens order details without
					// calling PreferencesUtil.clear.
					Intent intent = new Intent();
					intent.putExtra("rid", data.getString("id"));
					intent.putExtra("from", "paySuccess");
					GOTO.execute(this, OrderDetailsActivity.class, intent, true);
				}
				finish();
				break;
			case -100:
				ToastUtil.show(this, "对不起，你没有安装微信客户端和微信的版本太低", 0);
				if (wxPayFromType.equals("share")) {
					//分享支付跳转的，商品详情
					Intent intent =new Intent();
					intent.putExtra("errCode", -100);
					setResult(-1,intent);
					finish();
				} else {//从订单到支付跳转的，订单界面
					finish();
				}
				break;
			// Any other code only shows a toast and leaves the activity open.
			default:
				ToastUtil.show(this, "支付失败", 0);
				break;
			}
		} else {
			// Reads the type with getString, unlike the getPaySignString call it was saved with.
			if (!PreferencesUtil.getString(this,"WXPayEntryType").equals("share")) {//从订单到支付跳转的，订单详情界面
				finish();
			}else {
				PreferencesUtil.clear(this);
				finish();
			}
		}
	}
}
