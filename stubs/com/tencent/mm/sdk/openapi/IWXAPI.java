/*
 * Stand-in for the WeChat SDK's IWXAPI (sign-in, share, pay through the WeChat app). See
 * WXAPIFactory for how the stand-in answers.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands a request or answer WeChat sent in intent to handler; false when intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean isWXAppInstalled();

    /** API level of the installed WeChat, 0 when none. */
    int getWXAppSupportAPI();

    /** Sends req to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);
}
