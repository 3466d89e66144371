/*
 * Downloads one byte range of a file over HTTP and writes it through a FileSaver, which calls back
 * onSaveDataStart, onSavingData and onSaveDataEnd. Saved byte counts build up in an atomic counter
 * that the owning task drains on each poll. The task reads the finish state and stop timestamp
 * once the thread stops. Stopping sets a flag and stops the saver; on the worker thread, the saver
 * stop is posted to the main looper. run holds the running flag only around the connection and
 * save, and it ends by stopping itself.
 */
package com.brarano.task;

import android.os.Handler;
import android.os.Looper;

import com.brarano.bean.ChildThreadInfo;
import com.brarano.bean.DownloadFileInfo;
import com.brarano.bean.FinishState;
import com.brarano.cacher.DownloadCacher;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.contans.FileDownloadStatus;
import com.brarano.manager.FileSaver;
import com.brarano.utils.HttpConnectionHelper;
import com.brarano.utils.MyLog;
import com.brarano.utils.URLChangeException;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载文件
 */
class DownloaderThread extends Thread implements FileSaver.OnFileSaveListener {


    // region 字段 数据

    private String TAG = "线程：" + getId() + "下载：";

    private ChildThreadInfo mChildThreadInfo;
    private DownloadFileInfo mDownloadFileInfo;

    private DownloadCacher mDownloadCacher;
    private FinishState mFinishState;
    private FileSaver mSaver;
    /**
     * Bytes saved since the last drain. onSavingData adds to it and getIncreaseSize resets it.
     */
    private AtomicInteger mIncreaseSize = new AtomicInteger(0);
    /**
     * Zero until the first stop or save end. DownloaderTask chooses among unfinished threads by
     * the smallest value.
     */
    private long mTimeStap;

    /**
     * True only while run connects and saves; DownloaderTask waits on it before reading finish
     * states.
     */
    private boolean mIsRunning = false;
    private boolean mIsTaskStop = false;
    /**
     * Lets stopInternalImpl tell whether it is running on the worker thread.
     */
    private Thread mCurrentTaskThread;

    private ExecutorService mCloseConnectionEngine;
    /**
     * Created only after a 200 or 206 stream is opened; otherwise run skips the close step.
     */
    private CloseConnectionTask mCloseConnectionTask;

    // endregion

    // region 控制

    public DownloaderThread(DownloadFileInfo downloadFileInfo, ChildThreadInfo childThreadInfo, DownloadCacher downloadCacher) {
        // The saver gets the file path with this range's block size and end position, and reports
        // back through this object.
        mDownloadFileInfo = downloadFileInfo;
        mChildThreadInfo = childThreadInfo;
        mDownloadCacher = downloadCacher;

        mSaver = new FileSaver(mDownloadFileInfo.getmFileDir(), mChildThreadInfo.getBlockSize(), mChildThreadInfo.getEndPos(),
                mDownloadCacher, downloadFileInfo.getmId());
        mSaver.setOnFileSaveListener(this);

        // 初始化时间戳
        mTimeStap = 0;
    }

    /**
     * 工作线程：按子线程的区间请求数据并保存
     */
    @Override
    public void run() {

        MyLog.e("线程ID " + getId(), "开始run");

        // 大小相等，则任务已经完成
        if (mChildThreadInfo.getStartPos() == mChildThreadInfo.getEndPos()) {
            // A range whose start has reached its end (start 1000, end 1000) is complete without a
            // request. The timestamp is not set here, so it stays 0.
            mFinishState = new FinishState(FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED, 0);
            mIsTaskStop = true;
            mIsRunning = false;
        } else {
            // 当前任务所在的线程
            mCurrentTaskThread = Thread.currentThread();

            // The request asks for this range from its current start to its end.
            HttpConnectionHelper.RequestParam param = new HttpConnectionHelper.RequestParam(mChildThreadInfo.getStartPos(), mChildThreadInfo.getEndPos(), mDownloadFileInfo.getmUrl());
            try {
                mIsRunning = true;
                //连接
                HttpURLConnection downConnection = HttpConnectionHelper.createDownloadFileConnection(param);
                int responseCode = downConnection.getResponseCode();

                // Only one temporary redirect is followed; without a Location header, the same
                // request is sent again.
                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    MyLog.e(getId() + " 线程 :", "重定向");
                    String location = downConnection.getHeaderField("Location");
                    if (location != null) {
                        param = new HttpConnectionHelper.RequestParam(mChildThreadInfo.getStartPos(), mChildThreadInfo.getEndPos(), location);
                    }
                    downConnection = HttpConnectionHelper.createDownloadFileConnection(param);
                    responseCode = downConnection.getResponseCode();
                }
                // 200 and 206 both carry data; any other code ends the thread with a bad-response
                // failure.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {

                    // 响应码为200时服务器返回的是完整数据，从头开始下载这一块
                    if (responseCode == HttpURLConnection.HTTP_OK && mChildThreadInfo.getStartPos() > mChildThreadInfo.getInitPos()) {
                        // A 200 carries the whole file rather than the range, so progress is
                        // rewound to the block start and subtracted from the file total. Example:
                        // init 4000, start 6000 and 2000 done become start 4000, with 2000 bytes
                        // taken off the file.
                        long oldDownloadedSize = mChildThreadInfo.getDownloadedSize();
                        mChildThreadInfo.setDownloadedSize(0);
                        mChildThreadInfo.setStartPos(mChildThreadInfo.getInitPos());

                        mDownloadFileInfo.setmDownloadedSize(mDownloadFileInfo.getmDownloadedSize() - oldDownloadedSize);
                        mDownloadCacher.updateDownloadInfo(mDownloadFileInfo);
                        mDownloadCacher.updateChildThread(mChildThreadInfo);
                    }

                    InputStream inputStream = downConnection.getInputStream();
                    mCloseConnectionTask = new CloseConnectionTask(downConnection, inputStream);
                    // After a rewind, startPos equals initPos, so skipping it moves the full body
                    // to the block start. A 206 body already starts there.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        skipFully(inputStream, mChildThreadInfo.getStartPos());
                    }

                    mSaver.saveData(inputStream, mChildThreadInfo.getStartPos());
                } else {
                    MyLog.e(getId() + " 线程 :", "连接错误" + responseCode);
                    mFinishState = new FinishState(FileDownloadFailStatus.TYPE_URL_UNKNOW, new FileDownloadFailStatus(FileDownloadFailStatus.TYPE_BAD_HTTP_RESPONSE_CODE));

                }

                // 关闭连接，有线程池时交给线程池执行
                if (mCloseConnectionTask != null) {
                    // The close task runs on the shared executor when one is set, and inline on
                    // this thread otherwise.
                    if (mCloseConnectionEngine != null) {
                        mCloseConnectionEngine.execute(mCloseConnectionTask);
                    } else {
                        mCloseConnectionTask.run();
                    }
                }
            } catch (Exception e) {
                // Each failure state takes TYPE_URL_UNKNOW as its status, with the kind of failure
                // in the second argument, so DownloaderTask reports it through its failure branch.
                if (e instanceof ConnectException) {
                    mFinishState = new FinishState(FileDownloadFailStatus.TYPE_URL_UNKNOW, new FileDownloadFailStatus(FileDownloadFailStatus.TYPE_BAD_HTTP_RESPONSE_CODE));
                } else if ((e instanceof URLChangeException)) {
                    mFinishState = new FinishState(FileDownloadFailStatus.TYPE_URL_UNKNOW, new FileDownloadFailStatus(FileDownloadFailStatus.TYPE_URL_CHANGE));
                } else {
                    mFinishState = new FinishState(FileDownloadFailStatus.TYPE_URL_UNKNOW, new FileDownloadFailStatus(FileDownloadFailStatus.TYPE_URL_UNKNOW));
                }

            } finally {
                // Runs on every exit path, so the task's stop and running checks settle.
                mIsRunning = false;
                stopInternalImpl();
            }
        }
    }

    /**
     * 停止保存数据，并记录停止的时间戳
     */
    void stopInternalImpl() {
        mIsTaskStop = true;

        // 在任务所在线程中调用时，交给主线程去停止保存
        if (Thread.currentThread() == mCurrentTaskThread) {
            // On the worker thread, the saver stop is posted to the main looper rather than run
            // here; isStopped repeats it until the saver reports stopped.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mSaver.isStopped()) {
                        mSaver.stop();
                    }
                }
            });
        } else {
            if (!mSaver.isStopped()) {
                mSaver.stop();
            }
        }
        // Every call refreshes the timestamp, so it records the latest stop request.
        mTimeStap = System.currentTimeMillis();
    }

    // endregion

    // region 下载回调

    /**
     * 下载中状态
     */
    private boolean notifyStatusDownloading(int affectNum) {
        // 更新子线程进度信息
        ChildThreadInfo childThreadInfo = mChildThreadInfo;
        // Same clamp as DownloaderTask.notifyChild: progress never passes the block size, and
        // startPos is initPos plus progress. It returns true on every path.
        long nowDownLoaded = childThreadInfo.getDownloadedSize(), blockSize = childThreadInfo.getBlockSize();
        if (nowDownLoaded + affectNum <= blockSize) {
            nowDownLoaded += affectNum;
        } else {
            nowDownLoaded = blockSize;
        }
        // 本地增长
        childThreadInfo.setDownloadedSize(nowDownLoaded);
        // 接下来都是需要增长的字节数目
        childThreadInfo.setStartPos(childThreadInfo.getDownloadedSize() + childThreadInfo.getInitPos());
        // 写入缓存
        mDownloadCacher.updateChildThread(childThreadInfo);
        return true;
    }

    // endregion

    // region 接口实现

    @Override
    public void onSaveDataStart() {
        // At save start, the current position is persisted with a zero increase.
        if (!notifyStatusDownloading(0)) {
            stopInternalImpl();
        }
    }

    @Override
    public void onSavingData(int affectNum, long length) {
        // Only this saver callback adds to the counter while the task thread drains it with
        // getAndSet; adding in one atomic step keeps a drain from counting bytes twice.
        mIncreaseSize.addAndGet(affectNum);

        // A stop requested during saving is repeated on each chunk until the saver stops.
        if (mIsTaskStop) {
            stopInternalImpl();
        }
    }

    @Override
    public void onSaveDataEnd(int affectNum, boolean isSuccess, Exception e) {


        // 结果
        mTimeStap = System.currentTimeMillis();

        // A failure that carries an exception becomes an error with a reason picked by the
        // exception type; a failure without one becomes a pause.
        if (!isSuccess) {
            if (e != null) {
                FileDownloadFailStatus failReason = new FileDownloadFailStatus(FileDownloadFailStatus.TYPE_URL_UNKNOW);
                // Socket errors are tested before the broader IOException, which otherwise maps to
                // full storage.
                if (e instanceof SocketException || e instanceof SocketTimeoutException) {
                    failReason.erroeCode = FileDownloadFailStatus.TYPE_NETWORK_DENIED;
                } else if (e instanceof IOException) {
                    failReason.erroeCode = FileDownloadFailStatus.TYPE_STORAGE_SPACE_IS_FULL;
                } else if (e instanceof IllegalArgumentException) {
                    failReason.erroeCode = FileDownloadFailStatus.TYPE_SAVE_FILE_NOT_EXIST;
                } else if ((e instanceof URLChangeException)) {
                    failReason.erroeCode = FileDownloadFailStatus.TYPE_URL_CHANGE;
                }
                mFinishState = new FinishState(FileDownloadStatus.DOWNLOAD_STATUS_ERROR, affectNum, failReason);
            } else {
                mFinishState = new FinishState(FileDownloadStatus.DOWNLOAD_STATUS_PAUSED, affectNum);
            }
            MyLog.e(getId()+" 异常：", "暂停下载，appId：" + mDownloadFileInfo.getmId() + "：线程" + getId());
        } else {
            MyLog.e(getId()+" 正常：", "完成下载，appId：" + mDownloadFileInfo.getmId() + "：线程" + getId());
            mFinishState = new FinishState(FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED, affectNum);
        }
    }

    // endregion

    // region 内部调用

    boolean isStopped() {

        // A stop posted to the main looper may not have run yet, so the saver is stopped again if
        // it is still active.
        if (mIsTaskStop && !mSaver.isStopped()) {
            stopInternalImpl();
        }
        return mIsTaskStop;
    }

    boolean isRunning() {
        return mIsRunning;
    }

    void stopDown() {
        stopInternalImpl();
    }

    FinishState getFinishState() {
        // A thread that never recorded a result counts as paused.
        if (mFinishState == null) {
            // 默认设置是暂停
            mFinishState = new FinishState(FileDownloadStatus.DOWNLOAD_STATUS_PAUSED);
        }
        return mFinishState;
    }

    int getIncreaseSize() {
        // Returns the counter and zeroes it in one atomic step.
        return mIncreaseSize.getAndSet(0);
    }

    long getTimeStap() {
        return mTimeStap;
    }

    public void setCloseConnectionEngine(ExecutorService taskEngine) {
        this.mCloseConnectionEngine = taskEngine;
    }

    public ChildThreadInfo getChildThreadInfo() {
        return mChildThreadInfo;
    }

    private static void skipFully(InputStream in, long n) throws IOException {
        // skip may return 0 before the end of the stream, so one byte is read to tell a stall from
        // the end. With n at 4000, a zero skip followed by a byte read leaves 3999; a -1 read
        // throws.
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                if (in.read() == -1) {
                    throw new IOException("unexpected end of stream");
                }
                skipped = 1;
            }
            n -= skipped;
        }
    }

    // endregion
}
