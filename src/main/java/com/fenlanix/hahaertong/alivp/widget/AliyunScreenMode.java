/*
 * Declares the two screen modes a value can take: Small and Full.
 */
package com.fenlanix.hahaertong.alivp.widget;

public enum AliyunScreenMode {
    Small,
    Full
}
