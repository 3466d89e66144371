/*
 * Defines the callbacks a download reports as it moves through its states, and MainThreadHelper
 * wraps each one so a worker thread can post it to the main thread. Every helper posts a Runnable
 * to one shared main-looper Handler. Callbacks therefore reach the listener in the order they were
 * posted, and only after the posting call has returned. None of the helpers checks the listener
 * for null.
 */
package com.brarano.listener;

import android.os.Handler;
import android.os.Looper;

import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadFailStatus;

/**
 * 下载状态监听，回调顺序：等待、准备好、下载中、暂停/完成/失败
 */
public interface OnFileDownloadStatusListener {

    void onFileDownloadStatusWaiting(String appId);

    void onFileDownloadPrepared(DownloadFileInfo downloadFileInfo);

    /**
     * @param downloadSpeed 下载速度，KB/s
     * @param remainingTime 剩余时间，秒，未知时为-1
     */
    void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, int downloadSpeed, long remainingTime);

    void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusFailed(String appId, DownloadFileInfo downloadFileInfo, FileDownloadFailStatus failStatus);

    /**
     * 在主线程中回调监听器
     */
    class MainThreadHelper {

        private static final Handler sHandler = new Handler(Looper.getMainLooper());

        public static void onFileDownloadStatusWaiting(final String appId, final OnFileDownloadStatusListener listener) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFileDownloadStatusWaiting(appId);
                }
            });
        }

        /**
         * Forwards to onFileDownloadPrepared; this helper and the listener method differ only in
         * name.
         */
        public static void onFileDownloadStatusPrepared(final DownloadFileInfo downloadFileInfo, final OnFileDownloadStatusListener listener) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFileDownloadPrepared(downloadFileInfo);
                }
            });
        }

        /**
         * Speed and remaining time are captured as values at posting time. downloadFileInfo is
         * passed as a reference, so the listener sees whatever that object holds when the Runnable
         * runs on the main thread.
         */
        public static void onFileDownloadStatusDownloading(final DownloadFileInfo downloadFileInfo, final int downloadSpeed,
                                                           final long remainingTime, final OnFileDownloadStatusListener listener) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFileDownloadStatusDownloading(downloadFileInfo, downloadSpeed, remainingTime);
                }
            });
        }

        public static void onFileDownloadStatusPaused(final DownloadFileInfo downloadFileInfo, final OnFileDownloadStatusListener listener) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFileDownloadStatusPaused(downloadFileInfo);
                }
            });
        }

        public static void onFileDownloadStatusCompleted(final DownloadFileInfo downloadFileInfo, final OnFileDownloadStatusListener listener) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFileDownloadStatusCompleted(downloadFileInfo);
                }
            });
        }

        public static void onFileDownloadStatusFailed(final String appId, final DownloadFileInfo downloadFileInfo,
                                                      final FileDownloadFailStatus failStatus, final OnFileDownloadStatusListener listener) {
            // appId is passed separately from downloadFileInfo, and both reach the listener
            // exactly as given together with failStatus.
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFileDownloadStatusFailed(appId, downloadFileInfo, failStatus);
                }
            });
        }
    }
}
