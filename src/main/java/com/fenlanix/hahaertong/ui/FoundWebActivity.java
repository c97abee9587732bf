package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ShareUtil;

/**
 * 发现里的文章详情：显示文章网页（url；只有 topic_id 时按文章 id 拼出详情地址），
 * 可分享（title、content、picture），底部显示阅读数和评论数，点评论进入评论列表。
 */
@SuppressLint("JavascriptInterface")
public class FoundWebActivity extends Activity {

    /**
     * 文章详情页，后面接 topic_id（与发现列表拼的地址相同）
     */
    private static final String DETAILS_URL = "http://www.parenting-portal.example/index.php?app=evaluat&act=getDetails&topic_id=";

    private WebView webView;
    private ProgressBar progress;
    private String url;
    private String topic_id;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web_ui);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        Intent intent = getIntent();
        topic_id = intent.getStringExtra("topic_id");
        url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = DETAILS_URL + topic_id;
        }
        title = intent.getStringExtra("title");
        initView();
    }

    @Override
    public Resources getResources() {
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
        final TextView txtTitle = (TextView) findViewById(R.id.web_title);
        progress = (ProgressBar) findViewById(R.id.web_progress);
        webView = (WebView) findViewById(R.id.web_view);
        txtTitle.setText(title);

        ImageView share = (ImageView) findViewById(R.id.web_share);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        // 阅读数和评论
        findViewById(R.id.web_bottom).setVisibility(View.VISIBLE);
        String views = getIntent().getStringExtra("views");
        if (!TextUtils.isEmpty(views)) {
            ((TextView) findViewById(R.id.web_views)).setText("阅读 " + views);
        }
        String commentNum = getIntent().getStringExtra("comment_num");
        TextView comment = (TextView) findViewById(R.id.web_comment);
        comment.setText(TextUtils.isEmpty(commentNum) ? "评论" : "评论(" + commentNum + ")");
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("topic_id", topic_id);
                intent.putExtra("author", getIntent().getStringExtra("author"));
                intent.putExtra("title", title);
                GOTO.execute(FoundWebActivity.this, ContentPingLunActivity.class, intent);
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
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
                view.loadUrl(url);
                return true;
            }
        });
        webView.addJavascriptInterface(new JSONShare(), "ad_appjs");
        webView.loadUrl(url);
    }

    private void share() {
        ShareUtil.share(this, title, getIntent().getStringExtra("content"), url,
                getIntent().getStringExtra("picture"), null, null, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    /**
     * js 与 app交互：分享
     */
    class JSONShare {
        @JavascriptInterface
        public void Shares() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    share();
                }
            });
        }
    }
}
