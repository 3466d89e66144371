/*
 * Builds HttpURLConnections for probing and downloading. A RequestParam carries the URL, the
 * timeout and an optional byte range. createDownloadFileConnection applies these without
 * connecting, so the caller's first getResponseCode or getInputStream sends the request.
 */
package com.brarano.utils;

import com.brarano.FileDownloadManager;
import com.brarano.contans.FileDownloadConfiguration;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnectionHelper {

    private static final int DEFAULT_CONNECT_TIMEOUT = 15 * 1000;

    /**
     * 请求参数。endPos 是不含在内的结束位置（与 FileSaver 的结束位置相同），endPos 大于 startPos 时请求
     * bytes=startPos-(endPos-1)，否则请求整个文件。
     */
    public static class RequestParam {
        private long mStartPos;
        private long mEndPos;
        private String mUrl;
        private int mConnectTimeout;

        public RequestParam(long startPos, long endPos, String url) {
            // Takes the timeout from the current FileDownloadConfiguration at construction, or 15
            // seconds when no configuration is available.
            this(startPos, endPos, url, getConfiguredConnectTimeout());
        }

        public RequestParam(String url, int connectTimeout) {
            // Start and end are both 0, so getRange returns null and the whole file is requested.
            this(0, 0, url, connectTimeout);
        }

        private RequestParam(long startPos, long endPos, String url, int connectTimeout) {
            mStartPos = startPos;
            mEndPos = endPos;
            mUrl = url;
            // A zero or negative timeout becomes the 15-second default.
            mConnectTimeout = connectTimeout > 0 ? connectTimeout : DEFAULT_CONNECT_TIMEOUT;
        }

        String getRange() {
            // Example: start 100 and end 200 give 'bytes=100-199', which is 100 bytes. Start 200
            // and end 200 give null.
            return mEndPos > mStartPos ? "bytes=" + mStartPos + "-" + (mEndPos - 1) : null;
        }
    }

    private static int getConfiguredConnectTimeout() {
        FileDownloadConfiguration configuration = FileDownloadManager.getFileDownloadConfiguration();
        return configuration == null ? DEFAULT_CONNECT_TIMEOUT : configuration.getConnectTimeout();
    }

    public static HttpURLConnection createDownloadFileConnection(RequestParam param) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(param.mUrl.trim()).openConnection();
        connection.setConnectTimeout(param.mConnectTimeout);
        // The same value bounds both connecting and each read.
        connection.setReadTimeout(param.mConnectTimeout);
        // 不压缩，返回的长度才是文件的字节数
        connection.setRequestProperty("Accept-Encoding", "identity");
        String range = param.getRange();
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        return connection;
    }
}
