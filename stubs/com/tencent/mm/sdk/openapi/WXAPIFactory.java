/*
 * Stand-in for the WeChat SDK's WXAPIFactory. WeChat is not installed here: the IWXAPI it makes
 * reports no WeChat app (isWXAppInstalled false, API level 0), sends nothing (sendReq and
 * registerApp answer false) and finds no WeChat request or answer in any intent, so sign-in,
 * share and pay never complete and nothing is ever paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    /**
     * Both arguments are ignored here; the WeChat SDK binds its API object to them.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NoWeChat();
    }

    private static final class NoWeChat implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Log.d("WXAPI", "WeChat is not installed: request type " + req.getType() + " not sent");
            return false;
        }
    }
}
