/*
 * Shows a wait toast, then launches WXEntryActivity with extras for a poster image share on the
 * same dianji 0 target as ShareUtil's chat button. The activity passed to the constructor serves
 * for both the toast and the launch.
 */
package com.fenlanix.hahaertong.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.wxapi.WXEntryActivity;

/**
 * 微信分享海报：由 WXEntryActivity 取图（有二维码内容时把二维码合到图上）后以图片发给微信好友
 */
public class Wechat {

    private final Activity context;

    public Wechat(Activity context) {
        this.context = context;
    }

    /**
     * @param imgUrl 海报图地址
     * @param qrUrl  二维码内容，空字符串时只分享海报图
     */
    public void shareAdvertPoster(String imgUrl, String qrUrl) {
        ToastUtil.show(context, "正在唤起微信,请稍后...", Toast.LENGTH_LONG);
        Intent intent = new Intent();
        intent.putExtra("wechat", true);
        intent.putExtra("dianji", 0);
        // The poster URL fills both tuiguang and img_url, as ShareUtil.share does when a poster is
        // given. Title, description and url are not set.
        intent.putExtra("tuiguang", imgUrl);
        intent.putExtra("img_url", imgUrl);
        intent.putExtra("qr_url", qrUrl == null ? "" : qrUrl);
        intent.putExtra("type", "");
        GOTO.execute(context, WXEntryActivity.class, intent);
    }
}
