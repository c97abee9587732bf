/*
 * Paged-list screen that pins the font scale like its parent and, after the parent's setup,
 * attaches an extra completion listener that reads each result's "data" array and looks up the
 * "keyword" parameter when that array is empty.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.fenlanix.hahaertong.utils.ListPageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PageLoaderClearKeywordActivity extends PageLoaderActivity {
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if(res != null){
            if(res.getConfiguration().fontScale != 1.0f){//非默认值
                Configuration newConfig=res.getConfiguration();
                newConfig.fontScale = 1.0f;  //设置正常字体大小的倍数
                res.updateConfiguration(newConfig, res.getDisplayMetrics());

            }
        }
        return res;
    }

    /**
     * 页面抽取类进行初始化
     */
    @Override
    public void init() {
        // super.init must run first because it creates pageLoader. Only the no-argument init
        // reaches this override; calling init(boolean) directly skips it.
        super.init();
        pageLoader.setOnComplete(new ListPageLoader.OnLoaderComplete() {
            @Override
            public void execute(JSONObject result) {
                try {
                    // If "data" is missing or not an array, a JSONException is thrown and only
                    // printed.
                    JSONArray array = result.getJSONArray("data");
                    if(array.length()==0){
                        params.containsKey("keyword");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Context context) {

            }
        });
    }


}
