/*
 * Shows the courses that match a keyword passed in the "keyword" extra; the list is fetched once
 * in onCreate and displayed through NearbysGengDuoAdapter. Course creates the list and adapter,
 * starts the refresh spinner and sends the request. The callback refills that same list and
 * notifies the adapter. Pull-to-refresh only hides the spinner and does not fetch again.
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

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.hahaertong.adapter.NearbysGengDuoAdapter;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCourseActivity extends Activity{

    private static final String TAG = "SearchCourseActivity";
    private SwipeRefreshLayout swipeRefresh;
    private RefreshListView suolist;
    private RelativeLayout rel_kong_yhq;
    private NearbysGengDuoAdapter mNearbysGengAdapter;
    private ArrayList<NearbysXiangQingModel.Shop_act> shop_actList;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.all_search_result_activity);

        Log.e(TAG, "onCreate()");

        // May be null when the extra is absent; Course sends an empty keyword in that case.
        keyword = getIntent().getStringExtra("keyword");

        initView();

        Course();
    }

    //设置页面内容不随App字体大小变化 开始
    @Override
    public Resources getResources() {
        // Same override as the search screen: any font scale other than 1.0 is reset before the
        // resources are returned.
        Resources resources = super.getResources();//禁止app字体大小跟随系统字体大小调节
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }//设置页面内容不随App字体大小变化 结束

    private void initView() {

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        suolist = (RefreshListView) findViewById(R.id.suolist);
        rel_kong_yhq = (RelativeLayout) findViewById(R.id.rel_kong_yhq);


        // 设置进度条颜色
        swipeRefresh.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634"));

        // 给SwipeRefreshLayout添加一个刷新监听器
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // A pull only stops the spinner; no new request is sent.
            @Override
            public void onRefresh() {
                // 取消下拉刷新状态
                swipeRefresh.setRefreshing(false);
            }
        });
    }


    /**
     * 读取课程数据并展示
     */
    private void Course() {

        shop_actList = new ArrayList<>();
        // The callback fills shop_actList and then notifies this adapter, instead of creating a
        // new adapter.
        mNearbysGengAdapter = new NearbysGengDuoAdapter(this, shop_actList,1);
        suolist.setAdapter(mNearbysGengAdapter);
        // The keyword is URL encoded, and a missing extra is sent as an empty keyword.
        String url = "http://www.portal.example/index.php?app=listcourse&keyword="+(keyword == null ? "" : Uri.encode(keyword));
        // The spinner stays on until one of the two callbacks turns it off.
        swipeRefresh.setRefreshing(true);
        Http.get(this, url, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void invoke(JSONObject data) throws JSONException {
                // If the response has no "data" array, getJSONArray throws after the list is
                // cleared, so the adapter is not notified.
                swipeRefresh.setRefreshing(false);
                shop_actList.clear();
                JSONArray jsonArray = data.getJSONArray("data");
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject shops = jsonArray.getJSONObject(i);
                    NearbysXiangQingModel.Shop_act bean = new NearbysXiangQingModel.Shop_act();
                    bean.parseJson(shops);
                    shop_actList.add(bean);
                }
                // With no results the empty view is shown; nothing in this class hides it again.
                if (shop_actList.size() == 0){
                    rel_kong_yhq.setVisibility(View.VISIBLE);
                }
                mNearbysGengAdapter.notifyDataSetChanged();
            }
        });

    }

}
