/*
 * Logs at error level; String.valueOf turns a null message into the text "null".
 */
package com.brarano.utils;

import android.util.Log;

/**
 * 下载器日志
 */
public class MyLog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
