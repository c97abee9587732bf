/*
 * Holds the app's custom JPUSH_MESSAGE permission name as a constant.
 */
package com.fenlanix.hahaertong.ui;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fenlanix.hahaertong.ui.permission.JPUSH_MESSAGE";
    }
}
