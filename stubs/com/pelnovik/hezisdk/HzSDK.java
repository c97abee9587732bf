/*
 * Stand-in for the hezisdk ad SDK's entry point. The ad service is not rebuilt: trigger shows
 * nothing (no trigger view, no listener call) and the share callback reaches no service. What it
 * keeps: the user of the last trigger (SdkConfig.username/mobile), the screen size on resume
 * (SdkConfig.screenWidth/screenHeight), and the app key, read from the application's manifest
 * meta-data "HZSDK_APPKEY" ("" when absent), which the statistics package uses.
 */
package com.pelnovik.hezisdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.config.SdkConfig;
import com.pelnovik.hezisdk.utils.Logger;

public class HzSDK {

    /** Channel the app was distributed through; "" here. */
    public static String channelId = "";

    private static HzSDK instance;

    private String appkey;

    private HzSDK() {
    }

    public static synchronized HzSDK getInstance() {
        if (instance == null) {
            instance = new HzSDK();
        }
        return instance;
    }

    /** The app key from the manifest meta-data "HZSDK_APPKEY", "" when there is none. */
    public synchronized String getAppkey(Context context) {
        if (appkey == null && context != null) {
            String key = "";
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null && meta.getString("HZSDK_APPKEY") != null) {
                    key = meta.getString("HZSDK_APPKEY");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appkey = key;
        }
        return appkey == null ? "" : appkey;
    }

    public void onActivityResume(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SdkConfig.screenWidth = dm.widthPixels;
        SdkConfig.screenHeight = dm.heightPixels;
    }

    public void onActivityPause(Context context) {
    }

    /** Hides the trigger view; none is ever shown here. */
    public void stopShow() {
    }

    /** Asks the ad service for the event's trigger view; the service is not here, so nothing shows. */
    public void trigger(Context context, HzSDKBean bean) {
        SdkConfig.username = bean.getUserName();
        SdkConfig.mobile = bean.getMobile();
        Logger.log("HzSDK", "trigger " + bean.getEvent() + ": no ad service, nothing shown");
    }

    /** Reports a share to the ad service; the service is not here, so it is only logged. */
    public void requestShareCallBack(Context context, String callbackUrl, String shareUrl) {
        Logger.log("HzSDK", "share " + shareUrl + ": no ad service, not reported");
    }
}
