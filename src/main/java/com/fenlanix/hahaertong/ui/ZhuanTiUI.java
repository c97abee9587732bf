/*
 * Shows a web page in a WebView and lets that page call back into the app through a JavaScript
 * bridge named ad_appjs, with a popup ad laid over it. onCreate reads the "url" and "title" extras
 * and then calls initView, initADPopupWindow, initListener and initGuangGao in that order. The
 * page feeds share data into the share_* fields through ShareInfo, and the share button reads
 * them. The ad request fills model, which decides the popup image, its click action and whether
 * the popup shows. The application's coupons flag is set by the success image and by getCoupons,
 * and it is read before the popup is shown. A MessageEvent with code "6" starts a coupon claim
 * five seconds later.
 */
package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.modle.WelcomeModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.weike.WeikeAudioUI;
import com.fenlanix.hahaertong.ui.weike.WeikeVideoUI;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DensityUtils;
import com.fenlanix.hahaertong.utils.MessageEvent;
import com.fenlanix.hahaertong.utils.ScreeUtils;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanTiUI extends Activity {

	private static final String TAG = "JSWebActivity";

	/**
	 * Set by ShareInfo from the page's JSON. The share button uses all four only when share_url is
	 * non-empty.
	 */
	private String share_title;
	private String share_descrip;
	private String share_url;
	private String share_imgurl;

	private TextView txt_title;

	private Activity mContext;

	private ProgressBar progress;

	private RelativeLayout rel_duanwang;

	/**
	 * Both come from the intent extras. url is also the base whose host isSameHost compares each
	 * navigation and the Login callback against.
	 */
	private String url, title;

	private WebView webview;
	private ImageView imageShare;
	private GlobalApplication application;

	// 领取成功
	private ImageView success;
	/**
	 * The popup's content view and window are built once in initADPopupWindow. They are shown or
	 * dismissed only after the ad response arrives.
	 */
	private View advertHomeView;
	private PopupWindow advertHomeWindow;
	// 广告图
	private ImageView imageAdvert;
	//取消
	private ImageView imageDismiss;

	/**
	 * Every element of the ad array is passed to parseJson. Its getters then supply the picture,
	 * the click action and the show/dismiss decision.
	 */
	private WelcomeModel model;

	/**
	 * Forces fontScale back to 1.0 so the system font-size setting does not scale this screen's
	 * text. For example, a device set to 1.3 gets 1.0 written into the shared configuration before
	 * the resources are returned.
	 */
	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
			Configuration configuration = resources.getConfiguration();
			configuration.fontScale = 1.0f;
			resources.updateConfiguration(configuration,
					resources.getDisplayMetrics());
		}
		return resources;
	}

	/**
	 * The intent must carry extras: with none, getExtras returns null and reading "url" throws.
	 * initView needs url and title already set. The ad callback relies on the popup views that
	 * initADPopupWindow creates.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jsweb);
		// Paired with unregister in onDestroy. Event receives posts on the main thread.
		EventBus.getDefault().register(this);

		mContext = this;
		application = (GlobalApplication) getApplication();

		StatusBarUtil.setColor(this,getResources().getColor(R.color.daohanglan_e),0);

		Bundle m = getIntent().getExtras();
		url = m.getString("url");
		title = m.getString("title");

		initView();
		initADPopupWindow();
		initListener();
		initGuangGao();

	}

	private void initView() {

		txt_title = (TextView) findViewById(R.id.title);
		progress = (ProgressBar) findViewById(R.id.progress);
		CommonUtil.back(this);
		txt_title.setText(title);

		rel_duanwang = (RelativeLayout) findViewById(R.id.rel_duanwang);
		webview = (WebView) findViewById(R.id.webview);

		imageShare = (ImageView) findViewById(R.id.imageShare);

		// Wide viewport plus overview mode fits the page to the screen width. Built-in zoom with
		// the buttons hidden keeps pinch zoom without on-screen controls.
		WebSettings settings = webview.getSettings();

		// 设置启动缩放控件
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);

		settings.setDomStorageEnabled(true);
		// 不显示webview缩放按钮
		settings.setDisplayZoomControls(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		webview.requestFocus();
		webview.setWebChromeClient(new WebChromeClient() {

			// Replaces the page's alert with a native dialog that cannot be cancelled. OK is the
			// only way out, and it confirms the JsResult. Returning true tells the WebView the
			// alert is handled.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				AlertDialog.Builder b = new AlertDialog.Builder(mContext);
				b.setTitle("提示");
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
								dialog.dismiss();
							}
						});
				b.setCancelable(false);
				b.create().show();

				return true;
			};

			// OK confirms, so the page's confirm() gets true. 取消 cancels, so it gets false.
			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					final JsResult result) {
				XuanzZeDialog.Builder b = new XuanzZeDialog.Builder(
						mContext);
				b.setTitle("提示");
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
								dialog.dismiss();
							}
						});
				b.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.cancel();
								dialog.dismiss();
							}
						});
				b.create().show();

				return true;
			}

			// 设置网页加载的进度条
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progress.setVisibility(View.GONE);
				} else {
					if (progress.getVisibility() == View.GONE)
						progress.setVisibility(View.VISIBLE);
					progress.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

		});
		// Every navigation returns true, so this client decides each one. Hosts that differ only
		// in letter case count as the same site.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A page of another site opens in the browser, away from the ad_appjs bridge.
				if (isSameHost(url, ZhuanTiUI.this.url)) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				return true;
			}
		});

		webview.loadUrl(url);
		webview.addJavascriptInterface(new JSObject(mContext), "ad_appjs");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	class JSObject {

		private Context context;

		public JSObject(Context context) {
			this.context = context;
		}

		/**
		 * Expects keys title, descrip, url and imgurl. get throws on a missing key, so fields
		 * assigned before that key keep their new values. For example, with url absent, title and
		 * descrip change but share_url stays as it was.
		 */
		@JavascriptInterface
		public void ShareInfo(String jsonstring) {

			try {
				final JSONObject json = new JSONObject(jsonstring);
				share_title = json.get("title").toString();
				share_descrip = json.get("descrip").toString();
				share_url = json.get("url").toString();
				share_imgurl = json.get("imgurl").toString();

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A non-empty title from the intent wins over the page's share title.
						if (!TextUtils.isEmpty(title)) {
							txt_title.setText(title);
						} else {
							txt_title.setText(share_title);
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@JavascriptInterface
		public void OpenGoods(String id) {

			Intent intent = new Intent();
			intent.putExtra("id", id);
			// The page's goods id is passed on as the "id" extra.
			GOTO.execute(mContext, ActivityActivity.class, intent);
		}

		@JavascriptInterface
		public void OpenWeike(String id, String type) {

			Intent intent = new Intent();
			intent.putExtra("id", id);

			// Only "1" opens the audio screen; any other type value opens the video screen. A null
			// type throws at equals.
			if (type.equals("1"))// 音频
			{
				GOTO.execute(mContext, WeikeAudioUI.class, intent);
			} else {
				GOTO.execute(mContext, WeikeVideoUI.class, intent);
			}
		}

		/**
		 * For a signed-in user, the username and token are read on the bridge thread and then
		 * handed to the page's own Login function on the UI thread. Anyone not signed in is sent
		 * to the login screen instead.
		 */
		@JavascriptInterface
		public void Login(String data) {

			if (AuthenticationContext.isAuthenticated()) {

				final String username = AuthenticationContext
						.getUserAuthentication().getUsername();
				final String token = AuthenticationContext
						.getUserAuthentication().getToken();

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Runs on the UI thread because WebView methods such as getUrl must be
						// called there. The credentials go only to a page on the same host as the
						// starting url.
						if (!isSameHost(webview.getUrl(), url)) {
							return;
						}
						// evaluateJavascript exists from API 19. Older versions run the same
						// script through a javascript: URL.
						if (Build.VERSION.SDK_INT >= 19) {
							webview.evaluateJavascript(
									"javascript:Login('" + username + "','"
											+ token + "')",
									new ValueCallback<String>() {
										@Override
										public void onReceiveValue(String value) {
										}
									});
						} else {
							webview.loadUrl("javascript:Login('" + username
									+ "','" + token + "')");
						}
					}
				});
			} else {
				Intent intent = new Intent();
				GOTO.execute(mContext, LoginHomeActivity.class, intent);
			}
		}
	}

	/**
	 * Returns false if either URL is null. It also returns false if the page URL has no host:
	 * about:blank parses with a null host, so the check fails. Hosts are compared ignoring case.
	 */
	private static boolean isSameHost(String pageUrl, String baseUrl) {
		if (pageUrl == null || baseUrl == null) {
			return false;
		}
		String pageHost = Uri.parse(pageUrl).getHost();
		String baseHost = Uri.parse(baseUrl).getHost();
		return pageHost != null && pageHost.equalsIgnoreCase(baseHost);
	}

	private void initGuangGao() {
		model = new WelcomeModel();
		// This local url shadows the page url field and is used only for the ad request. The
		// signed-in variant adds the username and token as query parameters.
		String url = "";
		if (AuthenticationContext.isAuthenticated()) {
			url = "https://www.appserver.example/index.php?app=ad_api&act=get_pop&user_name="
					+ AuthenticationContext.getUserAuthentication()
					.getUsername()
					+ "&token="
					+ AuthenticationContext.getUserAuthentication().getToken();
		} else {
			url = "http://www.appserver.example/index.php?app=ad_api&act=get_pop";
		}

		OkHttpUtils.get(url).tag(this).execute(new BeanCallBack<String>() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				try {
					JSONArray array = new JSONArray(s);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						model.parseJson(object);
					}

					// An empty array dismisses the popup, and no image is loaded.
					if (s.equals("[]")) {
						advertHomeWindow.dismiss();
					} else {
						// The picture is loaded as a bitmap so its size is known before it is
						// placed. The tudiushi drawable stands in while loading and on error.
						Glide.with((Activity) mContext)
								.load(model.getPicture())// 加载图片的地址
								.asBitmap()
								.placeholder(R.drawable.tudiushi)
								// 占位图
								.error(R.drawable.tudiushi)
								// 错误图
								.into(new SimpleTarget<Bitmap>() {
									@Override
									public void onResourceReady(
											Bitmap bitmap,
											GlideAnimation<? super Bitmap> arg1) {
										if (bitmap != null) {
											// 这里的代码，当图片成功加载到bitmap后，才会执行

											// 获取当前图片的宽和高
											int imageW = bitmap.getWidth();
											// Width becomes the screen width minus 30dp, and
											// height keeps the image's aspect ratio. For example,
											// a 1080px screen at density 3 gives 1080 − 90 = 990;
											// a 660×880 image then gets height 880 × 990 / 660 =
											// 1320.
											int imageH = bitmap.getHeight();
											// 获取图片的LayoutParams
											ViewGroup.LayoutParams lp = imageAdvert
													.getLayoutParams();
											// 校正图片的宽为屏幕宽减去30dp
											lp.width = ScreeUtils
													.getScreenWidth(mContext)
													- DensityUtils.dp2px(
													mContext, 30);
											// 校正图片的高，校正为：图片的真实的宽高=校正后的图片的宽高
											lp.height = (int) (imageH * ((float) lp.width / imageW));
											// 校正宽高完成
											// 更新布局
											imageAdvert.setPadding(0, 0, 0, 0);
											imageAdvert.setLayoutParams(lp);
											// 这里的代码，会在bitmap被设置进ImageView后执行
											imageAdvert.setImageBitmap(bitmap);
										}
									}
								});

						// Only the "_is_coupon" item acts on click: signed-in users share the
						// coupon, others go to login. Every other item ignores the tap.
						imageAdvert.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								switch (model.getItem()) {
									case "_is_coupon":
										if (AuthenticationContext.isAuthenticated()) {
											ShareUtil.shareCoupons(mContext, model.getTitle(), model.getDes(), model.getLink(), model.getPic(), "zhuanti", model.getUrl());
										} else {
											GOTO.execute(mContext, LoginHomeActivity.class, intent);
										}
										break;

									default:
										break;
								}
							}
						});

						// The popup is shown only for a coupon item, and then only if the user is
						// not signed in or has not yet claimed the coupon. Any other case
						// dismisses it. Showing waits 1000 ms and is skipped if the activity is
						// finishing by then.
						if (model != null) {
							if (model.getItem().equals("_is_coupon")) {
								if (AuthenticationContext.isAuthenticated()) {
									if (application.getCoupons()) {
										advertHomeWindow.dismiss();
									} else {
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												if (!isFinishing())
												advertHomeWindow.showAtLocation(advertHomeView, Gravity.CENTER, 0, 0);
											}
										}, 1000);
									}
								} else {
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											if (!isFinishing())
											advertHomeWindow.showAtLocation(advertHomeView, Gravity.CENTER, 0, 0);
										}
									}, 1000);
								}
							} else {
								advertHomeWindow.dismiss();
							}
						} else {
							advertHomeWindow.dismiss();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds a full-screen popup that is focusable and closes on outside touches. Its background
	 * is fully transparent, and clipping is off so it may extend past the screen edges.
	 */
	private void initADPopupWindow() {
		advertHomeView = LayoutInflater.from(mContext).inflate(
				R.layout.advert_home, null);
		imageAdvert = (ImageView) advertHomeView.findViewById(R.id.image_advert);
		success = (ImageView) advertHomeView.findViewById(R.id.success);
		imageDismiss = (ImageView) advertHomeView.findViewById(R.id.image_dismiss);

		advertHomeWindow = new PopupWindow(advertHomeView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		advertHomeWindow.setFocusable(true);
		advertHomeWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x0000);
		advertHomeWindow.setBackgroundDrawable(dw);
		advertHomeWindow.setClippingEnabled(false);

		advertHomeWindow.dismiss();
		// 取消广告
		imageDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				advertHomeWindow.dismiss();
			}
		});

		// Tapping the success image records the coupon as claimed in the application, which keeps
		// the ad popup from showing again while the flag stays true.
		success.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				application.setCoupons(true);
				advertHomeWindow.dismiss();
			}
		});
	}

	/**
	 * Only code "6" acts. Its message is used as a URL prefix for getCoupons, which runs 5000 ms
	 * later through a Handler on the main looper.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Event(MessageEvent event) {
		if (event.getCode().equals("6")) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getCoupons(event.getMessage());
				}
			}, 5000);

		}
	}

	/**
	 * 领取优惠券
	 */
	private void getCoupons(String url) {
		// The user id is appended directly to the prefix, with no separator added, so the event
		// message must end where the id belongs.
		url += AuthenticationContext.getUserAuthentication().getUserId();

		Log.e("ZhuanTi", " url== " + url);

		// On error the claimed flag is reset to false and a toast is shown. On any parsed response
		// the flag becomes true and the dismiss button hides, before the code is checked.
		Http.get(mContext, url, new JsonDataInvoker() {
			@Override
			public void onError(Context context) {
				application.setCoupons(false);
				ToastUtil.show(mContext, "网络连接失败，未能成功领取优惠券", Toast.LENGTH_SHORT);
			}

			@Override
			public void invoke(JSONObject result) {
				application.setCoupons(true);
				imageDismiss.setVisibility(View.GONE);
				Log.e("VerticalFragmentNew1", " result== " + result);
				try {
					// Code 200 shows the get_success image and code 300 shows the coupon_yl image,
					// each replacing the ad image. Any other code, or no code at all, toasts the
					// "data" field. If "data" is absent, get throws, the exception is caught and
					// nothing is shown.
					if (result.has("code") && result.getInt("code") == 200) {
						imageAdvert.setVisibility(View.GONE);
						success.setVisibility(View.VISIBLE);
						success.setImageResource(R.drawable.get_success);
					} else if (result.has("code") && result.getInt("code") == 300) {
						imageAdvert.setVisibility(View.GONE);
						success.setVisibility(View.VISIBLE);
						success.setImageResource(R.drawable.coupon_yl);
					} else {
						ToastUtil.show(mContext, result.get("data").toString(),
								Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// true also removes the WebView's disk cache, not only memory.
		webview.clearCache(true);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Replaces everything in the WebView's parent with rel_duanwang filling it. The parent must be
	 * a RelativeLayout or the cast throws. removeAllViews also detaches rel_duanwang if it sits in
	 * that same layout, which lets addView accept it.
	 */
	private void showErrorPage() {

		RelativeLayout layout = (RelativeLayout) webview.getParent();
		layout.removeAllViews();
		android.widget.RelativeLayout.LayoutParams pa = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);

		layout.addView(rel_duanwang, 0, pa);
	}

	private void initListener() {

		imageShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Without page-supplied share data, the share falls back to the intent's title,
				// "content", url and "picture".
				if (!TextUtils.isEmpty(share_url)) {

					ShareUtil.share(mContext, share_title, share_descrip,
							share_url, share_imgurl, null);
				} else {
					ShareUtil.share(mContext, title, getIntent()
							.getStringExtra("content"), url, getIntent()
							.getStringExtra("picture"), null);
				}

			}
		});

		// Consuming the long press stops the WebView's default long-press handling.
		webview.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				return true;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back steps through the WebView history first. Only when there is no earlier page does it
		// fall through to the default, which closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {

			webview.goBack();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
