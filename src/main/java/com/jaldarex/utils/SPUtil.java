package com.jaldarex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in a named SharedPreferences file.
 */
public class SPUtil {

    private SPUtil() {
    }

    /**
     * Returns the stored value, or "" when the key was never written.
     */
    public static String readString(Context context, String spName, String key) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void write(Context context, String spName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }
}
