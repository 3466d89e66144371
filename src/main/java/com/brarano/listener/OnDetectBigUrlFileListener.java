package com.brarano.listener;

/**
 * 探测下载地址文件信息的结果监听
 */
public interface OnDetectBigUrlFileListener {

    /**
     * 探测到新的下载文件
     */
    void onDetectNewDownloadFile(String appId, String fileName, String savedDir, long fileSize);

    /**
     * 下载记录已经存在
     */
    void onDetectUrlFileExist(String appId);

    /**
     * @param failReason FileDownloadFailStatus中的错误码
     */
    void onDetectUrlFileFailed(String appId, int failReason);
}
