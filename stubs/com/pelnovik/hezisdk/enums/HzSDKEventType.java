/*
 * Stand-in for the hezisdk ad SDK: the app events a trigger can be asked for.
 */
package com.pelnovik.hezisdk.enums;

public enum HzSDKEventType {
    LOGIN("login"),
    REGISTER("register"),
    PAY("pay");

    private final String type;

    HzSDKEventType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
