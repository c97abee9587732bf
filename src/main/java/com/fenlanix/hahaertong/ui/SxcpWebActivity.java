/*
 * Shows a web page whose address comes from the launching intent's "url" extra, in a WebView with
 * JavaScript, DOM storage and zoom turned on, under a header set from the "banner_title" extra.
 * Sharing can start from the share image or from page script calling Shares on the object
 * registered as "ad_appjs". Both paths pass the intent's "title", "content" and "picture" extras
 * plus the starting url to ShareUtil.share. A progress bar tracks loading, and the back key steps
 * back through the WebView's history before leaving the activity.
 */
package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ShareUtil;

/**
	 * 介绍页面
	 */
	@SuppressLint("JavascriptInterface") public class SxcpWebActivity extends Activity {
		private WebView webView;
		/**
		 * Read once in onCreate and never reassigned, so shares always send the first page's
		 * address even after the user follows links.
		 */
		private String url;
		private ImageView img_share;
		private String banner_title;
		private ProgressBar progress;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_sxcp_web);
			StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
			CommonUtil.back(this);
			// The extras must be read before initView, because initView loads url and sets the
			// header from banner_title.
			url = getIntent().getStringExtra("url");
			banner_title = getIntent().getStringExtra("banner_title");
			// initView must run first: it assigns img_share, which initListener dereferences.
			initView();
			initListener();
		}

		@Override
		public Resources getResources() {
			// Also called from onCreate for the status bar colour, so the font scale is pinned
			// before any layout is inflated.
			Resources res = super.getResources();
			if (res != null) {
				// Example: with a system text size of 1.3, fontScale is reset to 1.0 so sp-sized
				// text renders at default size; the check avoids rewriting the configuration on
				// every call once it is 1.0.
				if (res.getConfiguration().fontScale != 1.0f) {
					Configuration config = res.getConfiguration();
					config.fontScale = 1.0f;
					res.updateConfiguration(config, res.getDisplayMetrics());
				}
			}
			return res;
		}

		private void initListener() {
			img_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ShareUtil.share(SxcpWebActivity.this, getIntent().getStringExtra("title"), getIntent().getStringExtra("content"), url, getIntent().getStringExtra("picture"), null, null, null);
				}
			});
		}

		@SuppressLint("SetJavaScriptEnabled") private void initView() {

			// Created here so the same instance can be registered as "ad_appjs" at the end of this
			// method.
			JSONShare jsonShare = new JSONShare(this);
			img_share = (ImageView) findViewById(R.id.img_share);
			webView = (WebView) findViewById(R.id.webView);
			progress = (ProgressBar) findViewById(R.id.progress);
			((TextView) findViewById(R.id.introduce_top_tv)).setText(banner_title);
			WebSettings webSettings = webView.getSettings();
			webSettings.setBuiltInZoomControls(true);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			// Together with overview mode, the page is laid out at its own viewport width and then
			// zoomed out to fit the screen.
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setSaveFormData(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setGeolocationEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webView.requestFocus();
			//设置webview水平滚动条隐藏；
			webView.setHorizontalScrollBarEnabled(false);//水平不显示动条
			webView.setVerticalScrollBarEnabled(false); //垂直不显示
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

					return super.onJsAlert(view, url, message, result);
				}

				@Override
				public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

					return super.onJsConfirm(view, url, message, result);
				}

				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// Example: values 30 and 70 show the bar at those positions, 100 hides it, and
					// the first value below 100 of a later load makes it visible again.
					if (newProgress == 100) {
						progress.setVisibility(View.GONE);
					} else {
						if (progress.getVisibility() == View.GONE) {
							progress.setVisibility(View.VISIBLE);
						}
						progress.setProgress(newProgress);
					}
					super.onProgressChanged(view, newProgress);
				}
			});
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the link in this same WebView and returning true keeps navigation
					// inside the activity instead of handing it to another app.
					view.loadUrl(url);
					return true;
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
					// The base implementation of this overload forwards to the string overload
					// above, so these links also end up in loadUrl.
					return super.shouldOverrideUrlLoading(view, request);
				}

				@Override public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}
			});
			webView.loadUrl(url);
			// Page script opens sharing by calling ad_appjs.Shares(); only methods marked
			// @JavascriptInterface are reachable from script on newer platforms.
			webView.addJavascriptInterface(jsonShare, "ad_appjs");
		}

		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only when there is history is the key consumed; otherwise the default handling
			// closes the activity.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
				webView.goBack();   //goBack()表示返回webView的上一页面
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}


		/**
		 * js 与 app交互// 分享
		 */
		class JSONShare {
			/**
			 * The activity passed in at creation, used as the context for the share call.
			 */
			private Context context;

			public JSONShare(Context context) {
				this.context = context;
			}

			@JavascriptInterface
			public void Shares() {
				// Script interface calls arrive on a WebView background thread, so the share is
				// posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ShareUtil.share(context, getIntent().getStringExtra("title"), getIntent().getStringExtra("content"), url, getIntent().getStringExtra("picture"), null, null, null);
					}
				});

			}
		}
	}
