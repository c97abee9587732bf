/*
 * Shows a web page passed in by Intent inside a WebView, under a title bar whose back and share
 * buttons act on that page. init reads the url, deeplinks and webViewclose extras and finishes at
 * once when url is empty. Otherwise it configures the WebView, exposes JavaScriptObject to page
 * scripts as HeziJs, loads the page and registers a broadcast receiver. Page scripts call
 * onShareClick to store the share fields that the share button later reads, and broadcasts
 * carrying prize data are forwarded to the page's updateChance function. The back key, the back
 * button and script close follow nearly the same rule: a nonempty deeplinks or webViewclose extra
 * leads once to HaHaErTongActivity, otherwise the page just finishes.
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
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.bean.HzSDKAppLinksBuilder;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ShareUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HdhzWebView extends Activity {

    /**
     * Views filled by ButterKnife.bind in onCreate; they stay null until that call.
     */
    @Bind(R.id.hdhz_back)
    ImageView hdhzBack;
    @Bind(R.id.hdhz_share)
    ImageView hdhzShare;
    @Bind(R.id.hdhz_title)
    TextView hdhzTitle;
    @Bind(R.id.lrl_top)
    RelativeLayout lrlTop;
    @Bind(R.id.hdhz_webview)
    WebView hdhzWebview;
    /**
     * Page address from the Intent; onDestroy also checks it to tell whether init got far enough
     * to register the receiver.
     */
    private String url;
    /**
     * Created on the main thread with the activity, so every runnable posted here runs on the main
     * thread where the WebView may be touched, including work from JavaScript interface calls,
     * which arrive on another thread.
     */
    private Handler jsHandler = new Handler();
    private static final String UPDATE_ACTION = "com.huodonghezi.com_updatePrizeCount";
    /**
     * A nonempty value picks where leaving goes; each navigation path sets it to an empty string
     * after using it, so the special handling happens once.
     */
    private String webViewclose;
    private String deeplinks;
    private Activity context;
    /**
     * Share fields filled by onShareClick from page JSON and read by the share button; they are
     * null until the page sends them.
     */
    private String title;
    private String content;
    private String linkUrl;
    private String imgUrl;
    private String shareCallBackUrl;
    private String deepLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_hdhz);
        // Must follow setContentView so the bound ids exist; init then uses the bound views.
        ButterKnife.bind(this);
        context = this;
        init();

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            Log.e("HdhzWebView", "url==" + url);
            deeplinks = intent.getStringExtra("deeplinks");
            Log.e("deeplinks", "deeplinks==" + deeplinks);
            webViewclose = intent.getStringExtra("webViewclose");
            Log.e("webViewclose", "webViewclose==" + webViewclose);
            if (!TextUtils.isEmpty(url)) {
                // Parse errors are caught so a malformed url still reaches the empty check below.
                try {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        String transparent = uri.getQueryParameter("transparent");
                        if (!TextUtils.isEmpty(transparent)) {
                            boolean isTransparent = transparent.equals("1") ? true : false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // With no url there is nothing to show, so return before any listener or receiver is set
        // up; onDestroy relies on this when deciding whether to unregister.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        hdhzWebview.setBackgroundColor(Color.TRANSPARENT);
        // Copies each nonempty page title into the title bar; an empty title keeps the previous
        // text.
        hdhzWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    hdhzTitle.setText(title);
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });

        // Each link is loaded in this same WebView rather than handed to another app; returning
        // true tells the WebView the load was handled here.
        hdhzWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base implementation cancels the load, so pages with certificate errors are
                // not shown.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (TextUtils.isEmpty(url) == false && url.contains("transparent=1"))
                    return;
            }
        });

        // Cache is off so each load fetches fresh content, JavaScript and DOM storage serve the
        // page scripts, and a wide viewport with overview mode fits the page to the screen width.
        WebSettings settings = hdhzWebview.getSettings();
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
        settings.setAllowFileAccessFromFileURLs(false);

        // 给JavaScript注册本地函数，可以在JavaScript里使用这里定义的函数
        hdhzWebview.addJavascriptInterface(new JavaScriptObject(this), "HeziJs");

        // 加载
        if (!TextUtils.isEmpty(url))
            hdhzWebview.loadUrl(url);
        findViewById(R.id.hdhz_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: opened with deeplinks set and no history, a tap starts
                // HaHaErTongActivity and finishes; with history it goes back one page and clears
                // deeplinks, so the next tap falls to the webViewclose branch or a plain finish.
                jsHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (deeplinks != null && !deeplinks.equals("")) {
                            if (hdhzWebview.canGoBack()) {
                                hdhzWebview.goBack();// 返回前一个页面
                            } else {
                                startActivity(new Intent(HdhzWebView.this, HaHaErTongActivity.class));
                                HdhzWebView.this.finish();
                            }
                            deeplinks = "";
                        } else if (webViewclose != null && !webViewclose.equals("")) {
                            if (hdhzWebview.canGoBack()) {
                                hdhzWebview.goBack();// 返回前一个页面
                            } else {
                                startActivity(new Intent(HdhzWebView.this, HaHaErTongActivity.class).putExtra("webViewclose", webViewclose));
                                HdhzWebView.this.finish();
                            }
                            webViewclose = "";
                        } else {
                            HdhzWebView.this.finish();
                        }
                    }
                });
            }
        });
        findViewById(R.id.hdhz_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JavaScriptObject javascriptObject = new JavaScriptObject(context);
                // onShareClick only posts its parsing to run later, so the fields read below still
                // hold what the page last sent before this tap.
                javascriptObject.onShareClick("HeziJs");
                HzSDKAppLinksBuilder sdk = new HzSDKAppLinksBuilder();
                deepLink = sdk.build(context)
                        .configScheme("hahaertong://")
                        .addCustomeParams("title", title)
                        .addCustomeParams("content", content)
                        .buildUrl(linkUrl);
                HzSDK.getInstance().requestShareCallBack(context, shareCallBackUrl, deepLink);
                ShareUtil.share(context, title, content, deepLink, imgUrl, null, null, null);
                Log.e("deepLink", "deepLink===" + deepLink);
            }
        });

        // Registered last, so it happens only when url is nonempty, matching the check in
        // onDestroy.
        registerBoradcast();
    }

    private void registerBoradcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_ACTION);
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Without a url the page closed before the receiver was registered.
        if (!TextUtils.isEmpty(url)) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }


    /**
     * Forwards prize updates sent by broadcast with UPDATE_ACTION to the page while this activity
     * is registered.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals(UPDATE_ACTION)) {
                // The data extra is passed on as received; an empty or missing value is dropped in
                // updatePrizeCount.
                String data = intent.getStringExtra("data");
                updatePrizeCount(data);
            }
        }
    };

    /**
     * Example: data {"count":3} becomes javascript:updateChance("{\"count\":3}"), so the page
     * function receives the JSON as a string and must parse it itself.
     */
    private void updatePrizeCount(final String dataJson) {
        if (jsHandler != null && !TextUtils.isEmpty(dataJson) && hdhzWebview != null)
            jsHandler.post(new Runnable() {
                @Override
                public void run() {
                    // quoted so the data cannot break out of the JS string literal
                    hdhzWebview.loadUrl("javascript:updateChance(" + JSONObject.quote(dataJson) + ")");
                }
            });
    }


    /**
     * Page script calls these methods as HeziJs.name(...); they are invoked off the main thread,
     * so each one posts its work to jsHandler.
     */
    final class JavaScriptObject {
        private Context mContext;

        JavaScriptObject(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void onShareClick(final String shareJson) {

            jsHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject info = new JSONObject(shareJson);
                        title = info.optString("title");
                        content = info.optString("content");
                        linkUrl = info.optString("linkUrl");
                        imgUrl = info.optString("imgUrl");
                        shareCallBackUrl = info.optString("shareCallback", "");

                        Log.e("onShareClick", deeplinks + " ======deeplink");
                        Log.e("share ===>", shareJson + "");
                        Log.e("imgUrl ===>", imgUrl + "");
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
                    // With deeplinks set, page history is consumed one step per call before the
                    // app screen opens.
                    if (deeplinks != null && !deeplinks.equals("")) {
                        if (hdhzWebview.canGoBack()) {
                            hdhzWebview.goBack();// 返回前一个页面
                        } else {
                            startActivity(new Intent(HdhzWebView.this, HaHaErTongActivity.class));
                            HdhzWebView.this.finish();
                        }
                        deeplinks = "";
                    } else if (webViewclose != null && !webViewclose.equals("")) {
                        // webViewclose is passed along as an extra so HaHaErTongActivity receives
                        // the same value that opened this page.
                        startActivity(new Intent(HdhzWebView.this, HaHaErTongActivity.class).putExtra("webViewclose", webViewclose));
                        HdhzWebView.this.finish();
                        webViewclose = "";
                    } else {
                        HdhzWebView.this.finish();
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Clearing deeplinks after one use means a second back press at the top of history
            // takes the webViewclose or plain finish branch.
            if (deeplinks != null && !deeplinks.equals("")) {
                if (hdhzWebview.canGoBack()) {
                    hdhzWebview.goBack();// 返回前一个页面
                } else {
                    startActivity(new Intent(this, HaHaErTongActivity.class));
                    finish();
                }
                deeplinks = "";
            } else if (webViewclose != null && !webViewclose.equals("")) {
                startActivity(new Intent(this, HaHaErTongActivity.class).putExtra("webViewclose", webViewclose));
                finish();
                webViewclose = "";
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
