/*
 * Stand-in for the hezisdk ad SDK's service addresses. The ad service is not rebuilt; these name
 * a host under the reserved .example domain, which no network resolves.
 */
package com.pelnovik.hezisdk.utils;

public class ApiUrls {
    public static final String BASE_URL = "http://hzsdk.example/";
    public static final String STATISTICS_PATH = "statistics/events";
    public static final String SHARE_STATISTICS_PATH = "statistics/share";
    public static final String PUSH_STATISTICS_PATH = "statistics/push";
}
