/*
 * Hosts a WebView for the page in the "url" extra and exposes a JavaScript bridge named ad_appjs.
 * Through it the page can supply share data, open an activity or a weike course screen, and ask
 * for the user's login. Share data sent by the page is kept in the share_* fields and is used
 * first by the share button; until it arrives, the caller's title, content and picture extras are
 * used. Links open inside the same WebView, the Back key walks the WebView history first, and
 * JavaScript alerts appear as native dialogs.
 */
package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.weike.WeikeAudioUI;
import com.fenlanix.hahaertong.ui.weike.WeikeVideoUI;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ShareUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与网页交互的活动页（首页轮播、弹窗广告、专题等）：显示 url，标题为 title；
 * 分享用网页通过 ad_appjs.ShareInfo 给的内容，没有时用调用方给的 title、content、picture。
 * 网页还可以通过 ad_appjs 打开活动、微课，或向 app 取登录信息。
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class JSWebActivity extends Activity {

    private Activity mContext;
    private WebView webview;
    private ProgressBar progress;
    private TextView txt_title;
    private String url, title;

    // Written by ShareInfo on the bridge thread and read on the UI thread when sharing; a
    // non-empty share_url is what switches sharing over to these values.
    private String share_title;
    private String share_descrip;
    private String share_url;
    private String share_imgurl;

    // Keeps fontScale at 1 on every call, so text on this screen ignores the system font-size
    // setting.
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsweb);
        mContext = this;
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initView();
        initListener();
    }

    private void initView() {
        txt_title = (TextView) findViewById(R.id.title);
        progress = (ProgressBar) findViewById(R.id.progress);
        CommonUtil.back(this);
        txt_title.setText(title);
        // The offline placeholder is hidden from the start, and nothing on this screen shows it
        // again.
        findViewById(R.id.rel_duanwang).setVisibility(View.GONE);
        webview = (WebView) findViewById(R.id.webview);

        WebSettings settings = webview.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        // JavaScript must be on for the page to reach the ad_appjs bridge added below.
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.requestFocus();
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(mContext);
                b.setTitle("提示");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                        dialog.dismiss();
                    }
                });
                b.setCancelable(false);
                b.create().show();
                return true;
            }

            // 设置网页加载的进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides, and any lower value shows it again, so a new navigation
                // brings the bar back.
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
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.loadUrl(url);
        webview.addJavascriptInterface(new JSObject(), "ad_appjs");
    }

    private void initListener() {
        findViewById(R.id.imageShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page data wins only when it includes a url. Otherwise the intent's title,
                // content, url and picture are shared, and any extra missing from the intent is
                // passed on as null.
                if (!TextUtils.isEmpty(share_url)) {
                    ShareUtil.share(mContext, share_title, share_descrip, share_url, share_imgurl, null);
                } else {
                    ShareUtil.share(mContext, title, getIntent().getStringExtra("content"), url,
                            getIntent().getStringExtra("picture"), null);
                }
            }
        });
    }

    // Each @JavascriptInterface method can be called from page script as ad_appjs.Name(...).
    // WebView calls them on a background thread, not the UI thread, so view changes are posted
    // with runOnUiThread.
    class JSObject {

        /**
         * 网页给出分享内容：{"title","descrip","url","imgurl"}
         */
        @JavascriptInterface
        public void ShareInfo(String jsonstring) {
            // json.get throws JSONException when a key is missing, which skips the fields after
            // it. Fields set before the missing key keep their new values: a payload without
            // imgurl still sets title, descrip and url.
            try {
                JSONObject json = new JSONObject(jsonstring);
                share_title = json.get("title").toString();
                share_descrip = json.get("descrip").toString();
                share_url = json.get("url").toString();
                share_imgurl = json.get("imgurl").toString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page's share title replaces the header only when the caller gave no
                        // title.
                        if (TextUtils.isEmpty(title)) {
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
            GOTO.execute(mContext, ActivityActivity.class, intent);
        }

        @JavascriptInterface
        public void OpenWeike(String id, String type) {
            Intent intent = new Intent();
            intent.putExtra("id", id);
            // Type "1" opens the audio screen. Any other value, such as "2", opens the video
            // screen, and a null type throws NullPointerException here.
            if (type.equals("1")) {// 音频
                GOTO.execute(mContext, WeikeAudioUI.class, intent);
            } else {
                GOTO.execute(mContext, WeikeVideoUI.class, intent);
            }
        }

        /**
         * 网页要登录信息：已登录时回调网页的 Login(username, token)（只给与入口同一主机的页面），
         * 否则去登录。
         */
        @JavascriptInterface
        public void Login(String data) {
            // The credentials are read on the bridge thread, but the host check and the callback
            // run on the UI thread, where the WebView may be touched.
            if (AuthenticationContext.isAuthenticated()) {
                final String username = AuthenticationContext.getUserAuthentication().getUsername();
                final String token = AuthenticationContext.getUserAuthentication().getToken();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The current page is checked at callback time, because navigation inside
                        // the WebView may have left the entry host; a page on another host gets no
                        // callback.
                        if (!isSameHost(webview.getUrl(), url)) {
                            return;
                        }
                        // JSONObject.quote makes a double-quoted, escaped JavaScript string
                        // literal, so quotes or backslashes in the name or token cannot break the
                        // script; the null callback throws away the script's return value.
                        webview.evaluateJavascript("javascript:Login(" + JSONObject.quote(username) + ","
                                + JSONObject.quote(token) + ")", null);
                    }
                });
            } else {
                GOTO.execute(mContext, LoginHomeActivity.class, new Intent());
            }
        }
    }

    private static boolean isSameHost(String pageUrl, String baseUrl) {
        if (pageUrl == null || baseUrl == null) {
            return false;
        }
        String pageHost = Uri.parse(pageUrl).getHost();
        String baseHost = Uri.parse(baseUrl).getHost();
        return pageHost != null && pageHost.equalsIgnoreCase(baseHost);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history, and closes the screen only when there is
        // no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
