/*
 * Collects usage events for the host app and posts them to the statistics endpoint, falling back
 * to encoded files on disk. An activity-lifecycle tracker stores every resume and pause in
 * LogDatabase. The first entry stored in an empty table triggers a start event. When the last
 * started activity is destroyed, the time since the first entry is sent as a leave event and the
 * table is cleared. startSession sends the leave event of a session left unfinished, then a start
 * event, through a Handler. Events that fail to post, or are recorded offline, are written under
 * an appkey-based log directory and uploaded later by uploadCachedLogs; share and push reports are
 * posted directly, without local caching.
 */
package com.pelnovik.hezisdk.statistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.bean.LogEntry;
import com.pelnovik.hezisdk.config.SdkConfig;
import com.pelnovik.hezisdk.database.LogDatabase;
import com.pelnovik.hezisdk.httpClient.HzSDKHttpRequest;
import com.pelnovik.hezisdk.httpClient.RequestEncoder;
import com.pelnovik.hezisdk.utils.ApiUrls;
import com.pelnovik.hezisdk.utils.HzSDKFileUtils;
import com.pelnovik.hezisdk.utils.Logger;
import com.pelnovik.hezisdk.utils.NetworkUtils;
import com.pelnovik.hezisdk.utils.SpUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class StatisticsManager extends StatisticsBase {
    /**
     * Created lazily by getInstance; every caller shares this one object and its tracker.
     */
    private static StatisticsManager instance;
    /**
     * Application context, so the singleton does not keep an Activity alive.
     */
    private Context context;
    /**
     * Weak handle to the same application context, used for appkey lookups in uploadCachedLogs and
     * saveLog.
     */
    public WeakReference<Context> contextRef;

    private HzSDKHttpRequest httpRequest;
    private HzSDKFileUtils fileUtils;
    /**
     * File in deviceDir that caches the encoded device parameters read by loadParams.
     */
    private static String proFileName = "sys.pro";
    private String deviceDir;
    private String suffix = ".0847216494573";
    /**
     * Appended to the first 10 appkey characters with no separator, so a key starting "abcdefghij"
     * gives rootPath + "/abcdefghijlog/".
     */
    private String logDir;

    /**
     * Formats the created_at field from epoch milliseconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Static and filled only while empty, so device parameters are parsed at most once per
     * successful load and then merged into every event.
     */
    private static HashMap<String, String> extraParams = new HashMap<>();
    /**
     * True once a start event has been issued for the current session; set by startSession and
     * recordActivityState, cleared after a leave in onActivityDestroyed.
     */
    public static AtomicBoolean started = new AtomicBoolean(false);
    private String rootPath;

    /**
     * Every helper gets the application context rather than the caller's context.
     */
    private StatisticsManager(Context context){
        this.context = context.getApplicationContext();
        this.contextRef = new WeakReference<Context>(this.context);
        this.httpRequest = new HzSDKHttpRequest(this.context);
        this.fileUtils = new HzSDKFileUtils(this.context);
        File f = this.fileUtils.getRootDir();
        if(null != f) {
            this.rootPath = f.getAbsolutePath();
        }
        this.deviceDir = this.rootPath + File.separator + "device/";
        this.logDir = "log/";
    }

    /**
     * Synchronized so that concurrent first calls build one instance and register one tracker; the
     * context passed on later calls is ignored.
     */
    public static synchronized StatisticsManager getInstance(Context context){
        if(null == instance){
            instance = new StatisticsManager(context);
            //注册Activity生命周期的监听
            instance.registerLifecycleCallbacks();
        }
        return instance;
    }

    /*
     *页面访问------------------------------------------------
     */
    class ActivityTracker implements Application.ActivityLifecycleCallbacks{
        /**
         * Count of started but not yet stopped activities; zero in onActivityDestroyed means the
         * app has left the foreground.
         */
        private AtomicInteger activeCount = new AtomicInteger(0);

        private ActivityTracker() {
        }

        @Override
        public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(final Activity activity) {
            //记录已启动的Activity数量
            activeCount.incrementAndGet();
        }

        /**
         * Writes an onResume entry, which may also begin a session if the table was empty.
         */
        @Override
        public void onActivityResumed(final Activity activity) {
            //记录用户启动或者退出app
            recordActivityState(activity, false);
        }

        @Override
        public void onActivityPaused(final Activity activity) {
            //记录用户启动或者退出app
            recordActivityState(activity, true);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activeCount.decrementAndGet();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        /**
         * The configuration-change check keeps a rotation's destroy-and-recreate from ending the
         * session.
         */
        @Override
        public void onActivityDestroyed(final Activity activity) {
            //没有已启动的Activity时，记录离开
            if(activeCount.get() == 0 && !activity.isChangingConfigurations()){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The first stored entry's time is taken as the session start.
                        ArrayList<LogEntry> list = LogDatabase.getInstance(activity).query(null);
                        if (list != null && !list.isEmpty()) {
                            LogEntry first = list.get(0);
                            long currentTimeMillis = System.currentTimeMillis();
                            // Example: first entry at 1000 ms and now at 61500 ms gives 60500 ms,
                            // sent as "60" seconds.
                            int stayTime = (int) (currentTimeMillis - first.time);
                            recordEvent("leave", "" + (stayTime / 1000), activity.getClass().getSimpleName(), "" + currentTimeMillis);
                            // Clearing entries and resetting started lets the next resume open a
                            // new session with its own start event.
                            LogDatabase.getInstance(activity).clearEntries();
                            LogDatabase.getInstance(activity).close();
                            started.set(false);
                        }
                    }
                }).start();
            }
        }
    }

    private void registerLifecycleCallbacks() {
        if(context != null) {
            try {
                // Succeeds because context is the application context; the catch covers contexts
                // that are not an Application and platforms without the lifecycle API.
                Application ctx = (Application) context;
                ActivityTracker callback = new ActivityTracker();
                ctx.unregisterActivityLifecycleCallbacks(callback);
                ctx.registerActivityLifecycleCallbacks(callback);
            } catch(ClassCastException | NoClassDefFoundError | NoSuchMethodError e){
                e.printStackTrace();
            }

        }
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called on a
     * thread that has one, such as the main thread.
     */
    public void startSession(){
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 carries [seconds, last time] from an unfinished session, so its leave
                // is sent before the new start; message 0 sends only the start.
                if(msg.what == 1){
                    String[] leaves = (String[]) msg.obj;
                    if(null != leaves && leaves.length > 1){
                        recordEvent("leave", leaves[0], "", leaves[1]);
                    }
                }
                recordEvent("start", "", "", "" + System.currentTimeMillis());
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                //上次未结束的会话，补发leave事件
                ArrayList<LogEntry> list = LogDatabase.getInstance(context).query(null);
                if (list != null && !list.isEmpty()) {
                    LogEntry first = list.get(0);
                    LogEntry last = list.get(list.size() - 1);
                    // Example: entries at 1000 and 31000 ms give {"30", "31000"}, so the leave is
                    // stamped with the last entry's time.
                    String[] leaves = new String[]{"" + ((last.time - first.time) / 1000), last.time+""};
                    LogDatabase.getInstance(context).clearEntries();
                    handler.obtainMessage(1, leaves).sendToTarget();
                } else{
                    handler.obtainMessage(0).sendToTarget();
                }
            }
        }).start();
        // Set before the worker finishes, so a resume arriving meanwhile finds started true and
        // does not send a second start.
        started.set(true);
        this.uploadCachedLogs();
    }

    private void uploadCachedLogs() {
        if(NetworkUtils.isNetworkAvailable(this.context)){
            //有网络情况下上传本地日志
            String key = HzSDK.getInstance().getAppkey(this.contextRef.get());
            String hk = key;
            // Uses the first 10 characters, matching the directory saveLog writes to; an empty key
            // is used as is.
            if(!TextUtils.isEmpty(key)) hk = key.substring(0, 10);
            String homePath = this.rootPath + File.separator + hk + this.logDir;
            File f = new File(homePath);
            if(f.isDirectory()){
                final File[] files = f.listFiles();
                // Each file holds one cached event batch named by its millisecond timestamp.
                if(files.length > 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for(int i = 0; i < files.length; i++){
                                File f = files[i];

                                String log = fileUtils.readFile(f);
                                if(!TextUtils.isEmpty(log)) {
                                    try {
                                        // Waits two seconds before each post, spacing out uploads
                                        // of many cached files.
                                        Thread.sleep(2000);
                                        // File contents were already encoded by saveLog, so they
                                        // are posted without encoding again.
                                        String out = httpRequest.post(ApiUrls.BASE_URL + ApiUrls.STATISTICS_PATH, log);
                                        if(!TextUtils.isEmpty(out) && out.contains("\"error\":0")){
                                            //上传成功，删除本地文件
                                            fileUtils.deleteFile(f);
                                        }else{
                                            //出现了服务端异常，暂时先把文件删除
                                            fileUtils.deleteFile(f);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }).start();
                }
            }
        }
    }


    /**
     * Builds one JSON object and wraps it in a list, so the body is a JSON array like [{...}];
     * millSec must parse as a long or Long.valueOf throws on the caller's thread.
     */
    private void recordEvent(String event, String time, String pageName, String millSec)  {

        final List<String> logs = new ArrayList<>();
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("event", event);
        paramMap.put("page_stay_time", time);
        paramMap.put("pagename", pageName);
        paramMap.put("key", "" + HzSDK.getInstance().getAppkey(this.context));
        paramMap.put("channel_id", "" + HzSDK.channelId);
        paramMap.put("created_at", dateFormat.format(Long.valueOf(millSec)));
        paramMap.put("sdk_version", "2.5.4");
        // Must run before username and mobile are read, since it may fill them from stored
        // preferences.
        loadParams();
        paramMap.put("username", SdkConfig.username);
        paramMap.put("mobile", SdkConfig.mobile);
        paramMap.put("type", "android");

        // Added last, so device parameter keys override same-named fields set above.
        paramMap.putAll(extraParams);
        logs.add(new JSONObject(paramMap).toString());
        // Also used as the cache file name, so each event time maps to its own file.
        final String finalMillSec = millSec;
        if(NetworkUtils.isNetworkAvailable(this.context)) {
            //有网络的时候
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String out = httpRequest.post(ApiUrls.BASE_URL + ApiUrls.STATISTICS_PATH, RequestEncoder.getInstance().encode(logs.toString()));
                        if(TextUtils.isEmpty(out) || !out.contains("\"error\":0")){
                            //没有上传到服务器，写入到文件
                            //上传失败，本地存一份
                            saveLog(finalMillSec, logs.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in encoding or posting also falls back to a local copy.
                        saveLog(finalMillSec, logs.toString());
                    }
                }
            }).start();
        }else{
            //无网络的时候
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveLog(finalMillSec, logs.toString());
                }
            }).start();
        }
    }

    /**
     * Writes msg encoded to the appkey log directory under the given timestamp name; nothing is
     * written when msg is empty, contextRef is null or the appkey is empty.
     */
    private void saveLog(String filename, String msg) {
        if(TextUtils.isEmpty(msg)) return;
        if(contextRef != null) {
            String key = HzSDK.getInstance().getAppkey(this.contextRef.get());
            if(!TextUtils.isEmpty(key)) {
                //只取appkey的前10位
                String appkey = key.substring(0, 10);
                String homePath = this.rootPath + File.separator + appkey + this.logDir;
                try {
                    fileUtils.writeFile(homePath, filename, RequestEncoder.getInstance().encode(msg), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads device parameters from the cached file in deviceDir, or fetches them and caches them
     * encoded for later calls.
     */
    private void loadParams(){
        if(extraParams.isEmpty()) {
            String params = null;
            //参数一定会编码
            if(TextUtils.isEmpty(params)) {
                File file = new File(this.deviceDir, proFileName);
                if(file.exists()) {
                    String content = fileUtils.readFile(file);
                    try {
                        params = RequestEncoder.getInstance().decode(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    params = NetworkUtils.getDeviceParams(this.context);

                    try {
                        String enParams = RequestEncoder.getInstance().encode(params);
                        fileUtils.writeFile(deviceDir, proFileName, enParams, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // An empty or undecodable result returns here, leaving extraParams empty so the next
            // call retries, and skipping the username and mobile fallback below.
            if(TextUtils.isEmpty(params)) {
                return;
            }
            extraParams.put("width", SdkConfig.screenWidth + "");
            extraParams.put("height", SdkConfig.screenHeight + "");

            // Example: "a=1&b=2" adds a=1 and b=2; "c=x=y" keeps only "x"; a pair with no value is
            // skipped; a single pair with no "&" is not parsed at all.
            if(params.contains("&")) {
                String[] p = params.split("&");
                if(p.length > 0) {
                    for(int i = 0; i < p.length; ++i) {
                        String ttt = p[i];
                        String[] t = ttt.split("=");
                        if(t.length > 1) {
                            extraParams.put(t[0], "" + t[1]);
                        }
                    }
                }
            }
        }

        // Fills username and mobile from the stored uid and mobile values only when mobile is
        // still empty.
        if(TextUtils.isEmpty(SdkConfig.mobile) && context != null) {
            SdkConfig.username = SpUtils.getString(context, "uid", "");
            SdkConfig.mobile = SpUtils.getString(context, "mobile", "");
        }
    }

    /**
     * Runs on the lifecycle callback thread and inserts an entry on every call; only when the
     * table was empty beforehand, and no start has been sent, does it send a start with this page
     * name and upload cached logs.
     */
    private void recordActivityState(final Context context,final boolean isPause){
        final String className = context.getClass().getSimpleName();
        final long currentTimeMillis = System.currentTimeMillis();
        final String eventType = isPause ? "onPause" : "onResume";
        LogEntry le = new LogEntry();
        le.pageName = className;
        le.eventType = eventType;
        le.time = currentTimeMillis;
        ArrayList<LogEntry> list = LogDatabase.getInstance(context).query(null);
        if (list != null && !list.isEmpty()) {
            LogDatabase.getInstance(context).insert(le);
        } else {
            LogDatabase.getInstance(context).insert(le);
            if(!started.get()) {
                recordEvent("start", "", className, "" + currentTimeMillis);
                started.set(true);
                uploadCachedLogs();
            }
        }
    }


    /*******用户分享行为统计*********/
    public void reportShare(String action, String url, String token){
        // Posts once on a background thread; a failure is only printed and nothing is cached for
        // retry.
        final HashMap paras = new HashMap<>();
        paras.put("key", HzSDK.getInstance().getAppkey(this.context));
        paras.put("event", action);
        paras.put("url", url);
        paras.put("shareUser", SdkConfig.username + "");
        paras.put("token", token);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String res = httpRequest.post(
                            ApiUrls.BASE_URL + ApiUrls.SHARE_STATISTICS_PATH,
                            httpRequest.encodeParams(paras, true)
                    );
                    Logger.log("staticsShareCallBcak===>", res + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    public void reportPush(final String nid, final int platformId, final String event){
        // Same pattern as reportShare: the platform id is sent as a string and the response is
        // only logged.
        final HashMap paras = new HashMap<>();
        paras.put("key", HzSDK.getInstance().getAppkey(this.context));
        paras.put("event", event);
        paras.put("push_platform", platformId+"");
        paras.put("notification_id", nid);
        if(paras != null && !paras.isEmpty()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        String res = httpRequest.post(
                                ApiUrls.BASE_URL + ApiUrls.PUSH_STATISTICS_PATH,
                                httpRequest.encodeParams(paras, true));
                        Logger.log("statisticsPush result = ", res+"");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
