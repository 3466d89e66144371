/*
 * Reports the total size of a directory tree as a short string, and empties the app's internal
 * cache directory.
 */
package com.quatalio.gamebox.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清除
 */
public class DataCleanManager {

    /**
     * 清除 /data/data/包名/cache 中的内容，目录本身保留
     */
    public static void cleanInternalCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                FileManager.deleteDir(file);
            }
        }
    }

    /**
     * 目录中所有文件的大小，如 "0B"、"12.50KB"、"1.20MB"
     */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            // A plain file lists as null and counts its length, while an empty directory has no
            // children and counts 0.
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // Example: 1,258,291 bytes gives 1228.8, which is at least 1024, so one more division
        // gives 1.20MB. After TB the loop stops dividing.
        double value = size / 1024.0;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Locale.US keeps the decimal point a dot.
        return String.format(Locale.US, "%.2f%s", value, units[i]);
    }
}
