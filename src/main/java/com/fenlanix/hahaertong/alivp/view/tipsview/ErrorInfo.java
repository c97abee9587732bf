package com.fenlanix.hahaertong.alivp.view.tipsview;

/**
 * 播放页当前的错误状态
 */
public enum ErrorInfo {
    /** 正常 */
    Normal,
    /** 网络断开 */
    UnConnectInternet
}
