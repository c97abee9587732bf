/*
 * Shows one web page in a WebView. The url and the optional title come from the launching Intent.
 * WebChromeClient sends the page title and load progress back to the title bar and the progress
 * bar, and links clicked in the page open in the same view. Subclasses can override getUrl,
 * getTitleText or initPage. initPage runs after the settings and both clients are set but before
 * loadUrl, so anything it adds to the WebView is in place for the first load.
 */
package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

/**
 * 浏览网页：显示调用方给的 url，标题为 title，没有时用网页自己的标题。
 */
public class WebUI extends Activity {

    /**
     * Set in initView. It is protected so subclasses can use the view after onCreate.
     */
    protected WebView webView;
    private ProgressBar progress;
    private TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web_ui);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        initView();
    }

    /**
     * 要打开的网址
     */
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * 标题栏文字
     */
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public Resources getResources() {
        // When the system font scale is not 1.0, fontScale is written back to 1.0 and pushed into
        // these Resources, so sp text sizes ignore the system font setting. For example, a system
        // scale of 1.3 is reset to 1.0 before the Resources are returned.
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        txtTitle = (TextView) findViewById(R.id.web_title);
        progress = (ProgressBar) findViewById(R.id.web_progress);
        webView = (WebView) findViewById(R.id.web_view);
        // Kept final so the chrome client below can read it. A null or empty value lets the title
        // bar follow the page's own title.
        final String title = getTitleText();
        txtTitle.setText(title);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode lays the page out at its viewport width and
        // zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                if (TextUtils.isEmpty(title)) {
                    txtTitle.setText(pageTitle);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again, so each new navigation
                // brings the bar back.
                if (newProgress == 100) {
                    progress.setVisibility(View.GONE);
                } else {
                    progress.setVisibility(View.VISIBLE);
                    progress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps followed links inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
        initPage(webView);
        webView.loadUrl(getUrl());
    }

    /**
     * 子类在网页打开前加上自己的部分（分享按钮、js 接口等）
     */
    protected void initPage(WebView webView) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history. Only when there is none left does the
        // activity handle the key and close.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
