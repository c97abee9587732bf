/*
 * Stand-in for Tencent MTA statistics' StatConfig: the settings are kept but change nothing, as
 * no statistics service is reached from here.
 */
package com.tencent.stat;

import android.content.Context;

public class StatConfig {

    private static boolean debugEnable;
    private static boolean autoExceptionCaught = true;
    private static boolean reportEventsByOrder;
    private static int sendPeriodMinutes;
    private static StatReportStrategy statSendStrategy = StatReportStrategy.BATCH;

    /**
     * This is empty here; MTA would set up native crash reports.
     */
    public static void initNativeCrashReport(Context context, String tombstonesDir) {
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setAutoExceptionCaught(boolean enable) {
        autoExceptionCaught = enable;
    }

    public static void setReportEventsByOrder(boolean byOrder) {
        reportEventsByOrder = byOrder;
    }

    public static void setSendPeriodMinutes(int minutes) {
        sendPeriodMinutes = minutes;
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        statSendStrategy = strategy;
    }
}
