/*
 * Holds process-wide data for list pages: the latest location, which is assigned from outside, and
 * the course root categories. getRegionData chains two cached JSON reads through DataContext,
 * regions first and then goods categories. It refills the shared category list in place, and only
 * after that passes the region list to the caller. Neither inner invoker overrides the error
 * callbacks, so a failed read never reaches the caller's DataCacheInvoker.
 */
package com.fenlanix.hahaertong.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.hahaertong.bean.ItemBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页共用的数据：当前定位、地区和课程分类
 */
public class DataCache {

    /** 最近一次定位，由 Location 写入；还没定位到时为 null */
    public static BDLocation location;

    /** 课程的一级分类，随地区数据一起加载；同一个 List 对象，加载后原地填充 */
    private static final List<ItemBean> courseRootCate = new ArrayList<ItemBean>();

    public static BDLocation getLocation() {
        return location;
    }

    /**
     * Returns the live list, not a copy, so holders see it change whenever getRegionData refills
     * it.
     */
    public static List<ItemBean> getCourseRootCate() {
        return courseRootCate;
    }

    /**
     * 取地区数据（缓存一年），同时刷新课程分类，两者都到了以后回调
     */
    public static void getRegionData(final Context context, final DataCacheInvoker invoker) {
        DataContext.getJson(context, SiteUrl.url().REGION, Constants.LONG_TIME, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject json) throws JSONException {
                final List<ItemBean> regions = ItemBean.parseListJson(getList(json));
                // Categories are cached for 24 * 60 * 60 = 86400 seconds, one day, while regions
                // use Constants.LONG_TIME.
                DataContext.getJson(context, SiteUrl.url().GOODS_CATES, 24 * 60 * 60, new JsonDataInvoker() {
                    @Override
                    public void invoke(JSONObject cates) throws JSONException {
                        // The list is cleared and refilled rather than replaced, so references
                        // taken earlier from getCourseRootCate see the new entries.
                        courseRootCate.clear();
                        courseRootCate.addAll(ItemBean.parseListJson(getList(cates)));
                        invoker.invoke(regions);
                    }
                });
            }
        });
    }

    /**
     * 列表在 "retval" 下（与地区选择接口相同），没有时取 "data"
     */
    private static JSONArray getList(JSONObject json) throws JSONException {
        // Throws JSONException if the chosen key does not hold an array. That stops the chain
        // before the caller is invoked.
        if (json.has("retval")) {
            return json.getJSONArray("retval");
        }
        return json.getJSONArray("data");
    }

    public interface DataCacheInvoker {
        void invoke(List<ItemBean> data);
    }
}
