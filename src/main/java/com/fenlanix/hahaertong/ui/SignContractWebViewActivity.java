/*
 * Shows a contract page in a WebView, titled for signing or viewing according to the "isSign"
 * extra. It moves the user on to PaymentAllActivity when the page reports success. initView reads
 * the "url" extra, configures the WebView, keeps every link inside it and drives a progress bar
 * from load progress. Page JavaScript calls SignSuccess on the object registered as "ad_appjs" to
 * trigger that move. The back key closes the screen rather than stepping back through page
 * history.
 */
package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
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

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.orderlist.PaymentAllActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;

@SuppressLint("JavascriptInterface")
public class SignContractWebViewActivity extends Activity {
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_contract_web);
        StatusBarUtil.setColor(SignContractWebViewActivity.this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        initView();
    }
    /**
     * Pins fontScale to 1 so the system text size does not change the layout. A non-default scale
     * is overwritten and applied through updateConfiguration.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (null != res && res.getConfiguration().fontScale != 1) { //non-default
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        Bundle extras = getIntent().getExtras();
        String url = extras.getString("url");
        // isSign defaults to false, which gives the viewing title; SignContractActivity passes
        // true.
        boolean isSign = extras.getBoolean("isSign", false);
        ImageView img_fenxiang = (ImageView) findViewById(R.id.title_web_img);
        WebView webView = (WebView) findViewById(R.id.webview);
        progress = (ProgressBar) findViewById(R.id.progress_webview);
        TextView tv_title = (TextView) findViewById(R.id.textView1);
        if (isSign) {
            tv_title.setText("签署合同");
        } else {
            tv_title.setText("查看合同");
        }
        img_fenxiang.setVisibility(View.GONE);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);// 設置支持縮放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 用WebView显示图片，可使用由单列显示
        settings.setUseWideViewPort(true);// 设置图片自适应
        settings.setLoadWithOverviewMode(true);// 自适应
        settings.setSaveFormData(true);
        // JavaScript must be enabled for the page to call back through ad_appjs.
        settings.setJavaScriptEnabled(true);// 开启JavaScript支持
        settings.setGeolocationEnabled(true);//启用地理定位
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webView.requestFocus();
        webView.setHorizontalScrollBarEnabled(false);// 不显示水平滚动条
        webView.setVerticalScrollBarEnabled(false);// 不显示垂直滚动条
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // Hides the bar at 100 and otherwise shows it with the current percentage. A new
            // navigation after a finished load therefore makes the bar reappear.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 网页加载完毕
                if (newProgress == 100) {
                    progress.setVisibility(View.GONE);
                } else {
                    if (progress.getVisibility() == View.GONE) {
                        progress.setVisibility(View.VISIBLE);
                    }
                    // 设置加载进度
                    progress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Every navigation is loaded into this same WebView and reported as handled, so links
            // do not open an external app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // Defers to the base implementation, which on the platform delegates to the String
            // overload above.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.loadUrl(url);
        // Registers this bridge with the activity as its context, so the page reaches it as
        // ad_appjs.SignSuccess().
        webView.addJavascriptInterface(new JSObject(this), "ad_appjs");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly, so pages visited inside the WebView are not stepped
        // back through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Bridge object exposed to page JavaScript. Its context is this activity, which makes the cast
     * to Activity in SignSuccess hold.
     */
    class JSObject {
        private Context context;

        JSObject(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void SignSuccess() {
            SignContractWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("zhifu","signSuccess");
                    GOTO.execute((Activity)context, PaymentAllActivity.class, intent,true);
                }
            });
        }
    }
}
