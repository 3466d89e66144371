/*
 * Callback told, by download id, whether stopping a download task succeeded or failed.
 */
package com.brarano.listener;

public interface OnStopFileDownloadTaskListener {
    void onStopFileDownloadTaskSucceed(String id);

    void onStopFileDownloadTaskFailed(String id);
}
