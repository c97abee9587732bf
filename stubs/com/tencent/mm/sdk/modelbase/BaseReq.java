/*
 * Stand-in for the WeChat SDK: a request to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** One of ConstantsAPI's command types. */
    public abstract int getType();
}
