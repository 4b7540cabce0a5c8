/*
 * Converts density-independent pixels to screen pixels, rounded to the nearest pixel.
 */
package com.jaldarex.utils;

import android.content.Context;

public class AndroidUtil {

    private AndroidUtil() {
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, which becomes
        // 5 px.
        return (int) (dp * density + 0.5f);
    }
}
