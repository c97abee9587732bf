/*
 * Shows a title and an HTML fragment, both taken from the launching Intent's extras, in a
 * full-screen page with a WebView.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

/**
 * 显示标题及传入的HTML内容
 */
public class NearbysFenXiaoQuActivity extends Activity{
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            if (res.getConfiguration().fontScale != 1) {//非默认值
                Configuration newConfig = res.getConfiguration();
                newConfig.fontScale = 1;  //设置默认
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nearbys_gengduo_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        TextView textView1=(TextView)findViewById(R.id.textView1);
        // The Intent must carry both the title and the web extras.
        Bundle bundle=getIntent().getExtras();
        String title=bundle.getString("title");
        String web=bundle.getString("web");
        textView1.setText(title);

        WebView webView=(WebView)findViewById(R.id.webview);
        // 去掉首尾各一个字符
        String html=web.substring(1, web.length()-1);

        // web must be at least two characters long for the trim above; for example, a value
        // wrapped in one quote at each end loses just those quotes. The base URL lets relative
        // links and images in the HTML resolve against the site.
        webView.loadDataWithBaseURL("http://www.kidsapp.example", html, "text/html",
                "utf-8",null);

    }

}
