/*
 * Stand-in for the hezisdk ad SDK: what a trigger asks for (event, user) and how the SDK's web
 * page would look. Kept as given; the stand-in HzSDK shows no page.
 */
package com.pelnovik.hezisdk.bean;

import com.pelnovik.hezisdk.listener.HzSDKListener;

public class HzSDKBean {

    private String event;
    private String userName;
    private String mobile;
    private int hzBackIcon;
    private int hzBarBackground;
    private int hzBarTitleColor;
    private int hzRightIcon;
    private boolean iconAutoPullOver;
    private boolean iconAutoHidden;
    private boolean iconAutoTransparent;
    private HzSDKListener hzSDKListener;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setHzBackIcon(int hzBackIcon) {
        this.hzBackIcon = hzBackIcon;
    }

    public void setHzBarBackground(int hzBarBackground) {
        this.hzBarBackground = hzBarBackground;
    }

    public void setHzBarTitleColor(int hzBarTitleColor) {
        this.hzBarTitleColor = hzBarTitleColor;
    }

    public void setHzRightIcon(int hzRightIcon) {
        this.hzRightIcon = hzRightIcon;
    }

    public void setIconAutoPullOver(boolean iconAutoPullOver) {
        this.iconAutoPullOver = iconAutoPullOver;
    }

    public void setIconAutoHidden(boolean iconAutoHidden) {
        this.iconAutoHidden = iconAutoHidden;
    }

    public void setIconAutoTransparent(boolean iconAutoTransparent) {
        this.iconAutoTransparent = iconAutoTransparent;
    }

    public HzSDKListener getHzSDKListener() {
        return hzSDKListener;
    }

    public void setHzSDKListener(HzSDKListener hzSDKListener) {
        this.hzSDKListener = hzSDKListener;
    }
}
