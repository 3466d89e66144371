/*
 * Holds the downloader's settings and the three thread pools built from them. Builder collects the
 * context, resource-type callback, download directory, concurrent task count and connect timeout,
 * and build() wraps the builder and creates the pools at that moment. The context, directory and
 * timeout getters read the builder on every call instead of keeping a copy.
 */
package com.brarano.contans;

import android.content.Context;

import com.brarano.cacher.DownloadCacher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载器配置。下载目录由Builder保存，FileDownloader.start改了Builder中的目录后，下一次探测即使用新目录。
 */
public class FileDownloadConfiguration {

    private Builder mBuilder;
    /** 探测下载地址的线程池 */
    private ExecutorService mFileDetectEngine;
    /** 下载任务的线程池，同时运行的任务数即线程数，多出的任务排队等待 */
    private ExecutorService mFileDownloadEngine;
    /** 关闭连接、删除文件等操作的线程池 */
    private ExecutorService mFileOperationEngine;

    private FileDownloadConfiguration(Builder builder) {
        mBuilder = builder;
        mFileDetectEngine = Executors.newCachedThreadPool();
        // The size is fixed when the pool is created, so a later configDownloadTaskSize on the
        // same builder does not resize it. With the default of 2, a third task waits until one of
        // the first two ends.
        mFileDownloadEngine = Executors.newFixedThreadPool(builder.mDownloadTaskSize);
        mFileOperationEngine = Executors.newCachedThreadPool();
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    public Context getContext() {
        return mBuilder.mContext;
    }

    public String getFileDownloadDir() {
        return mBuilder.mFileDownloadDir;
    }

    public int getConnectTimeout() {
        return mBuilder.mConnectTimeout;
    }

    public ExecutorService getFileDetectEngine() {
        return mFileDetectEngine;
    }

    public ExecutorService getFileDownloadEngine() {
        return mFileDownloadEngine;
    }

    public ExecutorService getFileOperationEngine() {
        return mFileOperationEngine;
    }

    public static class Builder {

        private Context mContext;
        private DownloadCacher.ResourceTypeCallback mResourceTypeCallback;
        private String mFileDownloadDir;
        /**
         * Default 2. configDownloadTaskSize ignores zero or negative values, so the pool size is
         * at least 1.
         */
        private int mDownloadTaskSize = 2;
        /** 毫秒 */
        private int mConnectTimeout = 15 * 1000;

        public Builder(Context context, DownloadCacher.ResourceTypeCallback resourceTypeCallback) {
            // Keeps the application context, so the builder does not hold on to an activity passed
            // in.
            mContext = context.getApplicationContext();
            mResourceTypeCallback = resourceTypeCallback;
        }

        public Builder configFileDownloadDir(String fileDownloadDir) {
            mFileDownloadDir = fileDownloadDir;
            return this;
        }

        public Builder configDownloadTaskSize(int downloadTaskSize) {
            if (downloadTaskSize > 0) {
                mDownloadTaskSize = downloadTaskSize;
            }
            return this;
        }

        public Builder configConnectTimeout(int connectTimeout) {
            if (connectTimeout > 0) {
                // Only positive values replace the 15000 ms default. The value is passed on as
                // both the connect and the read timeout.
                mConnectTimeout = connectTimeout;
            }
            return this;
        }

        public void setFileDownloadDir(String fileDownloadDir) {
            mFileDownloadDir = fileDownloadDir;
        }

        public DownloadCacher.ResourceTypeCallback getResourceType() {
            return mResourceTypeCallback;
        }

        /**
         * Each call creates three new thread pools. Two configurations built from one builder
         * share its settings but not their pools.
         */
        public FileDownloadConfiguration build() {
            return new FileDownloadConfiguration(this);
        }
    }
}
