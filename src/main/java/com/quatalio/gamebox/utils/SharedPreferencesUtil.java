/*
 * Holds one SharedPreferences opened by init and reads or writes strings in it. init must run
 * before any get or put, or they throw NullPointerException on the unset field.
 */
package com.quatalio.gamebox.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的SharedPreferences，在Application中按文件名和模式打开一次
 */
public class SharedPreferencesUtil {

    private static SharedPreferences sPreferences;

    public static void init(Context context, String name, int mode) {
        sPreferences = context.getSharedPreferences(name, mode);
    }

    public static String getString(String key, String defValue) {
        return sPreferences.getString(key, defValue);
    }

    /**
     * value为null时删除这一项
     */
    public static void putString(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }
}
