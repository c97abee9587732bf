/*
 * Stand-in for the hezisdk ad SDK: one page event (page, "onResume"/"onPause", epoch ms) as
 * LogDatabase stores it for the statistics package.
 */
package com.pelnovik.hezisdk.bean;

public class LogEntry {
    public String pageName;
    public String eventType;
    public long time;
}
