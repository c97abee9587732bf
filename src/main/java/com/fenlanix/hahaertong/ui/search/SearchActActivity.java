/*
 * Searches activities by the keyword from the "keyword" extra and lists the results. onCreate
 * loads once: the swipe spinner shows while the request is pending, results from the "data" array
 * are appended to arrayList, a new adapter is attached, and an empty-state layout appears when
 * nothing is returned. Pulling to refresh only stops the spinner. getResources pins the font scale
 * to 1 so the system font size setting does not change text size here.
 */
package com.fenlanix.hahaertong.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.QinZiHuoDongBaseadapter;
import com.fenlanix.hahaertong.modle.QinZiHuoDongModle;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActActivity extends Activity {
    private RefreshListView suolist;
    private String keyword;
    private QinZiHuoDongBaseadapter mActAdapter;
    private ArrayList<QinZiHuoDongModle.Data> arrayList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    private static final String TAG = "SearchActActivity";
    private RelativeLayout rel_kong_yhq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG,"onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_search_result_activity);
        keyword = getIntent().getStringExtra("keyword");
        initView();
        Act();
    }

    /*
     * @Function  初始化控件
     */
    private void initView() {

        swipeRefresh= findViewById(R.id.swipeRefresh);
        suolist= findViewById(R.id.suolist);
        rel_kong_yhq= findViewById(R.id.rel_kong_yhq);
        // The same color is passed twice, so the spinner uses one color.
        swipeRefresh.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634"));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh gesture sends no new request; it only hides the spinner.
                swipeRefresh.setRefreshing(false);
            }
        });


    }

    @Override
    public Resources getResources()//還原字體大小
    {
        // Every resource lookup in this activity goes through this override; with a system scale
        // of 1.3, text is still laid out at 1.0.
        Resources resources = super.getResources();
        //这里就从手机配置里面获取的系统当前的设置。然后设置字体比例为1，这样就应用到全部的界面了
        if (resources != null && resources.getConfiguration().fontScale != 1) {
            android.content.res.Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /*
     * @Function 搜索活动
     */
    private void Act() {
        // The keyword is URL encoded before it is appended; a missing extra sends an empty keyword.
        String url = "http://www.kidsapp.example/mobile/index.php?app=listactivity&act=get_json&keyword=" + (keyword == null ? "" : Uri.encode(keyword));
        // The spinner is turned on before the request; both callbacks turn it off.
        swipeRefresh.setRefreshing(true);
        Http.get(this, url, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                ToastUtil.show(SearchActActivity.this, getString(R.string.NetworkConnectFaile), Toast.LENGTH_SHORT);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                Log.e(TAG,"result == "+result );
                // Hiding the spinner before parsing means it stops even if reading "data" throws.
                swipeRefresh.setRefreshing(false);

                JSONArray welfareArr = result.getJSONArray("data");
                for (int i = 0, len = welfareArr.length(); i < len; i++) {
                    QinZiHuoDongModle.Data data = new QinZiHuoDongModle.Data();
                    data.parseJson(welfareArr.getJSONObject(i));
                    // arrayList is a field and is appended to, not cleared; Act runs once from
                    // onCreate.
                    arrayList.add(data);
                }
                if (arrayList.size() == 0) {
                    // The empty-state layout is only made visible here, never hidden again.
                    rel_kong_yhq.setVisibility(View.VISIBLE);
                }
                // A new adapter is built for each response and replaces the list's previous one.
                mActAdapter = new QinZiHuoDongBaseadapter(arrayList, SearchActActivity.this);
                suolist.setAdapter(mActAdapter);

            }
        });

    }


}
