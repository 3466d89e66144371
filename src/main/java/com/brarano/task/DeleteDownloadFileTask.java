/*
 * Deletes a downloaded app's cached record and then its file, reporting the outcome once to an
 * OnDeleteDownloadFileListener. run looks up the record by appId, removes the database entry first
 * and touches the file only if that succeeds. Success or failure is decided in a finally block and
 * delivered either directly on the running thread or through the listener's MainThreadHelper,
 * depending on enableSyncCallback.
 */
package com.brarano.task;

import com.brarano.bean.DownloadFileInfo;
import com.brarano.cacher.DownloadCacher;
import com.brarano.cacher.DownloadStatusObserver;
import com.brarano.listener.OnDeleteDownloadFileListener;
import com.brarano.utils.DownloadFileUtil;
import com.brarano.utils.MyLog;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 删除下载文件任务
 */
public class DeleteDownloadFileTask implements Runnable {

    private String appId;
    private OnDeleteDownloadFileListener mOnDeleteDownloadFileListener;

    private DownloadCacher mDownloadCacher;

    /**
     * When true, callbacks run on the thread executing run; otherwise they go through
     * MainThreadHelper.
     */
    private boolean mIsSyncCallback = false;

    /**
     * Shared by notifySuccess and notifyFailed so only the first result is ever delivered.
     */
    private AtomicBoolean mIsNotifyFinish = new AtomicBoolean(false);
    private DownloadStatusObserver mDownloadStatusObserver;


    public DeleteDownloadFileTask(String appId, DownloadCacher downloadCacher) {
        this.appId = appId;
        mDownloadCacher = downloadCacher;
    }

    public void setOnDeleteDownloadFileListener(OnDeleteDownloadFileListener onDeleteDownloadFileListener) {
        mOnDeleteDownloadFileListener = onDeleteDownloadFileListener;
    }

    public void setOnDownloadFileListener(DownloadStatusObserver downloadStatusObserver) {
        mDownloadStatusObserver = downloadStatusObserver;
    }

    /**
     * Must be called before run to take effect, since the flag is read only while notifying.
     */
    public void enableSyncCallback() {
        mIsSyncCallback = true;
    }

    @Override
    public void run() {
        DownloadFileInfo downloadFileInfo = null;
        boolean isSuccess = true;
        try {
            MyLog.e("删除：","启动删除任务");
            // 根据appId，去数据库中查询该应用信息是否存在，如存在，则删除
            downloadFileInfo = mDownloadCacher.getDownloadFile(appId);
            MyLog.e("删除：","得到下载文件：" + downloadFileInfo);
            // A record that fails the legality check yields failure without touching the database
            // or disk.
            if (DownloadFileUtil.isLegal(downloadFileInfo)){
                // 1、先删除数据库表信息
                boolean isSuccessful = mDownloadCacher.deleteDownloadFile(downloadFileInfo);
                MyLog.e("删除：","先刪除数据库信息看是否成功："+isSuccessful);
                if (isSuccessful){
                    MyLog.e("删除：","数据库删除成功");
                    // 2、再删除文件信息
                    File file = new File(downloadFileInfo.getmFileDir());
                    // A file already absent counts as a successful deletion.
                    if (file!=null&&file.exists()){
                        isSuccessful = file.delete();
                    }else {
                        isSuccessful = true;
                    }
                    if (isSuccessful){
                        MyLog.e("删除：","文件删除成功");
                    }else {
                        isSuccess = false;
                    }
                }else {
                    isSuccess = false;
                }
            }else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
            MyLog.e("删除：","未知异常："+e.getMessage());
        } finally {
            // Every path, including exceptions, reaches exactly one of the two notifications here.
            if (isSuccess){
                notifySuccess(downloadFileInfo);
            }else {
                notifyFailed(downloadFileInfo);
            }
        }
    }

    private void notifySuccess(DownloadFileInfo downloadFileInfo){
        // The cheap read skips the compare-and-set once notified; the compare-and-set lets only
        // one caller win.
        if (!mIsNotifyFinish.get()){
            if (mIsNotifyFinish.compareAndSet(false,true)){
                if (mOnDeleteDownloadFileListener!=null){
                    MyLog.e("删除：","通知删除成功");
                    if (mIsSyncCallback){
                        mOnDeleteDownloadFileListener.onDeleteDownloadFileSuccess(downloadFileInfo);
                    }else {
                        OnDeleteDownloadFileListener.MainThreadHelper.onDeleteDownloadFileSuccess(downloadFileInfo, mOnDeleteDownloadFileListener);
                    }
                }
            }
        }
    }

    /**
     * Passes the looked-up record, which is null if the lookup threw before assigning it.
     */
    private void notifyFailed(DownloadFileInfo downloadFileInfo){
        if (!mIsNotifyFinish.get()){
            if (mIsNotifyFinish.compareAndSet(false,true)){
                if (mOnDeleteDownloadFileListener!=null){
                    MyLog.e("删除：","通知删除失败");
                    if (mIsSyncCallback){
                        mOnDeleteDownloadFileListener.onDeleteDownloadFileFailed(downloadFileInfo);
                    }else {
                        OnDeleteDownloadFileListener.MainThreadHelper.onDeleteDownloadFileFailed(downloadFileInfo, mOnDeleteDownloadFileListener);
                    }
                }
            }
        }
    }
}
