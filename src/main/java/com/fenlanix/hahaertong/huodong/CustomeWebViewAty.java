/*
 * Shows the page named by the "url" intent extra in a full-screen WebView with JavaScript on, and
 * closes at once if that extra is missing or empty. Page scripts call into the activity through
 * the object registered as "HeziJs", and each call is reposted to the main thread through
 * jsHandler before it acts. A broadcast with UPDATE_ACTION carries a "data" string that
 * updatePrizeCount forwards to the page's updateChance function. The receiver is registered as the
 * last step of onCreate, after the WebView exists.
 */
package com.fenlanix.hahaertong.huodong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomeWebViewAty extends Activity {
    private LinearLayout root;
    private TextView titleVie;

    WebView webView;
    String url;

    /**
     * True only when the url's "transparent" query parameter is exactly "1"; stays false when the
     * parameter is absent or empty, or has another value such as "0".
     */
    boolean isTransparent;

    public static final String UPDATE_ACTION = "com.huodonghezi.com_updatePrizeCount";

    /**
     * Built while the activity is constructed on the main thread, so runnables posted here run on
     * the UI thread even when they are posted from the WebView's JavaScript bridge thread.
     */
    private Handler jsHandler = new Handler();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                // A url that fails to parse only prints a stack trace and leaves isTransparent
                // false, so onCreate goes on.
                try {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        String transparent = uri.getQueryParameter("transparent");
                        if (!TextUtils.isEmpty(transparent)) {
                            isTransparent = transparent.equals("1") ? true : false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // With no url there is nothing to show, so the activity finishes before any view is built;
        // the return keeps the rest of onCreate from running.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        webView = new WebView(this);

        titleVie = new TextView(this);
        titleVie.setSingleLine(true);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebChromeClient(new WebChromeClient() {
        });

        root = new LinearLayout(this);

        webView.setWebViewClient(new WebViewClient() {
            // Loads every clicked link in this same WebView and returns true, so the system does
            // not hand the link to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page whose final url contains "transparent=1" keeps the transparent look; any
                // other page gets a white root background and a visible title view.
                if (TextUtils.isEmpty(url) == false && url.contains("transparent=1"))
                    return;
                if (titleVie != null) {
                    root.setBackgroundColor(Color.WHITE);
                    titleVie.setVisibility(View.VISIBLE);
                }
            }
        });

        WebSettings settings = webView.getSettings();
        // Skips the cache, so each load fetches the page again from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // setAllowFileAccessFromFileURLs exists only from API 16, hence the version check; false
        // stops scripts in file: pages from reading other local files.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
        }

        // 给JavaScript注册本地函数，可以在JavaScript里使用这里定义的函数
        webView.addJavascriptInterface(new JavaScriptObject(this), "HeziJs");

        // 加载
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);

        setContentView(webView);

        registerBoradcast();

    }

    /**
     * Listens only for UPDATE_ACTION; onReceive checks the action again before using the extra.
     */
    private void registerBoradcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_ACTION);

        registerReceiver(broadcastReceiver, filter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals(UPDATE_ACTION)) {
                String data = intent.getStringExtra("data");
                updatePrizeCount(data);
            }
        }
    };

    /**
     * Does nothing when dataJson is null or empty or the WebView was never created. Otherwise it
     * posts a javascript: url that passes dataJson to updateChance as one string literal; for
     * example, {"n":3} becomes updateChance("{\"n\":3}").
     */
    public void updatePrizeCount(final String dataJson) {
        if (jsHandler != null && !TextUtils.isEmpty(dataJson) && webView != null)
            jsHandler.post(new Runnable() {
                @Override
                public void run() {
                    // quoted so the data cannot break out of the JS string literal
                    webView.loadUrl("javascript:updateChance(" + JSONObject.quote(dataJson) + ")");
                }
            });
    }

    public final class JavaScriptObject {
        private Context context;

        JavaScriptObject(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void onShareClick(final String shareJson) {
            jsHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject info = new JSONObject(shareJson);
                        String title = info.optString("title");
                        String content = info.optString("content");
                        String linkUrl = info.optString("linkUrl");
                        String imgUrl = info.optString("imgUrl");
                        String shareCallBack = info.optString("shareCallback", "");

                        Log.e("share ===>", shareJson + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void doShare() {
            jsHandler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @JavascriptInterface
        public void close() {
            jsHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

}
