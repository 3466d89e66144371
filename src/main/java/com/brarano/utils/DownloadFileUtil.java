/*
 * Static checks on DownloadFileInfo records: whether a record carries enough to download, whether
 * its status is still active, and resetting an active status to paused.
 */
package com.brarano.utils;

import android.text.TextUtils;

import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadStatus;

public class DownloadFileUtil {

    /**
     * 下载记录是否可用：有appId、下载地址、保存路径、文件名和大小
     */
    public static boolean isLegal(DownloadFileInfo downloadFileInfo) {
        // A null record is illegal. The URL must be http or https with a host, as UrlUtil.isUrl
        // checks, and a size of 0 or less fails.
        return downloadFileInfo != null
                && !TextUtils.isEmpty(downloadFileInfo.getmId())
                && UrlUtil.isUrl(downloadFileInfo.getmUrl())
                && !TextUtils.isEmpty(downloadFileInfo.getmFileDir())
                && !TextUtils.isEmpty(downloadFileInfo.getmFileName())
                && downloadFileInfo.getmFileSize() > 0;
    }

    /**
     * 等待中或下载中
     */
    public static boolean isDownloadingStatus(DownloadFileInfo downloadFileInfo) {
        if (downloadFileInfo == null) {
            return false;
        }
        int status = downloadFileInfo.getmStatus();
        return status == FileDownloadStatus.DOWNLOAD_STATUS_WAITING || status == FileDownloadStatus.DOWNLOAD_STATUS_DOWNLOADING;
    }

    /**
     * 上次进程结束时仍在等待或下载中的记录已没有任务在跑，改为暂停
     */
    public static DownloadFileInfo recoveryExceptionStatus(DownloadFileInfo downloadFileInfo) {
        // Changes the given object in place and returns the same reference. Null, paused,
        // completed and any other non-active status pass through unchanged.
        if (isDownloadingStatus(downloadFileInfo)) {
            downloadFileInfo.setmStatus(FileDownloadStatus.DOWNLOAD_STATUS_PAUSED);
        }
        return downloadFileInfo;
    }
}
