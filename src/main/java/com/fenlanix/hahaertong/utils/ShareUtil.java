/*
 * Builds a share Intent from the caller's title, description, link and image, then shows a bottom
 * panel with five buttons. Each WeChat button sets a "dianji" target on that Intent and launches
 * WXEntryActivity with it. Each QQ button copies the same extras into a Tencent Bundle and shares
 * to a QQ contact or to Qzone. share and shareCoupons differ only in the extras they set: share
 * sets poster, QR code and source, while shareCoupons sets the coupon type and ad URL. The context
 * is cast to Activity on each share-button path, so callers must pass an Activity.
 */
package com.fenlanix.hahaertong.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.wxapi.WXEntryActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板：微信好友、朋友圈（交给 WXEntryActivity）、QQ 好友和 QQ 空间；context 须是页面（Activity）
 */
public class ShareUtil {

    /**
     * @param fromType 来源（传给 WXEntryActivity 的 "fromtype"），可为 null
     */
    public static void share(Context context, String title, String description, String url,
                             String imgUrl, String fromType) {
        // A plain share has no poster and no QR content, so img_url falls back to imgUrl, and
        // tuiguang and qr_url become empty strings.
        share(context, title, description, url, imgUrl, null, null, fromType);
    }

    /**
     * @param tuiguang 推广海报图地址，非空时微信分享的是海报图片而不是网页
     * @param qrUrl    海报上二维码的内容，可为 null
     * @param fromType 来源，"Growth" 时朋友圈分享不加积分
     */
    public static void share(Context context, String title, String description, String url,
                             String imgUrl, String tuiguang, String qrUrl, String fromType) {
        // These extras are read back by WXEntryActivity and by shareToQQ. A null title,
        // description, poster or QR value is stored as an empty string, while url and fromtype can
        // stay null.
        Intent intent = new Intent();
        intent.putExtra("wechat", true);
        intent.putExtra("title", title == null ? "" : title);
        intent.putExtra("description", description == null ? "" : description);
        intent.putExtra("url", url);
        intent.putExtra("tuiguang", tuiguang == null ? "" : tuiguang);
        // A non-empty poster replaces the thumbnail. With tuiguang "a.png" and imgUrl "b.png",
        // img_url is "a.png"; with tuiguang null or "", img_url is "b.png".
        intent.putExtra("img_url", tuiguang == null || tuiguang.length() == 0 ? imgUrl : tuiguang);
        intent.putExtra("qr_url", qrUrl == null ? "" : qrUrl);
        intent.putExtra("fromtype", fromType);
        intent.putExtra("type", "");
        showPanel(context, intent);
    }

    /**
     * 领券活动的分享：分享成功后 WXEntryActivity 按 type 发 MessageEvent，页面再打开 activityAdUrl
     *
     * @param type "HomePageFragment"、"cardFragment"、"verticalFragment" 或 "zhuanti"
     */
    public static void shareCoupons(Context context, String title, String description, String url,
                                    String imgUrl, String type, String activityAdUrl) {
        Intent intent = new Intent();
        intent.putExtra("wechat", true);
        intent.putExtra("title", title == null ? "" : title);
        intent.putExtra("description", description == null ? "" : description);
        intent.putExtra("url", url);
        intent.putExtra("img_url", imgUrl);
        // Coupon shares never use a poster or QR code, so both are blank and img_url is imgUrl as
        // given. Unlike type, activityAdUrl is stored without a null check.
        intent.putExtra("tuiguang", "");
        intent.putExtra("qr_url", "");
        intent.putExtra("type", type == null ? "" : type);
        intent.putExtra("ActivityAdUrl", activityAdUrl);
        showPanel(context, intent);
    }

    /**
     * Builds a title-less dialog from utils_share_dialog, pinned to the bottom at full width.
     * Every button listener captures the same Intent instance.
     */
    private static void showPanel(final Context context, final Intent intent) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.utils_share_dialog);
        Window window = dialog.getWindow();
        // getWindow can return null; in that case the placement tweaks are skipped and the dialog
        // shows with its default position and size.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.findViewById(R.id.utils_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses the panel first, so it is gone before another screen or
                // the QQ client takes over.
                dialog.dismiss();
                ToastUtil.show(context, "正在唤起微信,请稍后...", Toast.LENGTH_LONG);
                // The only difference between the two WeChat paths is dianji: 0 here and 1 on the
                // circle button.
                intent.putExtra("dianji", 0);
                GOTO.execute((Activity) context, WXEntryActivity.class, intent);
            }
        });
        dialog.findViewById(R.id.utils_share_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ToastUtil.show(context, "正在唤起微信,请稍后...", Toast.LENGTH_LONG);
                intent.putExtra("dianji", 1);
                GOTO.execute((Activity) context, WXEntryActivity.class, intent);
            }
        });
        dialog.findViewById(R.id.utils_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // qzone false sends to a QQ contact; the Qzone button below passes true.
                shareToQQ(context, intent, false);
            }
        });
        dialog.findViewById(R.id.utils_share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareToQQ(context, intent, true);
            }
        });
        dialog.findViewById(R.id.utils_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * QQ 好友的图片是一个地址，QQ 空间的是地址列表
     */
    private static void shareToQQ(final Context context, Intent intent, boolean qzone) {
        // This check comes first, so no Tencent instance is created when the QQ package is
        // missing; the user only sees a toast.
        if (!isQQClientAvailable(context)) {
            ToastUtil.show(context, "对不起，你没有安装QQ或你的版本过低", Toast.LENGTH_LONG);
            return;
        }
        // A new Tencent instance, bound to the application context, is created for every share.
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        // These values come from the panel Intent, so title and summary are never null here, but
        // targetUrl can be.
        bundle.putString("title", intent.getStringExtra("title"));
        bundle.putString("summary", intent.getStringExtra("description"));
        bundle.putString("targetUrl", intent.getStringExtra("url"));
        bundle.putString("appName", context.getString(R.string.app_name));
        // Each outcome only shows a toast; no result is passed back to the caller.
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                ToastUtil.show(context, "分享成功", Toast.LENGTH_LONG);
            }

            @Override
            public void onError(UiError e) {
                ToastUtil.show(context, "分享失败：" + e.errorMessage, Toast.LENGTH_LONG);
            }

            @Override
            public void onCancel() {
                ToastUtil.show(context, "取消分享", Toast.LENGTH_LONG);
            }
        };
        // Qzone takes a list of image URLs, so the single img_url is wrapped; one poster URL
        // becomes a one-element list. The same req_type is sent to both targets.
        if (qzone) {
            ArrayList<String> images = new ArrayList<String>();
            images.add(intent.getStringExtra("img_url"));
            bundle.putStringArrayList("imageUrl", images);
            tencent.shareToQzone((Activity) context, bundle, listener);
        } else {
            bundle.putString("imageUrl", intent.getStringExtra("img_url"));
            tencent.shareToQQ((Activity) context, bundle, listener);
        }
    }

    /**
     * Scans every installed package for the QQ package name. It returns true on the first match,
     * and false when the list is null or has no match.
     */
    private static boolean isQQClientAvailable(Context context) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}
