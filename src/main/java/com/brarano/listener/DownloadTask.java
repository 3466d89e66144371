/*
 * A download job that runs, can be stopped, and reports through two settable listeners when a stop
 * ends and when its run finishes.
 */
package com.brarano.listener;

public interface DownloadTask extends Runnable, Stoppable{
    boolean isStopped();
    /**
     * 停止下载文件任务
     */
    void stop();

    /**
     * 只在暂停下载任务时使用
     */
    void setOnStopFileDownloadTaskListener(OnStopFileDownloadTaskListener listener);

    void setOnTaskRunFinishListener(OnTaskRunFinishListener listener);
}
