package com.brarano.utils;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtil {

    /**
     * 是否是可以下载的http/https地址
     */
    public static boolean isUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            URL u = new URL(url.trim());
            String protocol = u.getProtocol();
            return ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol)) && !TextUtils.isEmpty(u.getHost());
        } catch (MalformedURLException e) {
            return false;
        }
    }
}
