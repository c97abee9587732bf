/*
 * Sends WeChat shares and login requests started from this activity's Intent extras, and handles
 * the WeChat SDK callbacks that come back to the same activity. A "wechat" extra starts a worker
 * thread that downloads an image (and, for a non-empty "tuiguang", stamps a QR code onto it), then
 * hands the bitmap to myHandler on the main thread. myHandler builds a webpage or image message
 * and sends it to a chat (what 0) or the timeline (what 1). A "login" extra sends an auth request.
 * In onResp, an auth code is exchanged for a token and posted to the server, or the share outcome
 * is toasted, possibly with a points call.
 */
package com.fenlanix.hahaertong.ui.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.model.LoginModel;
import com.fenlanix.android.core.security.SiginManager;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.Constants;
import com.fenlanix.hahaertong.utils.MessageEvent;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.view.Util;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.HttpUitl;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	/**
	 * Created and registered in onCreate before any request; myHandler, login and onNewIntent all
	 * send or dispatch through this instance.
	 */
	private IWXAPI api;
	private Context context;
	private Bitmap bmp;
	private Bundle data;
	private String tuiguang;
	private Bitmap faceBitmap;//头像
	private Bitmap tuiguangBmp1;//推广背景图
	private Bitmap tuiguangBmp2;//推广二维码图片
	private Bitmap tuiguangBitmap;//合并后的图片
	/**
	 * Copied from the "dianji" extra and carried as Message.what. In myHandler, 0 targets a chat,
	 * 1 the timeline, and any other value sends nothing.
	 */
	private int dianji=0;
	private String fromType;
	private String type;

	boolean iswxcircle=false;
	private String ActivityAdUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context=this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Dispatches onReq/onResp when WeChat relaunches this activity with a callback Intent; a
		// plain launch from the app carries none.
		api.handleIntent(getIntent(), this);

		data = WXEntryActivity.this.getIntent().getExtras();
		tuiguang = data.getString("tuiguang");
		fromType = data.getString("fromtype");
		type = data.getString("type");

		ActivityAdUrl = data.getString("ActivityAdUrl");
		Log.e(" WeSharefromType ","fromType1 == "+fromType);
		//分享
		if(data!=null &&data.containsKey("wechat")){
			if (!isWXAppInstalled()) {
				ToastUtil.show(context, "对不起，你没有安装微信或你的版本过低",
						Toast.LENGTH_LONG);
				return;
			}
			dianji=data.getInt("dianji");
			// An empty "tuiguang" selects the webpage share thread (runnable); any other value
			// selects the promo-image thread (runnAble).
			if(tuiguang.equals("")||tuiguang.length()<=0){//分享
				new Thread(runnable).start();
			}else {//推广
				new Thread(runnAble).start();
			}
		}

		//登录
		if(data!=null &&data.containsKey("login")){
			if (isWXAppInstalled()) {
				login();
				// Closes right after the auth request is sent; the result comes back through
				// handleIntent on a later launch or in onNewIntent.
				finish();
			} else {
				ToastUtil.show(context, "对不起，你没有安装微信或你的版本过低",
						Toast.LENGTH_LONG);
				finish();
			}

		}
	}

	//分享积分接口，有加积分功能
	private void jFengxiang(){
		// Only reached from onResp after a successful timeline share. The token and username go
		// into the query string, and the reply's "error" field is toasted whatever it holds.
		UserAuthentication authentication = AuthenticationContext.getUserAuthentication();
		String urlstring = "https://www.kidsapp.example/index.php?app=marks_sign&act=share&client_type=APP&token=" +
				authentication.getToken()+"&username="+authentication.getUsername();
		Http.get(context, urlstring, new JsonDataInvoker() {
			@Override
			public void invoke(JSONObject result) throws JSONException {
				String err = CommonUtil.getProString(result,"error");
				ToastUtil.show(context, err, 1);
			}

			@Override
			public void onError(Context context) {
				ToastUtil.show(context, "获取积分失败", 1);
			}
		});
	}


	/**
	 * Runs off the main thread because it does network and bitmap work. If "qr_url" is empty, the
	 * downloaded background is posted unchanged. Otherwise the QR code's centre image is the
	 * signed-in user's large avatar, or the app icon when signed out.
	 */
	private Runnable runnAble=new Runnable(){

		@Override
		public void run() {
			tuiguangBmp1=HttpUitl.getHttpBitmap(data.getString("img_url"));
			if(data.getString("qr_url").equals("")||data
					.getString("qr_url").length()<=0){
				Message msg = myHandler.obtainMessage();
				msg.obj = tuiguangBmp1;
				msg.what = dianji;
				myHandler.sendMessage(msg);
				return;
			}
			if(AuthenticationContext.isAuthenticated()){
				String face=CommonUtil.get_face("big");
				faceBitmap = ImageLoader.getInstance().loadImageSync(face);
			}else {
				faceBitmap = BitmapFactory.decodeResource(
						context.getResources(),R.drawable.appicon);
			}
			// Encodes "qr_url" as a 60dp square QR bitmap with faceBitmap embedded, for
			// mergeBitmap to stamp onto the background.
			tuiguangBmp2=CodeUtils.createImage(data.getString("qr_url"), Constants
					.dip2px(context, 60),Constants.dip2px(context, 60),faceBitmap);
			tuiguangBitmap=mergeBitmap(tuiguangBmp1,tuiguangBmp2);
			Message msg = myHandler.obtainMessage();
			msg.obj = tuiguangBitmap;
			msg.what = dianji;
			myHandler.sendMessage(msg);
		}

	};

	//合并照片
	private Bitmap mergeBitmap(Bitmap Backgroup, Bitmap Foreground) {
		// The result has the background's size and config. The foreground keeps its own size and
		// its top-left corner sits at fixed fractions of the background. For a 1080x1580
		// background: left = 1080*392/540 = 784, top = 1580*646/790 = 1292. Multiplying before
		// dividing truncates only once.
		int width = Backgroup.getWidth();
		int height = Backgroup.getHeight();
		//create the new blank bitmap ,创建一个新的和SRC长度宽度一样的位图
		Bitmap newbmp = Bitmap.createBitmap(width, height,Backgroup.getConfig());
			Canvas cv = new Canvas(newbmp);
			//draw bg ,在 0，0坐标开始画入背景
			cv.drawBitmap(Backgroup, new Matrix(), null);
			cv.drawBitmap(Foreground, width*392/540, height*646/790, null);
			return newbmp;
	}


	/**
	 * Built during construction on the main thread, so handleMessage runs there and can safely
	 * call the SDK and touch preferences.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			bmp = (Bitmap) msg.obj;
			if(tuiguang.equals("")||tuiguang.length()<=0){//分享
				WXWebpageObject localWXWebpageObject = new WXWebpageObject();
				localWXWebpageObject.webpageUrl = data.getString("url");
				WXMediaMessage localWXMediaMessage = new WXMediaMessage(
						localWXWebpageObject);

				if (bmp != null) {
					// The shared thumbnail is always 75x75 whatever the source's aspect. The
					// source is recycled as soon as the scaled copy exists.
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 75, 75, true);
					bmp.recycle();
					localWXMediaMessage.thumbData = Util.bmpToByteArray(
							thumbBmp, true);
				}

				SendMessageToWX.Req localReq = new SendMessageToWX.Req();
				// Gives, e.g., "webpage" followed by the current time in milliseconds, so each
				// request gets a distinct transaction string.
				localReq.transaction = buildTransaction("webpage");
				switch (msg.what) {
				case 0://微信好友
					PreferencesUtil.savePlay(context,"iswxcircle",
							false);
					localWXMediaMessage.title = data
							.getString("title");
					localWXMediaMessage.description = data
							.getString("description");
					localReq.message = localWXMediaMessage;
					// Scene 0 is the WeChat chat session and scene 1 the timeline. The chat case
					// also sends a description, while the timeline case sends only the title.
					localReq.scene = 0;

					api.sendReq(localReq);
					break;
				case 1://微信朋友圈
					// When the "app" extra is present, the flag keeps whatever value an earlier
					// share left, and onResp reads that value.
					if(data!=null&&!data.containsKey("app")){
						PreferencesUtil.savePlay(context,"iswxcircle",
								true);
					}
					localWXMediaMessage.title = data
							.getString("title");
					localReq.message = localWXMediaMessage;
					localReq.scene = 1;

					api.sendReq(localReq);
					break;
				}
				// Posted right after sending, without waiting for the share result; each known
				// type maps to its own event code, and only when ActivityAdUrl is non-empty.
				if(type.equals("HomePageFragment")&&!TextUtils.isEmpty(ActivityAdUrl)){
					EventBus.getDefault().post(new MessageEvent("3",ActivityAdUrl));
				}else if(type.equals("cardFragment")&&!TextUtils.isEmpty(ActivityAdUrl)) {
					EventBus.getDefault().post(new MessageEvent("4",ActivityAdUrl));
				}else if(type.equals("verticalFragment")&&!TextUtils.isEmpty(ActivityAdUrl)) {
					EventBus.getDefault().post(new MessageEvent("5",ActivityAdUrl));
				}else if(type.equals("zhuanti")&&!TextUtils.isEmpty(ActivityAdUrl)){
					EventBus.getDefault().post(new MessageEvent("6",ActivityAdUrl));
				}
			}else {//推广
				// 初始化WXImageObject和WXMediaMessage对象
				WXImageObject imgObj = new WXImageObject(bmp);
				WXMediaMessage msgs = new WXMediaMessage();
				msgs.mediaObject = imgObj;

				if (bmp != null) {
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 75, 75, true);
					bmp.recycle();
					msgs.thumbData = Util.bmpToByteArray(
							thumbBmp, true);
				}

				SendMessageToWX.Req localReq = new SendMessageToWX.Req();
				localReq.transaction = buildTransaction("img");
				switch (msg.what) {
				case 0://微信好友
					PreferencesUtil.savePlay(context,"iswxcircle",
							false);
					localReq.message = msgs;
					localReq.scene = 0;

					api.sendReq(localReq);
					break;
				case 1://微信朋友圈
					if(data!=null&&!data.containsKey("app")){
						PreferencesUtil.savePlay(context,"iswxcircle",
								true);
					}
					localReq.message = msgs;
					localReq.scene = 1;

					api.sendReq(localReq);
					break;
				}
			}
		}
	};

	@Override
	public void onReq(BaseReq req) {
		ToastUtil.show(context, "开始请求", Toast.LENGTH_SHORT);
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e(" WeSharefromType "," basResp--------------- ");

		if (resp instanceof SendAuth.Resp) {
			SendAuth.Resp authResp = (SendAuth.Resp) resp;

			switch (authResp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED://授权认证失败
				ToastUtil.show(context, "登录失败", Toast.LENGTH_SHORT);
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				// Unlike the other cases this one does not finish here; the activity stays up
				// while the token exchange and the server login run.
				doLogin(authResp.code,new JsonDataInvoker() {
					
					@Override
					public void invoke(JSONObject result) throws JSONException {
						doClientLogin(result, "wechat");
					}
				});
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
				ToastUtil.show(context, "取消登录", Toast.LENGTH_SHORT);
				finish();
				break;
			default://其他
				ToastUtil.show(context, "登录失败", Toast.LENGTH_SHORT);
				finish();
				break;
			}
		} else if (resp instanceof SendMessageToWX.Resp) {
			SendMessageToWX.Resp resps = (SendMessageToWX.Resp) resp;
			Log.e(" WeSharefromType ","resp.errCode == "+resps.errCode);
			switch (resps.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED://授权认证失败
				ToastUtil.show(context, "分享失败", Toast.LENGTH_SHORT);
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				// Calls the points endpoint only for a signed-in user whose last send set
				// iswxcircle to true and whose fromType is not "Growth". Every other success just
				// toasts.
				if(AuthenticationContext.isAuthenticated()){
					if(PreferencesUtil.getPlay(context,"iswxcircle")){
						//加积分
						if(fromType!=null && fromType.trim().length()>0 && fromType.equals("Growth")){
							ToastUtil.show(context, "分享成功", Toast.LENGTH_SHORT);
						}else {
							jFengxiang();
						}
					}else{
						ToastUtil.show(context, "分享成功", Toast.LENGTH_SHORT);
					}
				}else{
					ToastUtil.show(context, "分享成功", Toast.LENGTH_SHORT);
				}

				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
				ToastUtil.show(context, "取消分享", 0);
				finish();
				break;
			default:
				ToastUtil.show(context, "分享失败", Toast.LENGTH_SHORT);
				finish();
				break;
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Closes the activity whenever it comes back from the stopped state, for example after the
		// user returns from WeChat.
		finish();
	}

	/**
	 * Needs "openid", "access_token" and "expires_in" in the token reply. If any is missing,
	 * getString throws, the catch only logs it, and no dialog or request happens. "unionid" is
	 * optional. The form is signed with openid and token and posted as type "wechatconnect".
	 */
	private void doClientLogin(JSONObject result,String type) {
		try {
			String openId = result.getString("openid");
			String accessToken = result.getString("access_token");
			String expires = result.getString("expires_in");
			String unionId = null;
			if (result.has("unionid")) {
				unionId = result.getString("unionid");
			}
			FormBody.Builder builder = new FormBody.Builder();
			builder.add("openid", openId);
			builder.add("access_token", accessToken);
			builder.add("expires", expires);
			builder.add("sign", SiginManager.getLoginSign(openId, accessToken));
			builder.add("type", "wechatconnect");
			// FormBody rejects null values
			if (unionId != null) {
				builder.add("unionid", unionId);
			}

			CustomProgressDialog dialog = new CustomProgressDialog(this,"登录中",R.anim.hei_loading);
			dialog.show();
			LoginModel loginDataInvoker = new LoginModel(this, dialog, openId,
					accessToken, type);
			Http.post(this, SiteUrl.QQLOGIN, builder, loginDataInvoker);
			Log.e("wx__openid",openId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	/**
	 * A null type gives the bare millisecond count; otherwise the type is used as a prefix.
	 */
	private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	
	/**
	 * Requires both an installed client and an API level that supports the timeline. A client that
	 * can chat but cannot post to the timeline is therefore rejected for login and for chat shares
	 * too.
	 */
	private boolean isWXAppInstalled(){
		if (!api.isWXAppInstalled()) {
			return false;
		} else if (api.getWXAppSupportAPI() < com.tencent.mm.sdk.openapi.Build.TIMELINE_SUPPORTED_SDK_INT) {
			return false;
		} else {
			return true;
		}
	}
	
	private void login() {
		SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo requests profile access; state reuses buildTransaction, so it is "login"
		// plus the current milliseconds.
		req.scope = "snsapi_userinfo";
		req.state = buildTransaction("login");
		api.sendReq(req);
	}
	
	/**
	 * Exchanges the one-time auth code for openid and access token at WeChat's OAuth endpoint; the
	 * JSON reply goes straight to dataInvoker.
	 */
	private void doLogin(String code,JsonDataInvoker dataInvoker) {
		final String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
				"appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET"+
				"&code=" + code +"&grant_type=authorization_code";
		Http.get(context, url, dataInvoker);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Recycles every bitmap this activity holds and drops queued handler messages, so a decode
		// that finishes after stop is not sent.
		if(bmp!=null){
			bmp.recycle();
			bmp=null;
		}
		if(faceBitmap!=null){
			faceBitmap.recycle();
			faceBitmap=null;
		}
		if(tuiguangBmp1!=null){
			tuiguangBmp1.recycle();
			tuiguangBmp1=null;
		}
		if(tuiguangBmp2!=null){
			tuiguangBmp2.recycle();
			tuiguangBmp2=null;
		}
		if(tuiguangBitmap!=null){
			tuiguangBitmap.recycle();
			tuiguangBitmap=null;
		}
		myHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Plain-share worker: the download may return null, in which case myHandler sends the webpage
	 * without a thumbnail.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			//拿到传过来的url进行网络访问
			Bitmap bmp = HttpUitl.getHttpBitmap(data.getString("img_url"));
			Message msg = myHandler.obtainMessage();
			msg.obj = bmp;
			msg.what = dianji;
			myHandler.sendMessage(msg);// 执行耗时的方法之后发送消给handler
		}
	};

}
