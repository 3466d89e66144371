/*
 * Reports whether deleting a download record succeeded. MainThreadHelper relays either result to
 * the main thread by posting to a Handler on the main looper, so a worker thread can report
 * without calling the listener itself.
 */
package com.brarano.listener;

import android.os.Handler;
import android.os.Looper;

import com.brarano.bean.DownloadFileInfo;

/**
 * 删除下载文件的结果监听
 */
public interface OnDeleteDownloadFileListener {

    void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileDeleted);

    void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo);

    /**
     * 在主线程中回调监听器
     */
    class MainThreadHelper {

        /**
         * Created when the class is first used, and bound to the main looper whatever thread loads
         * it.
         */
        private static final Handler sHandler = new Handler(Looper.getMainLooper());

        public static void onDeleteDownloadFileSuccess(final DownloadFileInfo downloadFileDeleted, final OnDeleteDownloadFileListener listener) {
            // The call returns at once and the listener runs later on the main thread. run() calls
            // the listener without a null check, so callers must pass one.
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDeleteDownloadFileSuccess(downloadFileDeleted);
                }
            });
        }

        public static void onDeleteDownloadFileFailed(final DownloadFileInfo downloadFileInfo, final OnDeleteDownloadFileListener listener) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDeleteDownloadFileFailed(downloadFileInfo);
                }
            });
        }
    }
}
