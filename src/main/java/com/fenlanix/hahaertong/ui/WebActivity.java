/*
 * Opens a page in the shared web screen and adds sharing in two ways. A share button appears when
 * the caller asks for it, and the page gets a script bridge named ad_appjs whose Shares() does the
 * same. Both go through share(), which sends the title, content and picture extras along with the
 * page URL.
 */
package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fenlanix.hahaertong.utils.ShareUtil;

/**
 * 通用网页：显示调用方给的 url 和标题（title），activity 为 "needShare" 时可以分享
 * （分享内容为 title、content、url、picture）。页面可通过 ad_appjs.Shares() 调起分享。
 */
@SuppressLint("JavascriptInterface")
public class WebActivity extends WebUI {

    /**
     * 只有需要分享的页面显示分享按钮
     */
    protected boolean needShare() {
        // Only the exact extra value "needShare" shows the button; a null or any other value hides
        // it.
        return "needShare".equals(getIntent().getStringExtra("activity"));
    }

    @Override
    protected void initPage(WebView webView) {
        if (needShare()) {
            ImageView share = (ImageView) findViewById(R.id.web_share);
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        }
        // The bridge is added on every page, whether or not the share button is shown.
        webView.addJavascriptInterface(new JSONShare(), "ad_appjs");
    }

    private void share() {
        ShareUtil.share(this, getIntent().getStringExtra("title"), getIntent().getStringExtra("content"),
                getUrl(), getIntent().getStringExtra("picture"), null, null, null);
    }

    /**
     * js 与 app交互：分享
     */
    class JSONShare {
        @JavascriptInterface
        public void Shares() {
            // Bridge calls from page scripts do not arrive on the UI thread, so sharing is posted
            // to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    share();
                }
            });
        }
    }
}
