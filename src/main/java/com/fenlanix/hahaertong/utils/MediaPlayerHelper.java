/*
 * Drives playback by broadcasting intents with the action
 * "com.fenlanix.hahaertong.MEDIASERVICE_ACTION", each carrying an integer "ACTION" code and
 * sometimes a URL, a flag or a time string as extras. The class itself never reads these codes
 * back. Apart from init, which first hands the player view to MediaPlayerService.loadUI, every
 * sender only builds and sends an intent. The receiver helpers register callers' receivers for two
 * separate player actions. The static mReceiverTag is shared between onOtherNextReceiver and
 * onUnregisterNextReceiver, so unregistering only happens after the former has run.
 */
package com.fenlanix.hahaertong.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.fenlanix.hahaertong.service.MediaPlayerService;
import com.fenlanix.hahaertong.widget.MedeaPlayerView;

public class MediaPlayerHelper {

    /**
     * Set to true only by onOtherNextReceiver and cleared by onUnregisterNextReceiver;
     * onNextReceiver never touches it.
     */
    private static boolean mReceiverTag  = false; //广播接受者标识

    /**
     * The view is passed to MediaPlayerService.loadUI before code 288 is broadcast, so it is
     * handed over by the time the broadcast goes out.
     */
    public static void init(Activity activity, MedeaPlayerView player) {
        MediaPlayerService.loadUI(player);
        Intent i = new Intent();
        i.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
        i.putExtra("ACTION",288);
        activity.sendBroadcast(i);
    }

    public static void start(Activity activity,String url) {
        Intent i = new Intent();
        i.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
        i.putExtra("ACTION",289);
        i.putExtra("url",url);
        activity.sendBroadcast(i);
    }

    public static void zidongbofang(Activity activity,boolean bofang) {
        Intent i = new Intent();
        i.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
        i.putExtra("ACTION",305);
        i.putExtra("bofang",bofang);
        activity.sendBroadcast(i);
    }

    public static void dingshi(Activity activity,String shijian) {
        Intent i = new Intent();
        i.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
        i.putExtra("ACTION",304);
        i.putExtra("dingshi",shijian);
        activity.sendBroadcast(i);
    }

    public static void play(Activity activity) {
        Intent i = new Intent();
        i.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
        i.putExtra("ACTION",290);
        activity.sendBroadcast(i);
    }

    public static void playOrPause(Activity activity,String url) {
        Intent i = new Intent();
        i.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
        i.putExtra("ACTION",291);
        i.putExtra("url",url);
        activity.sendBroadcast(i);
    }

    public static void pause(Activity activity) {
        Intent i = new Intent();
        i.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
        i.putExtra("ACTION",292);
        activity.sendBroadcast(i);
    }

    public static void stop(Activity activity) {
        Intent i = new Intent();
        i.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
        i.putExtra("ACTION",293);
        activity.sendBroadcast(i);
    }


    /**
     * Sends the same code 293 as the one-argument stop and adds the boolean "tuchu" extra; the
     * other overload leaves that extra absent, so the receiver sees whatever default it reads for
     * a missing key.
     */
    public static void stop(Activity activity,boolean tuchu) {
        Intent i = new Intent();
        i.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
        i.putExtra("tuchu",tuchu);
        i.putExtra("ACTION",293);
        activity.sendBroadcast(i);
    }


    public static void setPlayModel(Activity activity) {
        Intent i = new Intent();
        i.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
        i.putExtra("ACTION",294);
        activity.sendBroadcast(i);
    }

    public static void release(Activity activity) {
        Intent i = new Intent();
        i.setAction("com.fenlanix.hahaertong.MEDIASERVICE_ACTION");
        i.putExtra("ACTION",295);
        activity.sendBroadcast(i);
    }

    /**
     * 注册MediaPlayer广播接受者
     * @param activity 当前的上下文
     * @param mainBroadcastReceiver 广播接受者
     */
    public static void onNextReceiver(Activity activity,BroadcastReceiver mainBroadcastReceiver){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenlanix.hahaertong.MEDIAPLAYER_ACTION");
        activity.registerReceiver(mainBroadcastReceiver, filter);
    }

    /***
     * 其他 界面 监听 接受者
     * @param activity
     * @param mainBroadcastReceiver
     */
    public static void onOtherNextReceiver(Activity activity,BroadcastReceiver mainBroadcastReceiver){
        /**
         * 注册广播接受者
         */
        Log.e(" onOtherNextReceiver ","  mReceiverTag === "+mReceiverTag);
        // The flag is cleared here, so the check below always passes and each call registers the
        // receiver again, even if an earlier call already registered it.
        mReceiverTag = false;

        Log.e(" onOtherNextReceiver ","  mReceiverTag === "+mReceiverTag);
        if (!mReceiverTag) {
            Log.e(" onOtherNextReceiver ","  mReceiverTag === "+!mReceiverTag);
            IntentFilter filter = new IntentFilter();
            mReceiverTag = true;
            // This action differs from the one in onNextReceiver, so receivers registered by the
            // two methods receive different broadcasts.
            filter.addAction("com.fenlanix.hahaertong.MEDIAPLAYER_ACTION_AAAAA");
            activity.registerReceiver(mainBroadcastReceiver, filter);
        }
    }

    /**
     * Unregisters only while the flag is set, which only onOtherNextReceiver does; receivers
     * registered through onNextReceiver are never removed by this method.
     */
    public static void onUnregisterNextReceiver(Activity activity,BroadcastReceiver mainBroadcastReceiver) {
        if (mReceiverTag) {
            mReceiverTag = false;
            activity.unregisterReceiver(mainBroadcastReceiver);
        }
    }
}
