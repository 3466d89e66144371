/*
 * Starts, pauses and tracks file downloads by id. start chooses one of three paths: resume a
 * stored DownloadFileInfo, build a record from a cached detection result, or run a
 * DetectUrlFileTask whose callbacks then start the download or report a failure. Each path that
 * succeeds reaches startInternal, which checks the network and the file on disk, then creates a
 * DownloaderTask, records it in mRunningDownloadTaskMap and runs it on the download engine. The
 * task's finish callback removes it again only if it is still the mapped entry. Pausing either
 * stops the live task or, with none, marks a still-downloading record as paused in the cacher.
 */
package com.brarano.manager;

import android.support.annotation.NonNull;

import com.brarano.bean.DownloadFileInfo;
import com.brarano.cacher.DetectUrlFileCacher;
import com.brarano.cacher.DownloadCacher;
import com.brarano.cacher.DownloadStatusObserver;
import com.brarano.contans.FileDownloadConfiguration;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.contans.FileDownloadStatus;
import com.brarano.listener.DownloadTask;
import com.brarano.listener.OnDetectBigUrlFileListener;
import com.brarano.listener.OnFileDownloadStatusListener;
import com.brarano.listener.OnStopFileDownloadTaskListener;
import com.brarano.listener.OnTaskRunFinishListener;
import com.brarano.task.DetectUrlFileTask;
import com.brarano.task.DownloaderTask;
import com.brarano.utils.DownloadFileUtil;
import com.brarano.utils.MyLog;
import com.brarano.utils.NetworkUtil;
import com.brarano.utils.UrlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTaskManager {
    private FileDownloadConfiguration mConfiguration;
    /**
     * Holds at most one task per appId. Puts and the finish-time check-then-remove both hold
     * mDownloadTaskLock, so a removal cannot slip between another thread's lookup and its put.
     */
    private Map<String, DownloaderTask> mRunningDownloadTaskMap = new ConcurrentHashMap<>();
    private final Object mDownloadTaskLock = new Object();
    private DownloadCacher mDownloadCacher;
    /**
     * Created here rather than passed in; it keeps detection results until
     * createAndStartByDetectUrlFile turns them into stored download records and removes them.
     */
    private DetectUrlFileCacher mDetectUrlFileCacher;
    private DownloadStatusObserver mDownloadStatusObserver;


    public DownloadTaskManager(FileDownloadConfiguration configuration,
                        DownloadCacher downloadCacher, DownloadStatusObserver downloadStatusObserver) {
        mConfiguration = configuration;
        MyLog.e("下载", "文件下载路径: " + mConfiguration.getFileDownloadDir());
        // The download directory is created if missing; a failed mkdirs is only logged, and
        // construction goes on.
        File file = new File(mConfiguration.getFileDownloadDir());
        if (!file.exists()) {
            boolean result = file.mkdirs();
            if (!result) {
                MyLog.e("下载", "文件夹创建失败: " + file.getPath());
            }
        }
        MyLog.e("下载", "文件是否存在: " + file.exists());
        mDownloadCacher = downloadCacher;
        mDetectUrlFileCacher = new DetectUrlFileCacher();
        mDownloadStatusObserver = downloadStatusObserver;
    }


    /**
     * Only resourceInfo is refreshed on an existing record before resuming; packgename, source and
     * resourceType are used only when no stored record exists.
     */
    public void start(final String packgename, final String url, final String appId, final int source, final String resourceInfo, final String resourceType) {
        MyLog.e("下载：", "点击下载--appId：" + appId);
        DownloadFileInfo downloadFileInfo = getDownloadFile(appId);
        // Order of precedence: a stored download record wins over a cached detection result, which
        // wins over a new detection.
        if (downloadFileInfo != null) {
            MyLog.e("下载：", "续传下载--appId：" + appId);
            downloadFileInfo.setResourceInfo(resourceInfo);
            startInternal(appId, downloadFileInfo);

        } else {
            MyLog.e("下载：", "获取下载文件信息--appId：" + appId);
            DownloadFileInfo detectUrlFileInfo = getDetectUrlFile(appId);
            if (detectUrlFileInfo != null) {
                MyLog.e("下载：", "信息已经缓存开始下载--appId：" + appId);
                createAndStartByDetectUrlFile(appId, detectUrlFileInfo);
            } else {
                MyLog.e("下载：", "信息没有缓存开始获取--appId：" + appId);
                detect(packgename, appId, url, source, resourceInfo, resourceType, new OnDetectBigUrlFileListener() {
                    @Override
                    public void onDetectUrlFileFailed(String appId, int failReason) {
                        MyLog.e("下载：", "获取下载信息失败code--" + failReason + "--appId: " + appId);
                        // This DownloadFileInfo is built from the start arguments with status
                        // DOWNLOAD_DETECT_ERROR only to carry details to the observer; it is not
                        // written to the cacher here.
                        DownloadFileInfo info = new DownloadFileInfo();
                        info.setPackgeName(packgename);
                        info.setResourceType(resourceType);
                        info.setmId(appId);
                        info.setTaskSource(source);
                        info.setResourceInfo(resourceInfo);
                        info.setmUrl(url);
                        info.setmStatus(FileDownloadStatus.DOWNLOAD_DETECT_ERROR);
                        notifyDownloadStatusFailed(appId, info, failReason);
                    }

                    @Override
                    public void onDetectUrlFileExist(String appId) {
                        MyLog.e("下载：", "本地已經存在緩存信息--appId: " + appId);
                        // The record is read again from the cacher; if it were null, startInternal
                        // would throw a NullPointerException on its first use of it.
                        startInternal(appId, getDownloadFile(appId));
                    }

                    @Override
                    public void onDetectNewDownloadFile(String appId, String fileName, String savedDir, long fileSize) {
                        MyLog.e("下载：", "获取缓存信息成功--appId: " + appId);
                        // createAndStart ignores the callback's fileName, savedDir and fileSize
                        // and re-reads the detection result from mDetectUrlFileCacher.
                        createAndStart(appId);
                    }
                });
            }
        }
    }

    /**
     * Deletes any file already at the detected path so a newly detected download does not reuse
     * old bytes; a failed delete is only logged. With no cached detection result, null is passed
     * on unchanged.
     */
    private void createAndStart(String appId) {
        DownloadFileInfo detectUrlFileInfo = getDetectUrlFile(appId);
        if (detectUrlFileInfo != null) {
            File file = new File(detectUrlFileInfo.getmFileDir());
            if (file.exists()) {
                boolean delete = file.delete();
                if (!delete) {
                    MyLog.e(getClass().getName(), file.getPath() + "删除失败");
                }
            }
        }
        createAndStartByDetectUrlFile(appId, detectUrlFileInfo);
    }

    private void createAndStartByDetectUrlFile(String appId, DownloadFileInfo detectUrlFileInfo) {
        // Only a record that DownloadFileUtil.isLegal accepts is started; otherwise the result is
        // only logged, the detection entry stays cached, and the observer hears nothing.
        DownloadFileInfo downloadFileInfo = mDownloadCacher.createDownloadFileInfo(detectUrlFileInfo);
        if (DownloadFileUtil.isLegal(downloadFileInfo)) {
            mDetectUrlFileCacher.removeDetectUrlFile(detectUrlFileInfo.getmId());
            // WAITING is set before startInternal, and that status is what lets startInternal
            // replace a task for this id that is still mapped but already stopped.
            downloadFileInfo.setmStatus(FileDownloadStatus.DOWNLOAD_STATUS_WAITING);
            mDownloadCacher.updateDownloadInfo(downloadFileInfo);
            mDownloadStatusObserver.onFileDownloadPrepared(downloadFileInfo);
            startInternal(appId, downloadFileInfo);
        } else {
            MyLog.e("下载", "detectUrlFileInfo是一个无效的对象");
        }
    }

    private void detect(String packgename, String appId, String url, int source, String resourceInfo, String resourceType, OnDetectBigUrlFileListener onDetectBigUrlFileListener) {
        MyLog.e("下载：", "获取下载信息检查url是否符合规格--appId：" + appId);
        // The cheap checks come first, URL form and then network; each reports failure
        // synchronously on the calling thread and returns before any task is built, so the waiting
        // notice is never sent for these cases.
        if (!UrlUtil.isUrl(url)) {
            MyLog.e("下载：", "url不符合规格,直接通知页面更新--appId：" + appId);
            onDetectBigUrlFileListener.onDetectUrlFileFailed(appId, FileDownloadFailStatus.TYPE_URL_ILLEGAL);
            return;
        }
        MyLog.e("下载：", "获取下载信息检查网络是否异常--appId：" + appId);
        if (!NetworkUtil.isNetworkAvailable(mConfiguration.getContext())) {
            MyLog.e("下载：", "网络异常,直接通知界面更新--appId：" + appId);
            onDetectBigUrlFileListener.onDetectUrlFileFailed(appId, FileDownloadFailStatus.TYPE_NETWORK_DENIED);
            return;
        }
        MyLog.e("下载：", "检查基本条件符合规格开始获取");
        if (mDownloadStatusObserver != null) {
            mDownloadStatusObserver.onFileDownloadStatusWaiting(appId);
        }
        DetectUrlFileTask detectUrlFileTask = new DetectUrlFileTask(packgename, appId, url, mConfiguration.getFileDownloadDir(),
                mDetectUrlFileCacher, mDownloadCacher, source, resourceInfo, resourceType);
        detectUrlFileTask.setOnDetectBigUrlFileListener(onDetectBigUrlFileListener);
        detectUrlFileTask.setCloseConnectionEngine(mConfiguration.getFileOperationEngine());
        detectUrlFileTask.setConnectTimeout(mConfiguration.getConnectTimeout());
        // Detection runs on the detect engine, separate from the download engine used by
        // startInternal; the file operation engine is passed only for closing connections.
        mConfiguration.getFileDetectEngine().execute(detectUrlFileTask);
    }

    private void startInternal(String appId, DownloadFileInfo downloadFileInfo) {
        MyLog.e("下载：", "检查网络--appId：" + appId);
        // Without network the stored record is marked ERROR and saved before the failure is
        // reported, so the cacher and observers agree on the status.
        if (!NetworkUtil.isNetworkAvailable(mConfiguration.getContext())) {
            MyLog.e("下载：", "网络异常返回网络异常--appId：" + appId);
            downloadFileInfo.setmStatus(FileDownloadStatus.DOWNLOAD_STATUS_ERROR);
            mDownloadCacher.updateDownloadInfo(downloadFileInfo);
            notifyDownloadStatusFailed(appId, downloadFileInfo, FileDownloadFailStatus.TYPE_NETWORK_DENIED);
            return;
        }
        MyLog.e("下载：", "检查文件，大小，空间是否异常--appId：" + appId);
        File file = new File(downloadFileInfo.getmFileDir());
        // When the file on disk is gone, stored progress is reset to 0 and the cacher's
        // child-thread data for the id is cleared, so the record no longer claims bytes that no
        // longer exist.
        if (!file.exists()) {
            MyLog.e("下载：", "检查到文件已经被删除,更新下载文件大小重新下载--appId：" + appId);
            downloadFileInfo.setmDownloadedSize(0);
            mDownloadCacher.updateDownloadInfo(downloadFileInfo);
            mDownloadCacher.clearChildThread("" + downloadFileInfo.getmId());
        }
        // A new task is made when none is tracked, or when status is 1 and the tracked one is
        // stopped; the new task then replaces the old entry in the map. A live task is kept, so a
        // second start of a waiting download makes no second task.
        if (getRunningDownloadTask(appId) == null || (downloadFileInfo.getmStatus() == FileDownloadStatus.DOWNLOAD_STATUS_WAITING
                && getRunningDownloadTask(appId).isStopped())) {
            final DownloaderTask downloadTask = new DownloaderTask(downloadFileInfo, mDownloadCacher, mDownloadStatusObserver);
            downloadTask.setCloseConnectionEngine(mConfiguration.getFileOperationEngine());
            downloadTask.setOnTaskRunFinishListener(new OnTaskRunFinishListener() {
                @Override
                public void onTaskRunFinish() {
                    synchronized (mDownloadTaskLock) {
                        // Identity check: if task A was replaced by task B for the same id and A
                        // finishes later, A sees B in the map and leaves it, so only B's own
                        // finish removes B.
                        if (mRunningDownloadTaskMap.get(downloadTask.getappId()) == downloadTask) {
                            mRunningDownloadTaskMap.remove(downloadTask.getappId());
                        }
                    }
                }
            });
            synchronized (mDownloadTaskLock) {
                mRunningDownloadTaskMap.put(downloadTask.getappId(), downloadTask);
            }
            // The task is put in the map before it is executed, so its finish callback can never
            // run before the put and leave a finished task behind.
            mConfiguration.getFileDownloadEngine().execute(downloadTask);
        }
    }

    private void notifyDownloadStatusFailed(String appId, @NonNull DownloadFileInfo downloadFileInfo, int failReason) {
        // A tracked task is paused before the observer is told, so a failure report never comes
        // while the task is still marked running here.
        if (mRunningDownloadTaskMap.get(appId) != null) {
            pause(appId);
        }
        FileDownloadFailStatus failStatus = new FileDownloadFailStatus(failReason);
        mDownloadStatusObserver.onFileDownloadStatusFailed(appId, downloadFileInfo, failStatus);
    }

    /**
     * 暂停下载任务
     */
    public void pause(final String appId) {
        final DownloadTask downloadTask = getRunningDownloadTask(appId);
        MyLog.e("downloadTask  ", downloadTask + "");
        // A live task is asked to stop; a missing or already stopped task falls through to a
        // direct status update in the cacher.
        if (downloadTask != null && !downloadTask.isStopped()) {
            downloadTask.stop();
        } else {
            DownloadFileInfo downloadFileInfo = getDownloadFile(appId);
            // With nothing running, a record still in a downloading status is stored as PAUSED, so
            // the saved status does not claim a download that no task is doing; exceptions from
            // the update are printed and swallowed.
            if (DownloadFileUtil.isDownloadingStatus(downloadFileInfo)) {
                try {
                    mDownloadCacher.updateStatus(appId, FileDownloadStatus.DOWNLOAD_STATUS_PAUSED,0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 暂停所有的下载任务
     */
    public void pauseAll() {
        Set<String> keySet = mRunningDownloadTaskMap.keySet();
        // Each id is paused by key, so it gets the same stop-or-mark-paused handling as a single
        // pause call.
        for (int i = 0; i < keySet.size(); i++) {
            pause(new ArrayList<>(keySet).get(i));
        }
    }

    /**
     * 不同的是,这个需要监听下载任务是否被停止
     */
    void pauseInternal(final String appId, final OnStopFileDownloadTaskListener onStopFileDownloadTaskListener) {
        final DownloadTask downloadTask = getRunningDownloadTask(appId);
        if (downloadTask != null && !downloadTask.isStopped()) {
            // The forwarding listener is installed before stop() is called, so a stop that reports
            // back at once is not missed; it tolerates a null caller listener.
            downloadTask.setOnStopFileDownloadTaskListener(new OnStopFileDownloadTaskListener() {
                @Override
                public void onStopFileDownloadTaskSucceed(String id) {
                    if (onStopFileDownloadTaskListener != null) {
                        onStopFileDownloadTaskListener.onStopFileDownloadTaskSucceed(id);
                    }
                }

                @Override
                public void onStopFileDownloadTaskFailed(String id) {
                    if (onStopFileDownloadTaskListener != null) {
                        onStopFileDownloadTaskListener.onStopFileDownloadTaskFailed(id);
                    }
                }
            });
            downloadTask.stop();
        } else {
            // With no live task, the same paused marking as in pause is done, then failure is
            // reported synchronously with appId, so the caller always gets exactly one callback
            // from this branch.
            DownloadFileInfo downloadFileInfo = getDownloadFile(appId);
            if (DownloadFileUtil.isDownloadingStatus(downloadFileInfo)) {
                try {
                    mDownloadCacher.updateStatus(appId, FileDownloadStatus.DOWNLOAD_STATUS_PAUSED,0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (onStopFileDownloadTaskListener != null) {
                onStopFileDownloadTaskListener.onStopFileDownloadTaskFailed(appId);
            }
        }


    }


    /**
     * Package-private for DownloadDeleteManager; returns the mapped task even if it has already
     * stopped, or null when none is tracked.
     */
    DownloadTask getRunningDownloadTask(String appId) {
        return mRunningDownloadTaskMap.get(appId);
    }

    private DownloadFileInfo getDetectUrlFile(String appId) {
        return mDetectUrlFileCacher.getDetectFileInfo(appId);
    }

    private DownloadFileInfo getDownloadFile(String appId) {
        return mDownloadCacher.getDownloadFile(appId);
    }

    /**
     * Listener registration is delegated to the shared observer, which receives every status
     * notification sent from this manager.
     */
    public void registerDownloadStatusListener(OnFileDownloadStatusListener onFileDownloadStatusListener) {
        mDownloadStatusObserver.addOnFileDownloadStatusListener(onFileDownloadStatusListener);
    }

    public void unregisterDownloadStatusListener(OnFileDownloadStatusListener onFileDownloadStatusListener) {
        mDownloadStatusObserver.removeOnFileDownloadStatusListener(onFileDownloadStatusListener);
    }

}
