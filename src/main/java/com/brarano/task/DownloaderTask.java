/*
 * Coordinates one file download: it loads or creates the per-range records, starts one
 * DownloaderThread per range, then polls them about once a second, draining each thread's byte
 * count into its range record and into the file's status, speed and remaining time. When every
 * thread reports stopped, it takes a last count and waits for the threads to clear their running
 * flags. It then picks an overall FinishState from theirs and reports it once to the status
 * listener. stop may be called from another thread: it sets the shared stop flag that the poll
 * loop checks, and before run has built the threads it finishes the task at once.
 */
package com.brarano.task;

import com.brarano.bean.ChildThreadInfo;
import com.brarano.bean.DownloadFileInfo;
import com.brarano.bean.FinishState;
import com.brarano.cacher.DownloadCacher;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.contans.FileDownloadStatus;
import com.brarano.listener.DownloadTask;
import com.brarano.listener.OnFileDownloadStatusListener;
import com.brarano.listener.OnStopFileDownloadTaskListener;
import com.brarano.listener.OnTaskRunFinishListener;
import com.brarano.utils.MyLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Controller of all downloading threads
 */
public class DownloaderTask implements DownloadTask {

    private static final int MAX_RETRY = 2;

    /**
     * Overall result. It stays null until run ends or a progress update throws, and
     * notifyTaskFinish treats null as paused.
     */
    private FinishState mFinishState;
    private int retryTimes = 0;

    /**
     * 子线程数组
     */
    private DownloaderThread[] mChildThreads;
    /**
     * Handed to each DownloaderThread so it can close its connection on this executor; when this
     * is null the threads close it inline.
     */
    private ExecutorService mCloseConnectionEngine;
    private DownloadFileInfo mDownloadFileInfo;

    private DownloadCacher mDownloadCacher;
    private OnTaskRunFinishListener mOnTaskRunFinishListener;

    /**
     * 标志任务是否停止
     */
    private boolean mTaskIsStop = true;
    /**
     * The last five per-tick speed samples in KB; notifyStatusDownloading averages them, so the
     * reported speed is smoothed over up to five ticks.
     */
    private final LimitQueue<Integer> mSpeedQueue = new LimitQueue<>(5);

    /**
     * Cleared after its first call, so a registered stop listener hears from the task at most
     * once.
     */
    private OnStopFileDownloadTaskListener mOnStopFileDownloadTaskListener;
    private CloseConnectionTask closeConnectionTask;
    /** 标志是否通知任务完成了 */
    private AtomicBoolean mIsNotifyTaskFinish = new AtomicBoolean(false);

    private OnFileDownloadStatusListener mOnFileDownloadStatusListener;




    /**
     * Marks the file as waiting in the cache and tells the listener it is prepared before clearing
     * the stop flag, so the task is live from construction. A failed cache write is only printed.
     * The listener is called without a null check.
     */
    public DownloaderTask(DownloadFileInfo downloadFileInfo, DownloadCacher downloadCacher, OnFileDownloadStatusListener downloadStatusListener) {
        mDownloadFileInfo = downloadFileInfo;
        mDownloadCacher = downloadCacher;
        mOnFileDownloadStatusListener = downloadStatusListener;
        try {
            this.mDownloadCacher.updateStatus(downloadFileInfo.getmId(), FileDownloadStatus.DOWNLOAD_STATUS_WAITING, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mOnFileDownloadStatusListener.onFileDownloadPrepared(downloadFileInfo);
        mTaskIsStop = false;
    }

    @Override
    public void setOnTaskRunFinishListener(OnTaskRunFinishListener onTaskRunFinishListener) {
        mOnTaskRunFinishListener = onTaskRunFinishListener;
    }

    public void setCloseConnectionEngine(ExecutorService taskEngine) {
        this.mCloseConnectionEngine = taskEngine;
    }

    /**
     * 获取当前正在下载的文件信息
     */
    private DownloadFileInfo getDownloadFile() {
        // Re-reads the record from the cache rather than returning mDownloadFileInfo, so listeners
        // see what was persisted. Returns null when there is no cacher.
        return mDownloadCacher == null ? null : mDownloadCacher.getDownloadFile(mDownloadFileInfo.getmId());
    }




    @Override
    public void run() {


        // stop arrived before run started, so this reports the paused finish. If stop already
        // reported it, the once flag in notifyTaskFinish keeps listeners from hearing it twice.
        if (mTaskIsStop) {
            stopInternalImpl(0);
        } else {

            //从数据库中获取下载子线程信息。
            List<ChildThreadInfo> childThreadInfoList = mDownloadCacher.getChildThreadFromDB(mDownloadFileInfo.getmId()+"");
            // With no stored ranges, the cacher splits the file. If that also yields null, run
            // returns without starting threads or reporting any finish.
            if (childThreadInfoList == null || childThreadInfoList.isEmpty()) {
                childThreadInfoList = mDownloadCacher.createChildThreads(mDownloadFileInfo);
                if(childThreadInfoList == null){
                    return;
                }
            }

            // When the file total is zero or less, each range is rewound to its initial position
            // with zero progress and persisted, so every thread starts its range from the
            // beginning.
            if(mDownloadFileInfo.getmDownloadedSize() <= 0){
                for (ChildThreadInfo info : childThreadInfoList){
                    info.setStartPos(info.getInitPos());
                    info.setDownloadedSize(0);
                    mDownloadCacher.updateChildThread(info);
                }
            }

            DownloaderThread childThread;
            mChildThreads = new DownloaderThread[childThreadInfoList.size()];
            for (int i = 0; i < childThreadInfoList.size(); i++) {
                // Each thread is started before it is stored, which is why stopChild skips null
                // slots while the array fills.
                childThread = new DownloaderThread(mDownloadFileInfo, childThreadInfoList.get(i), mDownloadCacher);
                childThread.setCloseConnectionEngine(mCloseConnectionEngine);
                childThread.start();
                mChildThreads[i] = childThread;
            }

            // 每秒回调一次
            while (!isTaskStopped()) {

                // Once a stop is requested, it is repeated on every tick until each thread reports
                // stopped.
                if (mTaskIsStop) {
                    stopChild();
                }
                int blockIncr, increaseSize = 0;
                // getIncreaseSize drains each counter to zero, so each byte is counted in exactly
                // one tick, and notifyChild moves the range forward by it. Example: threads adding
                // 300 KB and 200 KB give increaseSize 307200 + 204800 = 512000.
                for (DownloaderThread child : mChildThreads) {
                    blockIncr = child.getIncreaseSize();
                    notifyChild(child.getChildThreadInfo(), blockIncr);
                    increaseSize += blockIncr;
                }
                notifyStatusDownloading(increaseSize);

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }


            // 统计子线程停止后最后一次的增长
            int blockIncr, increaseSize = 0;
            // Bytes saved between the last tick and the stop would otherwise never reach the range
            // records; this sum is also passed on as the finish increase.
            for (DownloaderThread downloaderThread : mChildThreads) {
                blockIncr = downloaderThread.getIncreaseSize();
                notifyChild(downloaderThread.getChildThreadInfo(), blockIncr);
                increaseSize += blockIncr;
            }

            MyLog.e("最后一次增长", increaseSize + "");

            // 等待任务停止
            while (isTaskRunning()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            mFinishState = getFinishState();

            // The run-finish listener is told before the status listener, the same order stop uses
            // when no threads exist.
            if(mOnTaskRunFinishListener != null){
                mOnTaskRunFinishListener.onTaskRunFinish();
            }
            stopInternalImpl(increaseSize);
        }
    }

    /**
     * 下载中状态
     * @param increaseSize 自从上次回调，到这次回调之间，总增长量
     */
    private boolean notifyStatusDownloading(int increaseSize) {
        boolean isSuccess;

        try {
            // 更新进度
            mDownloadCacher.updateStatus(mDownloadFileInfo.getmId(), FileDownloadStatus.DOWNLOAD_STATUS_DOWNLOADING, increaseSize);
            long remainingTime = -1;
            // Called about once a second, so the byte delta read as KB works as a KB/s rate: 51200
            // bytes gives 50.
            int speed = (int) (increaseSize / 1024D);
            // offer returns true on every path here, so the average is always taken: samples 40,
            // 50 and 60 give 50.
            if (mSpeedQueue.offer(speed)) {
                // 速度
                int totalSpeed = 0;
                for (int spee : mSpeedQueue) {
                    totalSpeed += spee;
                }
                totalSpeed /= mSpeedQueue.size();
                speed = totalSpeed;
                MyLog.e(mSpeedQueue.size() + "秒内平均速度", totalSpeed + "");
            }

            // 剩余时间
            if (speed > 0) {
                // Remaining bytes over the speed in KB/s give seconds: 1,024,000 bytes left at 50
                // KB/s is 1000 / 50 = 20. remainingTime stays -1 when the speed or the remainder
                // is zero or less.
                long fileLength = mDownloadFileInfo.getmFileSize() - mDownloadFileInfo.getmDownloadedSize();
                if (fileLength > 0) {
                    // 剩余总时间
                    remainingTime = (long) (fileLength / 1024.0 / speed);
                }
            }

            // Each tick counts as one elapsed second.
            mDownloadFileInfo.setmPastTime(mDownloadFileInfo.getmPastTime() + 1);
            mDownloadFileInfo.setmInstantSpeed(speed + "");
            mDownloadCacher.updateDownloadInfo(mDownloadFileInfo);

            // No downloading callback is sent once a stop has been requested.
            if (mOnFileDownloadStatusListener != null && !mTaskIsStop) {
                mOnFileDownloadStatusListener.onFileDownloadStatusDownloading(mDownloadFileInfo, speed, remainingTime);
            }

            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            // A cache failure records an unknown-URL failure and returns false.
            mFinishState = new FinishState(FileDownloadFailStatus.TYPE_URL_UNKNOW, new FileDownloadFailStatus(FileDownloadFailStatus.TYPE_URL_UNKNOW));
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 根据结束状态更新缓存并通知监听器
     * @param increaseSize 在此次任务结束前，下载的增长大小
     */
    private void notifyTaskFinish(int increaseSize) {

        // With no finish state recorded (for example, stop before any thread ran), the task counts
        // as paused.
        if (mFinishState == null) {
            mFinishState = new FinishState(FileDownloadStatus.DOWNLOAD_STATUS_PAUSED);
        }
        int status = mFinishState.status;
        // Paused and completed totals are written on every call. Failure statuses are stored as
        // paused inside the guarded branch below.
        switch (status) {
            case FileDownloadStatus.DOWNLOAD_STATUS_PAUSED:
            case FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED:
                try {
                    mDownloadCacher.updateStatus(mDownloadFileInfo.getmId(), status, increaseSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // mIsNotifyTaskFinish.compareAndSet lets only the first call report paused, completed or
        // the failure group, so repeated stopInternalImpl calls from stop and run do not notify
        // twice.
        switch (status) {
            case FileDownloadStatus.DOWNLOAD_STATUS_ERROR:
            // DownloaderThread builds its failure states with TYPE_URL_UNKNOW as the first
            // argument, so these fail codes share the error branch.
            case FileDownloadFailStatus.TYPE_BAD_HTTP_RESPONSE_CODE:
            case FileDownloadFailStatus.TYPE_URL_UNKNOW:
                if (mOnFileDownloadStatusListener != null && mIsNotifyTaskFinish.compareAndSet(false, true)) {
                    try {
                        MyLog.e("非缓存大小:", ""+mDownloadFileInfo.getmDownloadedSize());
                        DownloadFileInfo fileInfo = mDownloadCacher.getDownloadFile(mDownloadFileInfo.getmId());
                        MyLog.e("更新数据 下载大小",  "已下载: "+fileInfo.getmDownloadedSize()+ "  增长多少"+increaseSize+"   总大小 "+mDownloadFileInfo.getmFileSize());

                        // A failed download is stored as paused with its final increase; listeners
                        // then get paused followed by failed.
                        mDownloadCacher.updateStatus(getappId(), FileDownloadStatus.DOWNLOAD_STATUS_PAUSED, increaseSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    mOnFileDownloadStatusListener.onFileDownloadStatusPaused(getDownloadFile());

                    FileDownloadFailStatus failReason = mFinishState.failReason;
                    // A missing reason falls back to unknown URL.
                    if(failReason == null){
                        failReason = new FileDownloadFailStatus(FileDownloadFailStatus.TYPE_URL_UNKNOW);
                    }
                    mOnFileDownloadStatusListener.onFileDownloadStatusFailed(getappId(), getDownloadFile(),failReason);

                }
                break;
            case FileDownloadStatus.DOWNLOAD_STATUS_PAUSED:
                if (mOnFileDownloadStatusListener != null && mIsNotifyTaskFinish.compareAndSet(false, true)) {
                    DownloadFileInfo fileInfo = getDownloadFile();
                    mOnFileDownloadStatusListener.onFileDownloadStatusPaused(fileInfo);
                }
                break;
            case FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED:
                if (mOnFileDownloadStatusListener != null && mIsNotifyTaskFinish.compareAndSet(false, true)) {
                    DownloadFileInfo fileInfo = getDownloadFile();
                    // 如果文件下载完以后，文件名后缀还是kpk，则改下文件名，改数据库中后缀
                    if(fileInfo.getmFileName().endsWith(".kpk")){
                        // String.replace changes every occurrence, so "a.kpk" becomes "a.zip", and
                        // a ".kpk" in the directory part of the path is replaced too.
                        String newFileName = fileInfo.getmFileName().replace(".kpk", ".zip");
                        String newFilePath = fileInfo.getmFileDir().replace(".kpk", ".zip");

                        File file = new File(fileInfo.getmFileDir());

                        boolean isOk = false;

                        if(file != null && file.exists()){
                            isOk = file.renameTo(new File(newFilePath));
                        }

                        // The cached name and path change only after the rename on disk succeeds,
                        // so the record keeps naming the file that exists.
                        if(isOk){
                            fileInfo.setmFileName(newFileName);
                            fileInfo.setmFileDir(newFilePath);
                            mDownloadCacher.updateDownloadInfo(fileInfo);
                        }
                    }
                    // Re-read from the cache so the listener sees the renamed record.
                    mOnFileDownloadStatusListener.onFileDownloadStatusCompleted(getDownloadFile());
                }
                break;
            // Reports with the in-memory info and does not consult the once flag, so each call
            // that reaches this case notifies.
            case FileDownloadFailStatus.TYPE_URL_CHANGE:
                FileDownloadFailStatus failReason = mFinishState.failReason;
                if(failReason == null){
                    failReason = new FileDownloadFailStatus(FileDownloadFailStatus.TYPE_URL_CHANGE);
                }
                mOnFileDownloadStatusListener.onFileDownloadStatusFailed(getappId(), mDownloadFileInfo, failReason);
                break;
            default:
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 控制逻辑
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean isStopped() {
        return mTaskIsStop;
    }

    @Override
    public void stop() {
        mTaskIsStop = true;
        // Before run has made workers there is nothing to stop, so finishing is reported at once;
        // otherwise the run loop reports it after the workers end. A task still waiting in the
        // queue also reports its run finished, so the manager drops it and a new start can run.
        if (mChildThreads != null) {
            stopChild();
        } else {
            if (mOnTaskRunFinishListener != null) {
                mOnTaskRunFinishListener.onTaskRunFinish();
            }
            stopInternalImpl(0);
        }
    }

    /**
     * Sets the flag too, so a stop issued from the poll loop also marks the task stopped. Null
     * slots are threads run has not stored yet.
     */
    void stopChild() {
        mTaskIsStop = true;
        for (DownloaderThread child : mChildThreads) {
            if (child != null) {
                child.stopDown();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 内部方法
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 更新子线程的下载进度
     *
     * @param childThreadInfo 子线程信息
     * @param incrSize        本次长度
     */
    private void notifyChild(ChildThreadInfo childThreadInfo, int incrSize) {

        // Progress is clamped to the block: 900 done plus 200 new in a 1000-byte block gives 1000.
        // startPos becomes initPos plus progress, so with initPos 5000 and 1000 done the next
        // request starts at 6000.
        long nowDownLoaded = childThreadInfo.getDownloadedSize(), blockSize = childThreadInfo.getBlockSize();
        if (nowDownLoaded + incrSize <= blockSize) {
            nowDownLoaded += incrSize;
        } else {
            nowDownLoaded = blockSize;
        }
        // 本地增长
        childThreadInfo.setDownloadedSize(nowDownLoaded);
        // 开始移动指针
        childThreadInfo.setStartPos(childThreadInfo.getDownloadedSize() + childThreadInfo.getInitPos());

        // 写入缓存
        mDownloadCacher.updateChildThread(childThreadInfo);
    }

    /**
     * Runs the finish report, then the stop listener. It can run twice (stop before run, then run
     * itself), and the once flag plus the listener clearing keep notifications single.
     */
    private void stopInternalImpl(int increaseSize) {
        mTaskIsStop = true;
        MyLog.e("下载：","暂停下载任务");
        notifyTaskFinish(increaseSize);

        notifyStopTaskSucceedIfNecessary();
    }


    public String getappId() {
        return mDownloadFileInfo.getmId();
    }


    ///////////////////////////////////////////////////////////////////////////
    // 监听器逻辑
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void setOnStopFileDownloadTaskListener(OnStopFileDownloadTaskListener onStopFileDownloadTaskListener) {
        mOnStopFileDownloadTaskListener = onStopFileDownloadTaskListener;
    }

    /**
     * 通知取消任务监听器，任务是成功的
     */
    private void notifyStopTaskSucceedIfNecessary() {
        if (mOnStopFileDownloadTaskListener != null) {
            mOnStopFileDownloadTaskListener.onStopFileDownloadTaskSucceed(getappId());
            mOnStopFileDownloadTaskListener = null;
        }
    }

    /**
     * 通知取消任务监听器，任务是失败的
     */
    private void notifyStopTaskFailedIfNecessary() {
        // Shares the listener field with the success path, so whichever of the two runs first is
        // the only one delivered.
        if (mOnStopFileDownloadTaskListener != null) {
            mOnStopFileDownloadTaskListener.onStopFileDownloadTaskFailed(getappId());
            mOnStopFileDownloadTaskListener = null;
        }
    }

    /**
     * 查看子任务中，是否有正在运行的
     */
    boolean isTaskRunning() {
        // With no threads, the task counts as not running.
        for (DownloaderThread childThread : mChildThreads) {
            if (childThread.isRunning()) {
                return true;
            }
        }
        return false;
    }

    boolean isTaskStopped() {
        // Asking each thread also makes it re-stop a saver that is still active. With no threads,
        // this returns true.
        for (DownloaderThread childThread : mChildThreads) {
            if (!childThread.isStopped()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取总体的状态
     */
    FinishState getFinishState() {
        // Picks the non-completed thread with the smallest stop timestamp (ties go to the later
        // thread); if there is none, the result is completed. Example: A completed, B paused at
        // 200 and C failed at 100 give C's failure. Reading a thread's state turns a null one into
        // paused.
        DownloaderThread chooseChild = null;
        for (DownloaderThread child : mChildThreads) {
            MyLog.e("获取线程"+child.getId()+"停止状态：",child.getFinishState().status +"");
            if (chooseChild == null) {
                chooseChild = child.getFinishState().status != FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED
                        ? child
                        : null;
            } else {
                if (chooseChild.getTimeStap() >= child.getTimeStap()) {
                    chooseChild = child.getFinishState().status == FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED
                            ? chooseChild
                            : child;
                }
            }
        }

        FinishState finishState;
        if (chooseChild == null) {
            finishState = new FinishState(FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED);
        } else {
            MyLog.e("得到的FinishState ：", chooseChild.getFinishState().status+"");
            finishState = chooseChild.getFinishState();
        }
        return finishState;
    }

    /**
     * 把单任务的下载信息转换成一个子线程信息
     *
     * @param downloadFileInfo 单任务
     * @return 子线程信息，保存失败时为null
     */
    private ChildThreadInfo compatibleTask(DownloadFileInfo downloadFileInfo) {
        // Builds one range spanning the whole file and resuming at the downloaded size: 0 to
        // fileSize with start 400 when 400 bytes are done. A -1 id from the cacher means the save
        // failed, and null is returned.
        ChildThreadInfo result;
        result = new ChildThreadInfo();
        result.setInitPos(0);
        result.setEndPos(downloadFileInfo.getmFileSize());
        result.setDownloadedSize(downloadFileInfo.getmDownloadedSize());
        result.setStartPos(downloadFileInfo.getmDownloadedSize());
        result.setBlockSize(downloadFileInfo.getmFileSize());
        result.setParentId(downloadFileInfo.getmId());

        long id = mDownloadCacher.addThreadInfo(result);
        if (id != -1) {
            result.set_id(id);
        } else {
            result = null;
        }

        return result;
    }
}
