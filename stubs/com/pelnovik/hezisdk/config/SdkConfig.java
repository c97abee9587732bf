/*
 * Stand-in for the hezisdk ad SDK: the user and screen the statistics package reports.
 */
package com.pelnovik.hezisdk.config;

public class SdkConfig {
    public static String username = "";
    public static String mobile = "";
    public static int screenWidth;
    public static int screenHeight;
}
