/*
 * An event made of two strings fixed at construction: a code that tells receivers which event it
 * is, and a free-form message.
 */
package com.fenlanix.hahaertong.utils;

/**
 * EventBus 事件：code 区分事件（如 "1" 注销登录），message 带附加内容
 */
public class MessageEvent {

    private String code;
    private String message;

    public MessageEvent(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
