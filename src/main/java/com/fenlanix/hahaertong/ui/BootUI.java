/*
 * Acts as the splash screen. On creation it starts the MTA statistics SDK, copies the launch URI's
 * "id" and "type" query parameters into static fields, and queues a message that picks the next
 * screen after 2000 ms. If a network is available, it also requests version JSON at the same time.
 * Settings, user data and the SiteUrl base are filled from that response. The next screen depends
 * on whether the saved version code in "first_pref" matches the current one and whether a cached
 * advert image on external storage exists and decodes.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.FinallyInvoker;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.bean.UserBean;
import com.fenlanix.hahaertong.utils.AdvertUtils;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.utils.WeakHandler;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.yindaoye.WelcomeActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏界面
 */
public class BootUI extends Activity {
    /**
     * Advert image decoded in isFirst and recycled in onDestroy; it stays null when the file is
     * missing or cannot be decoded.
     */
    private Bitmap bm;
    /**
     * Static, so it keeps its last value across launches in the same process; it is overwritten
     * only when a launch carries a data URI.
     */
    public static String date_id;
    public static String date_type;

    /**
     * Message 0 is the delayed routing message queued in onCreate; any other message only clears
     * the queue and returns false.
     */
    private WeakHandler weakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Emptying the queue before routing means no other pending message or callback
                    // runs once isFirst has started.
                    weakHandler.removeMessages(0);
                    weakHandler.removeCallbacksAndMessages(null);
                    isFirst();
                    break;
            }
            weakHandler.removeMessages(0);
            weakHandler.removeCallbacksAndMessages(null);
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //设置此页面背景为空
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        //设置当前activity不显示标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(2000, 2000);
        setContentView(R.layout.boot);
        //初始化mta统计
        initSdk();

        // Routing does not wait for the network request below; after 2000 ms isFirst runs whether
        // or not the version response has arrived.
        weakHandler.sendEmptyMessageDelayed(0, 2000);

        // When offline, only a toast is shown, and neither the caches nor SiteUrl are touched in
        // this pass.
        if (!isNetworkAvailable(this)) {
            ToastUtil.show(this, "网络中断，请稍后再试！", 0);
        } else {
            init();
        }
    }

    @Override
    public Resources getResources() {
        // Text ignores the user's system font size: a fontScale such as 1.3 is reset to 1 and
        // written back into the shared Resources, and the update runs only when the scale differs.
        Resources resources = super.getResources();
        /*保持原来系统字体大小*/
        if (resources != null && resources.getConfiguration().fontScale != 1) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return resources;
    }

    @Override
    protected void onDestroy() {
        //防止内存泄漏
        weakHandler.removeMessages(0);
        weakHandler.removeCallbacksAndMessages(null);

        if (bm != null) {
            bm.recycle();
            bm = null;
        }
        super.onDestroy();
    }


    /**
     * mta初始化入口
     */
    private void initSdk() {
        // Runs in this order: crash reporting, configuration, service start and a custom
        // "onCreate" event. Only then are the URI parameters read.
        StatConfig.initNativeCrashReport(this, null);
        // Passing false selects the non-debug branch of initMTAConfig: automatic exception
        // capture, with reports sent every 10 minutes.
        initMTAConfig(false);

        try {
            //第三个参数是给mta统计用的版本号
            StatService.startStatService(this, "YOUR_MTA_APP_KEY", "3.4.7");
        } catch (Exception e) {
            Log.e("MTA start failed.", e.toString());
        }
        StatService.trackCustomEvent(this, "onCreate", "");
        //注册回调函数
        StatService.registerActivityLifecycleCallbacks(getApplication());

        //获取自定义页面跳转的值
        Uri uri = getIntent().getData();
        if (uri != null) {
            date_id = uri.getQueryParameter("id");
            date_type = uri.getQueryParameter("type");
        }
    }


    /**
     * 获取当前应用的是否是debug状态
     */
    public static boolean isApkInDebug(Context pContext) {
        try {
            ApplicationInfo info = pContext.getApplicationInfo();
            // True only when the FLAG_DEBUGGABLE bit is set; any exception gives false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Chooses the next screen. With a saved code of 0 (the default) and a current code of 12, it
     * clears "picture" and opens HaHaErTongActivity. With equal codes, it opens WelcomeActivity
     * only if the advert file exists and decodes.
     */
    private void isFirst() {
        String picname = AdvertUtils.getImgName(AdvertUtils.getInstance().getAdPage().getPicture());
        File file = new File(Environment.getExternalStorageDirectory() + "/hahaertong/" + picname);

        String filePath = Environment.getExternalStorageDirectory() + "/hahaertong/" + picname;

        bm = BitmapFactory.decodeFile(filePath);
        SharedPreferences setting = getSharedPreferences("first_pref", 0);
        int version = CommonUtil.getVersionCode(this);
        int savedVersion = setting.getInt("isFirst", 0);
        // Both audio flags are reset to false on every route, whatever branch follows.
        PreferencesUtil.saveAudioPlay(BootUI.this, "isplay", false);
        PreferencesUtil.savePlay(BootUI.this, "isplay", false);
        if (savedVersion != version) {
            PreferencesUtil.saveClear(BootUI.this, "picture");
            GOTO.execute(this, HaHaErTongActivity.class, new Intent(), true);
        } else {
            // A file that exists but fails to decode is deleted, just like a missing one.
            if (file.exists() && bm != null) {
                GOTO.execute(this, WelcomeActivity.class, new Intent(), true);
            } else {
                AdvertUtils.deleteFile(filePath);
                GOTO.execute(this, HaHaErTongActivity.class, new Intent(), true);
            }
        }
    }

    /**
     * 重写返回键的方法
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back starts the home screen as a new task; the event is still passed to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new intent, but its URI is not parsed here, so date_id and
        // date_type keep their values from onCreate.
        setIntent(intent);

    }

    /**
     * MTA配置
     */
    private void initMTAConfig(boolean isDebugMode) {
        // A debug run turns off automatic exception capture; a release run turns it on and sends
        // reports periodically.
        StatConfig.setReportEventsByOrder(true); //是否启用顺序读取数据发送

        //其他可选配置请参考StatConfig类
        StatConfig.setDebugEnable(isDebugMode);
        //初始化ApplicationCrashHandle来处理未捕获的异常
        if (isDebugMode) {
            StatConfig.setAutoExceptionCaught(false);
            Log.e("initMTAConfig", "isDebugMode == " + isDebugMode);
        } else {
            StatConfig.setAutoExceptionCaught(true);
            StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD);
            StatConfig.setSendPeriodMinutes(10);
            Log.e("MTA start failed.", "isDebugMode == " + isDebugMode);
        }
    }


    private void init() {
        // Cached data is cleared and SiteUrl is reset to an empty value before the request. The
        // URL adds user_id only when a user is signed in.
        DataContext.getDataProvider().clearExpire();
        DataContext.getDataProvider().clear();
        SiteUrl.init("");
        String versionUrl;
        if (AuthenticationContext.isAuthenticated()) {
            versionUrl = "http://www.kids-portal.example/index.php?app=default&act=get_hahaertong_version&user_id=" + AuthenticationContext.getUserAuthentication().getUserId();
        } else {
            versionUrl = "http://www.kids-portal.example/index.php?app=default&act=get_hahaertong_version";
        }

        Http.get(this, versionUrl, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject json) throws JSONException {
                try {

                    // The update fields are stored only when all three keys are present; apk_info
                    // goes through getProString instead of getString.
                    if (json.has("apk_version") && json.has("url") && json.has("name")) {
                        Setting.set(BootUI.this, "url", json.getString("url"));
                        Setting.set(BootUI.this, "name", json.getString("name"));
                        Setting.set(BootUI.this, "apk_version", json.getString("apk_version"));
                        Setting.set(BootUI.this, "apk_info", CommonUtil.getProString(json, "apk_info"));
                    }


                    if (json.has("user")) {
                        JSONObject jo = json.getJSONObject("user");

                        UserBean user = new UserBean();
                        // These getString calls throw if a key is missing. The catch below then
                        // swallows the error, and enter(json) is skipped, so the site version is
                        // not updated.
                        user.setBirthday(jo.getString("birthday"));
                        user.setGender(jo.getString("gender"));
                        user.setNickname(jo.getString("nick_name"));
                        user.setProvinceId(jo.getString("province_id"));
                        user.setCityId(jo.getString("city_id"));
                        user.setZoneId(jo.getString("zone_id"));
                        user.setPhone_mod(CommonUtil.getProString(jo, "phone_mod"));
                        user.setRegion(CommonUtil.getProString(jo, "region"));
                        UserBean.init(BootUI.this, user);//设置用户信息
                    }

                    enter(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new FinallyInvoker() {
            @Override
            public void invoke() {
                // Runs after the request. If SiteUrl still has no URL, it falls back to the
                // version string saved by an earlier enter call.
                if (SiteUrl.url() == null) {
                    String v = Setting.get("version");
                    if (v != null) {
                        SiteUrl.init(v);
                    }
                }
            }

        });
    }

    private void enter(JSONObject json) {
        // When "version" is present, it is both saved under the "version" setting and applied to
        // SiteUrl. When absent, the earlier values stay.
        if (json.has("version")) {
            try {
                String v = json.getString("version");
                Setting.set(this, "version", v);
                SiteUrl.init(v);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as offline.
        if (cm == null) {
            return false;
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        }
    }
}
