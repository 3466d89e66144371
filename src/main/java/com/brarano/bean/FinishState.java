/*
 * Carries the outcome of a finished download: a status code, a size increase (0 when not given)
 * and an optional failure reason (null when not given).
 */
package com.brarano.bean;

import com.brarano.contans.FileDownloadFailStatus;

/**
 * <p>下载完成返回</p>
 */
public class FinishState {

    public final int status;
    /**
     * This is the only non-final field, so any code holding the object can still change it after
     * construction.
     */
    public FileDownloadFailStatus failReason;
    public final int increaseSize;

    public FinishState(int status) {
        this.status = status;
        increaseSize = 0;
    }

    public FinishState(int status,int increaseSize) {
        this.status = status;
        this.increaseSize=increaseSize;
    }
    public FinishState(int status, FileDownloadFailStatus failReason) {
        this.status = status;
        increaseSize =0;
        this.failReason = failReason;
    }

    public FinishState(int status,int increaseSize, FileDownloadFailStatus failReason) {
        this.status = status;
        this.increaseSize=increaseSize;
        this.failReason = failReason;
    }

    public int getStatus() {
        return status;
    }
    public int getIncreaseSize() {
        return increaseSize;
    }

    public FileDownloadFailStatus getFailReason() {
        return failReason;
    }
}
