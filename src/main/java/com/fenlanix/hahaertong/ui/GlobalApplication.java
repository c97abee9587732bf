/*
 * Sets up the process-wide services once, before any screen opens: image loading, the HTTP client,
 * the authentication context and settings. It then restores the saved user, gives a context to the
 * advert cache and page statistics, and starts the two playback services. It also holds one coupon
 * flag that screens share through getCoupons and setCoupons; the flag lives only in this object,
 * so it is false again in every new process.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.hahaertong.bean.UserBean;
import com.fenlanix.hahaertong.service.MediaPlayerService;
import com.fenlanix.hahaertong.utils.AdvertUtils;
import com.fenlanix.hahaertong.weikeutils.WeikeAudioMediaPlayerService;
import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelnovik.hezisdk.statistics.StatisticsManager;

/**
 * 应用入口：图片加载、网络请求、登录状态和设置在第一个界面之前准备好。
 */
public class GlobalApplication extends Application {

    /** 优惠券是否已领取（专题页和卡包页共用） */
    private boolean coupons;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        OkHttpUtils.init(this);
        AuthenticationContext.init(this);
        // Setting.init runs before UserBean.init, which reads Setting.map on the next line.
        Setting.init(this);
        // 上次保存的用户资料（UserBean.init(Context, UserBean) 写进 Setting 的）在启动时读回
        UserBean.init(Setting.map);
        // 广告页的缓存读写用这个 context
        new AdvertUtils(this);
        // 页面访问统计：注册各界面的生命周期回调
        StatisticsManager.getInstance(this);
        // 两个后台播放服务（听课程、微课音频）在应用启动时开着，界面只向它们发广播
        ContextCompat.startForegroundService(this, new Intent(this, MediaPlayerService.class));
        // ContextCompat picks startForegroundService on API 26 and later and startService below
        // that; from API 26 on, each started service must call startForeground soon after it
        // starts.
        ContextCompat.startForegroundService(this, new Intent(this, WeikeAudioMediaPlayerService.class));
    }

    public boolean getCoupons() {
        return coupons;
    }

    public void setCoupons(boolean coupons) {
        this.coupons = coupons;
    }
}
