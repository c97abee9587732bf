/*
 * Stand-in for the QQ SDK (com.tencent.tauth): told how a sign-in or share request ended.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
