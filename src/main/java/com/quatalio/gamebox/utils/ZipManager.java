/*
 * Unpacks downloaded archives one at a time on a background thread and then starts installing the
 * APK found inside. The ZipFiles map holds each id from the moment it is queued until its task
 * ends, so a second request for the same id is ignored while the first is pending. A failure
 * removes the id, shows a toast through the handler and reports an error statistic.
 */
package com.quatalio.gamebox.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.widget.Toast;

import com.brarano.bean.DownloadFileInfo;
import com.quatalio.gamebox.GameBoxApplication;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.constant.Contants;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZipManager {
    /**
     * Keyed by download id. Entries are added by the start methods and removed by ZipTask.run.
     */
    private ArrayMap<String, DownloadFileInfo> ZipFiles = new ArrayMap<>();
    private static ZipManager instance;
    private static final Object syncObj = new Object();

    private ZipManager() {
    }

    public static ZipManager getInstance() {
        if (instance == null) {
            synchronized (syncObj) {
                instance = new ZipManager();
            }
            return instance;
        } else {
            return instance;
        }
    }

    public ArrayMap<String, DownloadFileInfo> getZipFiles() {
        return ZipFiles;
    }

    /**
     * Holds each task that the start methods submit.
     */
    private ArrayList<ZipTask> taskList = new ArrayList<>();

    /*
     * 提示解压失败handler
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(GameBoxApplication.getInstance(), "安装失败,请重试", Toast.LENGTH_SHORT).show();
        }
    };
    private ExecutorService executorService;

    {
        // A pool of one thread, so archives are unpacked and installed strictly in submission
        // order.
        executorService = Executors.newFixedThreadPool(1);
    }


    class ZipTask implements Runnable {
        private DownloadFileInfo downloadFileInfo;
        private Context context;
        private String zippath = null;
        /**
         * A value of -1 means install without a request code.
         */
        private int requestCode = -1;

        public ZipTask(DownloadFileInfo downloadFileInfo, Context context, int requestCode) {
            this.downloadFileInfo = downloadFileInfo;
            this.context = context;
            this.requestCode = requestCode;
            if (downloadFileInfo.getmFileDir() != null) {
                zippath = downloadFileInfo.getmFileDir();
            }
        }

        @Override
        public void run() {
            // With no file dir, run does nothing and the id stays in ZipFiles, so later start
            // calls for that id are ignored.
            if (zippath != null) {
                String id = downloadFileInfo.getmId();
                try {
                    MyLog.e("zippath", "" + zippath);
                    String apkpath;
                    // Creates the per-id folder under ZIP_PATH before unpacking, since UnZipFolder
                    // is given the id as its target name.
                    File folder = new File(Contants.ZIP_PATH + File.separator + id);
                    MyLog.e("folder", "" + folder.exists());
                    folder.mkdirs();
                    MyLog.e("folder", "" + folder.getPath());
                    // The path that UnZipFolder returns is what gets installed.
                    apkpath = ZipUtils.UnZipFolder(zippath, "" + id);

                    if (requestCode == -1) {
                        AppUtils.installApk(context, apkpath);
                    } else {
                        AppUtils.installApk(context, apkpath, requestCode);
                    }
                    // Removing the id only after the install call lets the same id be queued again
                    // later.
                    ZipFiles.remove(id);
                } catch (Exception e) {
                    MyLog.e("kpke", "" + e.getMessage());
                    ZipFiles.remove(id);
                    myHandler.sendEmptyMessage(1000);
                    StatUtils.sendError(2, id,
                            1000, 0);
                }
            }
        }
    }

    /**
     * 停止下载任务
     */
    public void stopAllDownloadTask() {
        // After shutdownNow the same executor stays in place, so later submit calls throw
        // RejectedExecutionException.
        executorService.shutdownNow();
    }

    public void startZip(DownloadFileInfo downloadFileInfo, Context context) throws Exception {
        String id = downloadFileInfo.getmId();
        if (ZipFiles.get(id) == null) {
            // SET_AUTO defaults to true when it is unset. That selects which install statistic is
            // sent before the task is queued.
            Boolean isInstall = (Boolean) SPUtils.get(GameBoxApplication.getInstance(), SPUtils.DataKey.SET_AUTO, true);
            if (isInstall == true) {
                StatUtils.sendInstall(1, "" + id, "2");
            } else if (isInstall == false) {
                StatUtils.sendInstall(3, "" + id, "2");
            }
            // The id is recorded before submission, so a repeated call made while the task is
            // still queued or running does nothing.
            ZipFiles.put(id, downloadFileInfo);
            ZipTask task = new ZipTask(downloadFileInfo, context, -1);
            taskList.add(task);
            executorService.submit(task);
        }

    }

    /**
     * Same as the two-argument form, except that the request code is passed on to installApk.
     */
    public void startZip(DownloadFileInfo downloadFileInfo, Context context, int requestCode) throws Exception {
        String id = downloadFileInfo.getmId();
        if (ZipFiles.get(id) == null) {
            Boolean isInstall = (Boolean) SPUtils.get(GameBoxApplication.getInstance(), SPUtils.DataKey.SET_AUTO, true);
            if (isInstall == true) {
                StatUtils.sendInstall(1, "" + id, "2");
            } else if (isInstall == false) {
                StatUtils.sendInstall(3, "" + id, "2");
            }
            ZipFiles.put(id, downloadFileInfo);

            ZipTask task = new ZipTask(downloadFileInfo, context, requestCode);
            taskList.add(task);
            executorService.submit(task);
        }

    }

    public void startAppZip(AppDetailInfo appDetailInfo, Context context) throws Exception {
        String id = appDetailInfo.getId();
        if (ZipFiles.get(id) == null) {
            // Takes the file name after the last slash. For example, "a/b/game.zip" gives
            // "game.zip", and a source with no slash gives the whole string because lastIndexOf
            // returns -1.
            int filenamepos = appDetailInfo.getApk_source().lastIndexOf("/");
            String filename = appDetailInfo.getApk_source().substring(filenamepos + 1, appDetailInfo.getApk_source().length());
            final DownloadFileInfo downloadFileInfo = new DownloadFileInfo();
            downloadFileInfo.setmId(id);
            downloadFileInfo.setmFileName(filename);
            // The source path is used as the file dir, so ZipTask unpacks straight from it.
            downloadFileInfo.setmFileDir(appDetailInfo.getApk_source());
            downloadFileInfo.setTaskSource(5);
            if (ZipFiles.get(id) == null) {
                StatUtils.sendInstall(3, "" + id, "2");
                ZipFiles.put(id, downloadFileInfo);

                ZipTask task = new ZipTask(downloadFileInfo, context, -1);
                taskList.add(task);
                executorService.submit(task);
            }
        }
    }

    /**
     * Returns the queued entry for the same id, or null. A null argument or any other exception
     * also gives null.
     */
    public DownloadFileInfo getZipApp(DownloadFileInfo downloadFileInfo) {
        DownloadFileInfo info = null;
        try {
            String id = downloadFileInfo.getmId();
            if (ZipFiles.get(id) != null) {
                info = ZipFiles.get(id);
            }
        } catch (Exception e) {

        }

        return info;
    }
}
