/*
 * Stand-in for the WeChat SDK: the lowest WeChat API level that can share to the timeline.
 */
package com.tencent.mm.sdk.openapi;

public final class Build {
    public static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;

    private Build() {
    }
}
