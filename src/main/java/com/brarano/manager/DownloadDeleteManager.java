/*
 * Deletes one download by id. If DownloadTaskManager tracks a task for that id that has not
 * stopped, the task is first paused through pauseInternal, and the delete is queued from the stop
 * callback whether the stop succeeded or failed. Otherwise the delete is queued at once. The
 * deletion itself runs as a DeleteDownloadFileTask on the shared executor, carrying the caller's
 * listener and the status observer. All four fields are set once in the constructor and never
 * reassigned.
 */
package com.brarano.manager;

import com.brarano.cacher.DownloadCacher;
import com.brarano.cacher.DownloadStatusObserver;
import com.brarano.listener.DownloadTask;
import com.brarano.listener.OnDeleteDownloadFileListener;
import com.brarano.listener.OnStopFileDownloadTaskListener;
import com.brarano.task.DeleteDownloadFileTask;
import com.brarano.utils.MyLog;

import java.util.concurrent.ExecutorService;

public class DownloadDeleteManager {
    private DownloadTaskManager mDownloadManager;
    private DownloadCacher mDownloadCacher;
    private DownloadStatusObserver mDownloadStatusObserver;
    private ExecutorService mTaskEngine;

    public DownloadDeleteManager(ExecutorService taskEngine, DownloadCacher downloadCacher,
                                 DownloadTaskManager downloadControl,
                                 DownloadStatusObserver downloadStatusObserver) {
        this.mTaskEngine = taskEngine;
        this.mDownloadCacher = downloadCacher;
        this.mDownloadManager = downloadControl;
        this.mDownloadStatusObserver = downloadStatusObserver;
    }

    /**
     * 删除单个文件
     */
    private void singleDeleteInternal(String appId, OnDeleteDownloadFileListener onDeleteDownloadFileListener) {
        // A fresh task is built for each call and queued on mTaskEngine, so the delete runs off
        // the calling thread and this method returns before it finishes.
        DeleteDownloadFileTask deleteDownloadFileTask = new DeleteDownloadFileTask(appId, mDownloadCacher);
        deleteDownloadFileTask.setOnDeleteDownloadFileListener(onDeleteDownloadFileListener);
        deleteDownloadFileTask.setOnDownloadFileListener(mDownloadStatusObserver);
        mTaskEngine.execute(deleteDownloadFileTask);
    }

    public void delete(final String appId, final OnDeleteDownloadFileListener onDeleteDownloadFileListener) {
        MyLog.e("删除：", "开始删除文件");
        boolean isrun;
        // isrun ends up true only when a task is tracked for appId and has not stopped; a tracked
        // but already stopped task is treated like no task.
        DownloadTask task = mDownloadManager.getRunningDownloadTask(appId);
        if (task == null) {
            isrun = false;
        } else {
            if (!task.isStopped()) {
                isrun = true;
            } else {
                isrun = false;
            }
        }
        MyLog.e("删除：", "看文件是否正在下载：" + isrun);
        if (!isrun) {
            MyLog.e("删除：", "没有在下载,直接删除");
            singleDeleteInternal(appId, onDeleteDownloadFileListener);
        } else {
            MyLog.e("删除：", "正在下載,先暂停任务");
            // The delete is deferred into the stop callback, so it is queued only after
            // pauseInternal reports back; when pauseInternal finds no live task it reports failure
            // synchronously, and the delete still follows.
            mDownloadManager.pauseInternal(appId, new OnStopFileDownloadTaskListener() {
                @Override
                public void onStopFileDownloadTaskSucceed(String id) {
                    MyLog.e("删除：", "暂停任务成功");
                    singleDeleteInternal(id, onDeleteDownloadFileListener);
                }

                @Override
                public void onStopFileDownloadTaskFailed(String id) {
                    MyLog.e("删除：", "暂停任务失败");
                    // A failed stop still leads to the delete being queued, so the caller's
                    // request is never dropped because of the pause outcome.
                    singleDeleteInternal(id, onDeleteDownloadFileListener);
                }
            });
        }
    }
}
