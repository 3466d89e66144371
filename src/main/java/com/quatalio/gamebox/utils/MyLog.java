/*
 * Passes error and debug messages to android.util.Log only while isDebug is true.
 */
package com.quatalio.gamebox.utils;

import android.util.Log;

/**
 * 自定义的Log，isDebug为false时不输出
 */
public class MyLog {

    /**
     * Public and mutable, so setting it switches logging for the whole app.
     */
    public static boolean isDebug = false;

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
