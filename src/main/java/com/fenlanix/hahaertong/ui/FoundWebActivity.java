/*
 * Sets up WebActivity for an article: getUrl picks the page address, needShare turns sharing on,
 * and initPage shows a bottom bar with the read count and a comment link. The comment link
 * forwards topic_id, author and title from this Intent to ContentPingLunActivity.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;

/**
 * 发现里的文章详情：显示文章网页（url；只有 topic_id 时按文章 id 拼出详情地址），
 * 可分享（title、content、picture），底部显示阅读数和评论数，点评论进入评论列表。
 */
public class FoundWebActivity extends WebActivity {

    /**
     * 文章详情页，后面接 topic_id（与发现列表拼的地址相同）
     */
    private static final String DETAILS_URL = "http://www.parenting-portal.example/index.php?app=evaluat&act=getDetails&topic_id=";

    @Override
    protected String getUrl() {
        String url = getIntent().getStringExtra("url");
        // An empty or missing url falls back to DETAILS_URL plus topic_id; for example, topic_id
        // "57" gives an address ending in topic_id=57.
        return TextUtils.isEmpty(url) ? DETAILS_URL + getIntent().getStringExtra("topic_id") : url;
    }

    @Override
    protected boolean needShare() {
        return true;
    }

    @Override
    protected void initPage(WebView webView) {
        // The base setup runs before the bottom bar is filled.
        super.initPage(webView);
        // 阅读数和评论
        findViewById(R.id.web_bottom).setVisibility(View.VISIBLE);
        String views = getIntent().getStringExtra("views");
        // With no views extra, the text view keeps its layout text.
        if (!TextUtils.isEmpty(views)) {
            ((TextView) findViewById(R.id.web_views)).setText("阅读 " + views);
        }
        String commentNum = getIntent().getStringExtra("comment_num");
        TextView comment = (TextView) findViewById(R.id.web_comment);
        // With a count of "12" the label reads 评论(12); without a count it is plain 评论.
        comment.setText(TextUtils.isEmpty(commentNum) ? "评论" : "评论(" + commentNum + ")");
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("topic_id", getIntent().getStringExtra("topic_id"));
                intent.putExtra("author", getIntent().getStringExtra("author"));
                intent.putExtra("title", getIntent().getStringExtra("title"));
                GOTO.execute(FoundWebActivity.this, ContentPingLunActivity.class, intent);
            }
        });
    }
}
