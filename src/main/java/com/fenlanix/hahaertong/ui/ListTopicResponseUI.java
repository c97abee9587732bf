/*
 * Shows the paged comments of one topic and lets the user post a new one. onCreate takes the
 * TopicBean from the "bean" extra and builds a TopicResponseModel whose success callback refreshes
 * the list. Only then does it call super.init(). getUrl appends that bean's topic id, so the bean
 * must be set before any load starts.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.ListTopicResponseAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.TopicBean;
import com.fenlanix.hahaertong.bean.TopicResponseBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.widget.TopicResponseModel;

/**
 * 话题
 */
public class ListTopicResponseUI extends PageLoaderActivity {
    private Activity context;
    private TopicBean bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.list_topic_response);
        context = this;
        CommonUtil.back(context);

        // Precondition: the intent must carry extras with a TopicBean under "bean"; with no extras
        // at all, getExtras() returns null and this line throws.
        bean = (TopicBean) this.getIntent().getExtras().get("bean");

        new TopicResponseModel(this, bean, new TopicResponseModel.PostComplete() {
            @Override
            public void onSuccess() {
                // After a post succeeds, the list is refreshed so the new comment can appear.
                refresh();
            }
        });
        this.findViewById(R.id.retopic).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retopic button just closes this screen.
                        context.finish();
                    }
                });
        super.init();
    }

    @Override
    public JsonParser getInstanceBean() {
        return new TopicResponseBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        return new ListTopicResponseAdapter(context, list);
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return null;
    }

    @Override
    public View getTopview() {
        return null;
    }

    @Override
    protected View getView() {
        return null;
    }

    @Override
    public String getUrl() {
        SiteUrl.url();
        // The topic id is appended as the id query value, so each screen loads only its own
        // topic's comments.
        return "http://www.kidsportal.example/index.php?app=topic&act=load_comment&id="
                + bean.getTopicId();
    }

    @Override
    public ListView getListView() {
        return (ListView) this.findViewById(R.id.listview);
    }

    @Override
    public String getNoMessage() {
        // Text handed to the base class for when the topic has no comments yet.
        return "当前还没有人发表讨论哦，赶快抢沙发!";
    }
}
