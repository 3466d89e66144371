/*
 * Probes one download URL and reports the outcome through OnDetectBigUrlFileListener. If
 * DownloadCacher already has a record for the appId, it reports that the file exists and makes no
 * request. Otherwise it opens a whole-file request and checks the status code, size and file name.
 * It then builds a DownloadFileInfo with progress 0 and stores it in DetectUrlFileCacher before
 * calling onDetectNewDownloadFile. Each failure path reports one FileDownloadFailStatus code and
 * returns, and any connection that was opened is handed to CloseConnectionTask at the end.
 */
package com.brarano.task;

import android.text.TextUtils;

import com.brarano.bean.DownloadFileInfo;
import com.brarano.cacher.DetectUrlFileCacher;
import com.brarano.cacher.DownloadCacher;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.listener.OnDetectBigUrlFileListener;
import com.brarano.utils.HttpConnectionHelper;
import com.brarano.utils.MyLog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;

/**
 * 探测下载地址：取得文件大小、文件名，生成下载信息放入探测缓存
 */
public class DetectUrlFileTask implements Runnable {

    private String mPackgeName;
    private String mAppId;
    private String mUrl;
    private String mDownloadSaveDir;
    private DetectUrlFileCacher mDetectUrlFileCacher;
    private DownloadCacher mDownloadCacher;
    private int mSource;
    private String mResourceInfo;
    private String mResourceType;
    /**
     * Zero until setConnectTimeout is called. RequestParam then falls back to its own 15-second
     * default.
     */
    private int mConnectTimeout;
    /**
     * Optional. When null, the connection is closed on the probing thread itself at the end of
     * run().
     */
    private ExecutorService mCloseConnectionEngine;
    /**
     * Optional. With no listener the probe result is still cached, but no success or failure is
     * reported.
     */
    private OnDetectBigUrlFileListener mOnDetectBigUrlFileListener;

    public DetectUrlFileTask(String packgeName, String appId, String url, String downloadSaveDir,
                             DetectUrlFileCacher detectUrlFileCacher, DownloadCacher downloadCacher,
                             int source, String resourceInfo, String resourceType) {
        mPackgeName = packgeName;
        mAppId = appId;
        mUrl = url;
        mDownloadSaveDir = downloadSaveDir;
        mDetectUrlFileCacher = detectUrlFileCacher;
        mDownloadCacher = downloadCacher;
        mSource = source;
        mResourceInfo = resourceInfo;
        mResourceType = resourceType;
    }

    public void setOnDetectBigUrlFileListener(OnDetectBigUrlFileListener onDetectBigUrlFileListener) {
        mOnDetectBigUrlFileListener = onDetectBigUrlFileListener;
    }

    public void setCloseConnectionEngine(ExecutorService closeConnectionEngine) {
        mCloseConnectionEngine = closeConnectionEngine;
    }

    public void setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    @Override
    public void run() {
        // 已有下载记录，不再探测
        if (mDownloadCacher.getDownloadFile(mAppId) != null) {
            notifyExist();
            return;
        }
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            connection = HttpConnectionHelper.createDownloadFileConnection(new HttpConnectionHelper.RequestParam(mUrl, mConnectTimeout));
            // getResponseCode sends the request. The connect and read timeouts both come from
            // mConnectTimeout.
            int responseCode = connection.getResponseCode();
            MyLog.e("探测：", "响应码" + responseCode + "--appId：" + mAppId);
            // A 3xx that reaches this point was not followed by the connection itself. It is
            // reported as a redirect failure rather than as a bad response code.
            if (responseCode >= 300 && responseCode < 400) {
                notifyFailed(FileDownloadFailStatus.TYPE_URL_OVER_REDIRECT_COUNT);
                return;
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                notifyFailed(FileDownloadFailStatus.TYPE_BAD_HTTP_RESPONSE_CODE);
                return;
            }
            // The body is never read here. The stream is kept so the finally block closes it along
            // with the connection.
            inputStream = connection.getInputStream();
            String contentLength = connection.getHeaderField("Content-Length");
            // A missing header gives -1 and fails below. A non-numeric value throws
            // NumberFormatException, which the generic catch reports as TYPE_URL_UNKNOW. A
            // zero-length file fails the same way as an unknown one.
            long fileSize = TextUtils.isEmpty(contentLength) ? -1 : Long.parseLong(contentLength.trim());
            if (fileSize <= 0) {
                notifyFailed(FileDownloadFailStatus.TYPE_URL_UNKNOW);
                return;
            }
            String fileName = getFileName(connection);
            if (TextUtils.isEmpty(fileName)) {
                notifyFailed(FileDownloadFailStatus.TYPE_DOWN_FILE_NAME_ERROR);
                return;
            }
            // The directory is used as given. With dir "/sdcard/dl" and name "a.apk", the path is
            // "/sdcard/dl/a.apk".
            String filePath = mDownloadSaveDir + File.separator + fileName;
            // ETag, Last-Modified and Accept-Ranges may each be null when the server omits them,
            // and they are stored as read.
            DownloadFileInfo detectUrlFileInfo = new DownloadFileInfo(mAppId, mUrl, fileSize, connection.getHeaderField("ETag"),
                    connection.getHeaderField("Last-Modified"), connection.getHeaderField("Accept-Ranges"), filePath,
                    fileName, 0, "0", fileName, mPackgeName);
            detectUrlFileInfo.setTaskSource(mSource);
            detectUrlFileInfo.setResourceInfo(mResourceInfo);
            detectUrlFileInfo.setResourceType(mResourceType);
            // Stored in the detect cache. run() checks only DownloadCacher for an existing record.
            mDetectUrlFileCacher.addOrUpdateFileInfo(detectUrlFileInfo);
            if (mOnDetectBigUrlFileListener != null) {
                mOnDetectBigUrlFileListener.onDetectNewDownloadFile(mAppId, fileName, mDownloadSaveDir, fileSize);
            }
        } catch (SocketException | SocketTimeoutException | UnknownHostException e) {
            e.printStackTrace();
            notifyFailed(FileDownloadFailStatus.TYPE_NETWORK_DENIED);
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailed(FileDownloadFailStatus.TYPE_URL_UNKNOW);
        } finally {
            // Null only when creating the connection threw.
            if (connection != null) {
                CloseConnectionTask closeConnectionTask = new CloseConnectionTask(connection, inputStream);
                if (mCloseConnectionEngine != null) {
                    mCloseConnectionEngine.execute(closeConnectionTask);
                } else {
                    closeConnectionTask.run();
                }
            }
        }
    }

    /**
     * 文件名取自 Content-Disposition 的 filename，没有时取重定向后地址的最后一段
     */
    private String getFileName(HttpURLConnection connection) throws Exception {
        // Example: 'attachment; filename="my game.apk"; size=10' gives 'my game.apk'. The text
        // after filename= is cut at the first ';', quotes are removed and the result is trimmed.
        String disposition = connection.getHeaderField("Content-Disposition");
        if (disposition != null) {
            int index = disposition.indexOf("filename=");
            if (index != -1) {
                String name = disposition.substring(index + "filename=".length()).split(";")[0].replace("\"", "").trim();
                if (!TextUtils.isEmpty(name)) {
                    // File.getName keeps only the last path segment, so a header value such as
                    // "x/y.apk" yields "y.apk".
                    return new File(name).getName();
                }
            }
        }
        URL url = connection.getURL();
        // Percent-escapes are decoded as UTF-8, so '/files/my%20game.apk' ends as 'my game.apk'. A
        // path ending in '/' yields an empty name, which run() reports as a file name error.
        String path = URLDecoder.decode(url.getPath(), "UTF-8");
        return path.substring(path.lastIndexOf('/') + 1).trim();
    }

    private void notifyExist() {
        if (mOnDetectBigUrlFileListener != null) {
            mOnDetectBigUrlFileListener.onDetectUrlFileExist(mAppId);
        }
    }

    private void notifyFailed(int failReason) {
        if (mOnDetectBigUrlFileListener != null) {
            mOnDetectBigUrlFileListener.onDetectUrlFileFailed(mAppId, failReason);
        }
    }
}
