/*
 * Stand-in for Umeng's MobclickAgent (com.umeng.analytics). The served analytics 8.0.0 needs
 * com.umeng.umsdk:common, and neither served version of that fits it (1.5.4 lacks classes that
 * onResume loads, 2.0.0 fails verification). An analytics service is not rebuilt: page visits are
 * not reported anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
