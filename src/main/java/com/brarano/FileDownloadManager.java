/*
 * Keeps one process-wide download manager that owns a download cache and a status observer, and
 * builds the task and delete managers on demand. getInstance creates the instance and init stores
 * the configuration; only after that do start, pause, delete and the listener calls work, since
 * before it checkInit throws IllegalStateException. The record queries go straight to the cache
 * and need no configuration. Once built, both managers share the same cache and observer, and the
 * delete manager also holds the task manager, so changes from either one are reported through the
 * same observer.
 */
package com.brarano;

import android.content.Context;

import com.brarano.bean.DownloadFileInfo;
import com.brarano.cacher.DownloadCacher;
import com.brarano.cacher.DownloadStatusObserver;
import com.brarano.contans.FileDownloadConfiguration;
import com.brarano.listener.OnDeleteDownloadFileListener;
import com.brarano.listener.OnFileDownloadStatusListener;
import com.brarano.manager.DownloadDeleteManager;
import com.brarano.manager.DownloadTaskManager;

import java.util.List;

/**
 * 文件下载管理器
 */
public class FileDownloadManager {
    /**
     * Created once by getInstance and never reset, so only the context passed on the first call is
     * ever used.
     */
    private static FileDownloadManager	sInstance;

    private DownloadTaskManager mDownloadTaskManager;

    private FileDownloadConfiguration mConfiguration;

    /**
     * Guards mConfiguration so that init, isInit and the static getter all read and write it under
     * one lock across threads.
     */
    private Object mInitLock = new Object();

    private DownloadCacher mDownloadCacher;

    private DownloadStatusObserver mDownloadStatusObserver;

    private DownloadDeleteManager	mDownloadDeleteManager;

    private FileDownloadManager(Context context) {
        // The application context lets the long-lived singleton avoid holding on to a
        // shorter-lived context such as an Activity.
        context = context.getApplicationContext();
        mDownloadCacher = new DownloadCacher(context);
        mDownloadStatusObserver = new DownloadStatusObserver();
    }

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * building an instance. Later calls return the existing instance whatever context they pass.
     */
    public static FileDownloadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FileDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new FileDownloadManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Calling init again replaces the configuration, but managers already built keep the one they
     * were constructed with. Passing null makes isInit false again.
     */
    public void init(FileDownloadConfiguration config) {
        synchronized (mInitLock) {
            mConfiguration = config;
        }
    }

    public boolean isInit() {
        synchronized (mInitLock) {
            return mConfiguration != null;
        }
    }

    /**
     * Returns null when no instance exists yet or when init has not stored a configuration.
     */
    public static FileDownloadConfiguration getFileDownloadConfiguration() {
        if (sInstance != null) {
            synchronized (sInstance.mInitLock) {
                if (sInstance != null) {
                    return sInstance.mConfiguration;
                }
            }
        }
        return null;
    }

    /**
     * 获取下载文件
     */
    public DownloadFileInfo getDownloadFile(String app_id) {
        return mDownloadCacher.getDownloadFile(app_id);
    }

    public List<DownloadFileInfo> getDownloadROMs(String resource_path){
        return mDownloadCacher.getDownloadROMs(resource_path);
    }

    public List<DownloadFileInfo> getDownloadStatus(int status){
        return mDownloadCacher.getDownloadStatus(status);
    }

    public boolean insertData(DownloadFileInfo downloadFileInfo){
        return mDownloadCacher.addDownloadFile(downloadFileInfo);
    }

    public DownloadFileInfo getDownloadFileByFileName(String path){
        return mDownloadCacher.getDownloadFileByFileName(path);
    }

    public boolean updateDownloadInfoState(DownloadFileInfo downloadFileInfo){
        return mDownloadCacher.updateDownloadInfoState(downloadFileInfo);
    }

    public List<DownloadFileInfo> getDownloadFiles() {
        return mDownloadCacher.getDownloadFiles();
    }

    public void start(String packageName, String url, String appId, int source, String resourceInfo, String resourceType) {
        getDownloadTaskManager().start(packageName, url, appId, source, resourceInfo, resourceType);
    }

    public void pause(String app_id) {
        getDownloadTaskManager().pause(app_id);
    }

    public void pauseAll() {
        getDownloadTaskManager().pauseAll();
    }

    public void delete(String url, OnDeleteDownloadFileListener onDeleteDownloadFileListener) {
        getDownloadDeleteManager().delete(url, onDeleteDownloadFileListener);
    }

    public void registerDownloadStatusListener(OnFileDownloadStatusListener onRomDownLoadStatusListener) {
        getDownloadTaskManager().registerDownloadStatusListener(onRomDownLoadStatusListener);
    }

    public void unregisterDownloadStatusListener(OnFileDownloadStatusListener OnRomDownLoadStatusListener) {
        getDownloadTaskManager().unregisterDownloadStatusListener(OnRomDownLoadStatusListener);
    }

    /**
     * Built on first use after init with the configuration current at that moment, then reused for
     * every later call.
     */
    private DownloadTaskManager getDownloadTaskManager() {
        checkInit();

        if (mDownloadTaskManager == null) {
            mDownloadTaskManager = new DownloadTaskManager(mConfiguration,mDownloadCacher, mDownloadStatusObserver);
        }
        return mDownloadTaskManager;
    }

    private DownloadDeleteManager getDownloadDeleteManager(){
        checkInit();
        if (mDownloadDeleteManager == null) {
            // If the task manager does not exist yet, this call builds it, because the delete
            // manager is handed the same instance that the task calls use.
            mDownloadDeleteManager = new DownloadDeleteManager(mConfiguration.getFileOperationEngine(), mDownloadCacher,
                    getDownloadTaskManager(), mDownloadStatusObserver);
        }
        return mDownloadDeleteManager;
    }

    private void checkInit() {
        if (!isInit()) {
            throw new IllegalStateException("下载器未初始化 !");
        }
    }
}
