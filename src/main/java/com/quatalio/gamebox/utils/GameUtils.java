/*
 * Starts, pauses, resumes, installs or restarts game downloads through FileDownloader, picking the
 * action from a download entry's status. startGameDown turns the app info into JSON and passes it
 * along with the package name, URL, id, source and path. When WiFi-only downloading is on and the
 * device is not on WiFi, it asks the user first. setBackgroundOnClickListener installs or extracts
 * a completed file, pauses a running one, starts a paused or default one, and deletes and restarts
 * a failed one.
 */
package com.quatalio.gamebox.utils;

import android.app.Dialog;
import android.content.Context;

import com.brarano.FileDownloader;
import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadStatus;
import com.brarano.listener.OnDeleteDownloadFileListener;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.MessageEvent;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.widget.dialog.CommonDialog;

import org.greenrobot.eventbus.EventBus;

public class GameUtils {
    /**
     * 开始下载
     *
     * @param context    上下文
     * @param appInfo    游戏信息
     * @param path       路径
     * @param taskSource 游戏下载来源
     */
    public static void startGameDown(final Context context, final AppDetailInfo appInfo, final String path, final int
            taskSource) {
        final String info = Contants.gson.toJson(appInfo);
        final String id = appInfo.getId();
        final String url = appInfo.getDownload_address();
        // With no network, nothing happens and no message is shown. The WiFi-only flag defaults to
        // true here as on the settings screen, so if it was never saved, any connection other than
        // WiFi triggers the prompt.
        if (NetUtils.isNet(context)) {
            boolean isOnlyWifiDown = (Boolean) SPUtils.get(context, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true);
            if (isOnlyWifiDown && !NetUtils.isWifi(context)) {
                new CommonDialog(context, "当前为移动网络，是否使用手机流量下载？", false)
                        .setButtonsText("取消", "流量下载")
                        .setListener(new CommonDialog.ClickListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onOK(Dialog dialog, String okReturnContent) {
                                // The download only starts after the user agrees to use mobile
                                // data. Cancelling just closes the dialog.
                                dialog.dismiss();
                                FileDownloader.start(appInfo.getPackage_name(), url, id, taskSource, path, info, "");
                            }
                        }).show();
            } else {
                FileDownloader.start(appInfo.getPackage_name(), url, id, taskSource, path, info, "");
            }
        }
    }

    /**
     * 显示控件点击事件
     *
     * @param context            上下文
     * @param curDownloadFileInfo 下载信息
     * @param appInfo            游戏信息
     * @param path               路径
     * @param taskSource         游戏下载来源
     */
    public static void setBackgroundOnClickListener(final Context context, DownloadFileInfo curDownloadFileInfo, final
    AppDetailInfo appInfo, final String path, final int taskSource) {
        // A null download entry means there is nothing to act on.
        if (curDownloadFileInfo != null) {
            String pagtype = StringUtils.getapktype(curDownloadFileInfo);
            switch (curDownloadFileInfo.getmStatus()) {
                // An install stat is recorded first. Then an .apk is installed or a .zip is
                // extracted; for any other file name, only the stat is sent.
                case FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED:
                    StatUtils.sendInstall(3, appInfo.getId() + "", pagtype);
                    if (curDownloadFileInfo.getmFileName().endsWith(".apk")) {
                        AppUtils.installApk(context, curDownloadFileInfo.getmFileDir());
                    } else if (curDownloadFileInfo.getmFileName().endsWith(".zip")) {
                        try {
                            // A MessageEvent carrying this download's id is posted after the
                            // extraction attempt whether or not it throws. When it does throw, the
                            // event is posted a second time from the catch block.
                            ZipManager.getInstance().startZip(curDownloadFileInfo, context);
                        } catch (Exception e) {
                            EventBus.getDefault().post(new MessageEvent("").setId(curDownloadFileInfo.getmId()));
                        }
                        EventBus.getDefault().post(new MessageEvent("").setId(curDownloadFileInfo.getmId()));
                    }
                    break;
                case FileDownloadStatus.DOWNLOAD_STATUS_DOWNLOADING:
                    // The pause stat is sent before pausing. It includes the instant speed and an
                    // average speed worked out from the downloaded size and the elapsed time.
                    StatUtils.sendPause(appInfo.getId() + "", pagtype, curDownloadFileInfo.getmInstantSpeed(),
                            2, StringUtils.getFormatSpeedOfS(curDownloadFileInfo
                                    .getmDownloadedSize(), curDownloadFileInfo.getmPastTime()));
                    //正在下载则暂停
                    FileDownloader.pause(appInfo.getId());
                    break;
                case FileDownloadStatus.DOWNLOAD_STATUS_PAUSED:
                    //暂停则开始
                    if (!NetUtils.isNet(context)) {
                        return;
                    }
                    startGameDown(context, appInfo, path, taskSource);
                    break;
                case FileDownloadStatus.DOWNLOAD_STATUS_DEGAULT:
                    startGameDown(context, appInfo, path, taskSource);
                    break;
                case FileDownloadStatus.DOWNLOAD_STATUS_ERROR:
                    // A failed download is deleted first, and the restart happens inside the
                    // listener whether or not the delete succeeds, so the new start always follows
                    // the delete attempt.
                    FileDownloader.delete(appInfo.getId(), new OnDeleteDownloadFileListener() {
                        @Override
                        public void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileInfo) {
                            startGameDown(context, appInfo, path, taskSource);
                        }

                        @Override
                        public void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo) {
                            startGameDown(context, appInfo, path, taskSource);
                        }
                    });
                    break;
                // Any other status does nothing.
                default:
                    break;
            }
        }
    }
}
