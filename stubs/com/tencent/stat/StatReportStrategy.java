/*
 * Stand-in for Tencent MTA statistics: the send strategies StatConfig takes. Nothing is sent.
 */
package com.tencent.stat;

public enum StatReportStrategy {
    INSTANT,
    ONLY_WIFI,
    BATCH,
    PERIOD
}
