/*
 * Holds the JPush message permission name as a string constant.
 */
package com.jaldarex.masterApp;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.jaldarex.masterApp.permission.JPUSH_MESSAGE";
    }
}
