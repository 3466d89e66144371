/*
 * Callback with no arguments; DownloadTaskManager uses it to drop a finished task from its
 * running-task map.
 */
package com.brarano.listener;

public interface OnTaskRunFinishListener {
    void onTaskRunFinish();
}
