/*
 * Collects one app's download-flow status (download, install, button and page) and reports it
 * through StatUtils. The setters return this, so calls chain, for example
 * newAction().setPage(p).setDownload(d).send(). appId is fixed by the constructor and survives
 * resets, so one instance can be reused for each new download of the same app.
 */
package com.quatalio.gamebox.bean;

import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.StatUtils;

/**
 * 分流 下载处理状态 统计bean
 */
public class SpitFlowDownloadState {
    /**
     * Marker value "0" used as the starting and reset value of all four status fields.
     */
    public static final String NULL = "0";
    private String download = NULL;//默认 0
    private String install = NULL;//默认0
    private String button = NULL;
    private String page = NULL;

    public SpitFlowDownloadState(String appId) {
        this.appId = appId;
    }

    public String getDownload() {
        return download;
    }

    /**
     * Returns this so several status fields can be set in one chained expression before send.
     */
    public SpitFlowDownloadState setDownload(String download) {
        this.download = download;
        return this;
    }

    public String getInstall() {
        return install;
    }

    public SpitFlowDownloadState setInstall(String install) {
        this.install = install;
        return this;
    }

    public String getButton() {
        return button;
    }

    public SpitFlowDownloadState setButton(String button) {
        this.button = button;
        return this;
    }

    public String getPage() {
        return page;
    }

    public SpitFlowDownloadState setPage(String page) {
        this.page = page;
        return this;
    }

    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * 发送数据到统计 接口
     */
    public void send() {
        // Logs the current four values first, then passes them together with appId to the
        // statistics call. Values are sent as they stand, including any still at "0".
        MyLog.e("分流下载统计：", "页面：" + page + "  下载状态：" + download + "  安装状态" + install + "  按钮" + button);
        StatUtils.sendSpitFlowDownLoad(page, appId, download, install, button);//统计
    }

    /**
     * 开始新的下载
     */
    public SpitFlowDownloadState newAction() {
        // Resets only the four status fields to "0" and leaves appId untouched. Stale values from
        // the previous download are then not resent.
        install = NULL;
        download = NULL;
        button = NULL;
        page = NULL;
        return this;
    }
}
