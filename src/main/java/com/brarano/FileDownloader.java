/*
 * Static entry point that forwards every call to the FileDownloadManager singleton. init takes the
 * context from the configuration to create or reach the singleton and stores the configuration
 * there. Every other method goes through getFileDownloadManager, which throws
 * IllegalStateException while no configuration is stored, so even record queries fail before init.
 */
package com.brarano;

import android.content.Context;

import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadConfiguration;
import com.brarano.listener.OnDeleteDownloadFileListener;
import com.brarano.listener.OnFileDownloadStatusListener;

import java.util.List;

public class FileDownloader {

    /**
     * A null configuration is ignored and leaves the downloader uninitialized.
     */
    public static void init(FileDownloadConfiguration config) {
        if (config != null) {
            Context context = config.getContext();
            FileDownloadManager.getInstance(context).init(config);
        }
    }

    public static boolean isInit() {
        FileDownloadConfiguration config = FileDownloadManager.getFileDownloadConfiguration();
        // A non-null configuration already means the manager is initialized, so the second check
        // repeats the same lock-guarded test.
        return config == null ? false : getFileDownloadManager().isInit();
    }

    public static DownloadFileInfo getDownloadFile(String app_id) {
        return getFileDownloadManager().getDownloadFile(app_id);
    }

    public static List<DownloadFileInfo> getDownloadROMs(String resource_path){
        return getFileDownloadManager().getDownloadROMs(resource_path);
    }

    public static List<DownloadFileInfo> getDownloadStatus(int status){
        return getFileDownloadManager().getDownloadStatus(status);
    }

    public static boolean insertData(DownloadFileInfo downloadFileInfo){
        return getFileDownloadManager().insertData(downloadFileInfo);
    }

    public static DownloadFileInfo getDownloadFileByFileName(String path){
        return getFileDownloadManager().getDownloadFileByFileName(path);
    }

    public static List<DownloadFileInfo> getDownloadFiles() {
        return getFileDownloadManager().getDownloadFiles();
    }

    public static boolean updateDownloadInfoState(DownloadFileInfo downloadFileInfo){
        return getFileDownloadManager().updateDownloadInfoState(downloadFileInfo);
    }

    /**
     * The download directory is written into the shared configuration builder before starting, so
     * it affects the configuration held by the manager. The other arguments are passed on to the
     * manager's start unchanged, without downloadDir.
     */
    public static void start(String packageName, String url, String appId,
                             int source, String downloadDir, String resourceInfo, String resourceType) {
        // getFileDownloadConfiguration is static and is reached here through the instance; it
        // returns the configuration that init stored.
        FileDownloadConfiguration.Builder builder = getFileDownloadManager().getFileDownloadConfiguration().getBuilder();
        builder.setFileDownloadDir(downloadDir);
        getFileDownloadManager().start(packageName, url, appId, source, resourceInfo, resourceType);

    }
    public static void restart(String url, int index) {
    }

    public static void pause(String app_id) {
        getFileDownloadManager().pause(app_id);
    }

    public static void delete(String url, OnDeleteDownloadFileListener onDeleteDownloadFileListener) {
        getFileDownloadManager().delete(url, onDeleteDownloadFileListener);
    }

    public static void pauseAll() {
        getFileDownloadManager().pauseAll();
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener onRomDownLoadStatusListener) {
        getFileDownloadManager().registerDownloadStatusListener(onRomDownLoadStatusListener);
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener onRomDownLoadStatusListener) {
        getFileDownloadManager().unregisterDownloadStatusListener(onRomDownLoadStatusListener);
    }

    /**
     * A non-null configuration means init has already created the singleton, so getInstance here
     * only returns it and its context argument has no effect.
     */
    public static FileDownloadManager getFileDownloadManager() {
        FileDownloadConfiguration config = FileDownloadManager.getFileDownloadConfiguration();
        if (config != null) {
            return FileDownloadManager.getInstance(config.getContext());
        } else {
            throw new IllegalStateException("下载器未初始化 !");
        }
    }

}
