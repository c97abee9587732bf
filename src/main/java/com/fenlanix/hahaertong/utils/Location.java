/*
 * Shares one location client, builds its request options and provides a listener that stores each
 * fix in DataCache. getInstance creates the client on first use with the first context it
 * receives. The options ask for battery-saving mode with address, location description and POI
 * list, and turn off cached locations. MyLocationListenner logs the address and city and then
 * stores the fix.
 */
package com.fenlanix.hahaertong.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class Location {
    /**
     * Created once by getInstance; any context passed in later calls is ignored.
     */
    public static LocationClient mLocationClient = null;
    Context context;
    private OnLocationSuccess mOnLocationSuccess;

    public Location(Context context){
        this.context = context;
    }

    /**
     * The outer null test skips locking once the client exists; the inner test stops two threads
     * that both saw null from each creating a client.
     */
    public static LocationClient getInstance(Context context) {
        if (mLocationClient == null) {
            synchronized (LocationClient.class) {
                if (mLocationClient == null) {
                    mLocationClient = new LocationClient(context);
                }
            }
        }
        return mLocationClient;
    }

    public static LocationClientOption getLocationClientOption() {
        Log.e(">>>>>>定位", "getLocationClientOption");
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll"); // 设置百度经纬度坐标系格式
        option.setScanSpan(0);// 设置发起定位请求时间间隔
        option.setIsNeedAddress(true);// 返回地址信息的详细地址
        option.setOpenGps(true);// 打开GPS
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(true);// 返回位置描述
        option.setIsNeedLocationPoiList(true);// 返回POI
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        option.disableCache(true); // 禁止启用缓存定位

        return option;
    }

    public interface OnLocationSuccess {
        void onSuccess(BDLocation location);
    }

    public static class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.e(">>>>>>定位", "MyLocationListenner");
            // A null fix is ignored, so DataCache keeps its previous location.
            if (location == null)
                return;
            if (location != null) {
                location.getCity();
                // Log.e throws on a null message, so a fix with no address or city is logged
                // as the text "null".
                Log.e(">>>>>>定位", String.valueOf(location.getAddrStr()));
                Log.e(">>>>>>定位", String.valueOf(location.getCity()));
            }
            // Each non-null fix replaces the stored one, and no OnLocationSuccess is called here.
            DataCache.location = location;
            Log.e(">>>>>>定位", "location" + location);
        }

    }
}
