/*
 * Shared string constants: a store name and two keys that LoginHelper passes to SPUtil for the
 * saved login, plus two path fragments.
 */
package com.jaldarex.utils;

public class Constant {


    public static final String SP_BASE = "huibo";
    public static final String PASSCODE = "passcode";
    public static final String USERNAME = "userName";


    public static final String APK_PATH = "/jaldarex/apk/";

    public static final String LOG_PATH = "/jaldarex/errorLog/";


    /**
     * A private constructor keeps the class from being instantiated.
     */
    private Constant() {
    }
}
