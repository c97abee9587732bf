/*
 * Stand-in for the WeChat SDK: WeChat's answer to a request, handed to IWXAPIEventHandler.onResp.
 * The stand-in IWXAPI never makes one (WeChat is not installed); only a test hands one to the app.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    /** One of ConstantsAPI's command types. */
    public abstract int getType();
}
