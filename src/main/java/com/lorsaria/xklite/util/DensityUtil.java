/*
 * Reads the screen size and converts dip to pixels from the display metrics of the context's
 * resources.
 */
package com.lorsaria.xklite.util;

import android.content.Context;

/**
 * Screen size in pixels and dip to pixel conversion.
 */
public class DensityUtil {

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3dp at density 1.5
        // gives 4.5 + 0.5 = 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
