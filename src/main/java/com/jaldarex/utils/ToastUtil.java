/*
 * Shows short toasts centred on screen, built from either a literal message or a string resource
 * id.
 */
package com.jaldarex.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    public static void toast(Context c, String msg) {
        Toast t = Toast.makeText(c, msg, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    public static void toast(Context c, Integer msgId) {
        // The Integer is unboxed to pick the resource-id overload of makeText, so a null id throws
        // NullPointerException.
        Toast t = Toast.makeText(c, msgId, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }
}
