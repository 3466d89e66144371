/*
 * Keeps an in-memory map from each DownloadFileInfo's getmId() value to that object. Writes take
 * mModifyLock, while reads go straight to the map.
 */
package com.brarano.cacher;

import com.brarano.bean.DownloadFileInfo;

import java.util.HashMap;
import java.util.Map;

public class DetectUrlFileCacher {

    private Map<String, DownloadFileInfo> mDetectUrlFileInfoMap;
    private Object mModifyLock;

    public DetectUrlFileCacher() {
        mDetectUrlFileInfoMap = new HashMap<String, DownloadFileInfo>();
        mModifyLock = new Object();
    }

    /**
     * Stores fileInfo only when no entry exists yet for its id; an existing entry is kept and the
     * method still returns true. Returns false only for a null argument.
     */
    public boolean addOrUpdateFileInfo(DownloadFileInfo fileInfo) {
        boolean result = true;
        if (fileInfo == null) {
            result = false;
        } else {
            String appId = fileInfo.getmId();
            DownloadFileInfo detectUrlFileInfo = mDetectUrlFileInfoMap.get(appId);
            synchronized (mModifyLock) {
                if (detectUrlFileInfo == null)
                    mDetectUrlFileInfoMap.put(appId, fileInfo);
            }
        }
        return result;
    }

    public void removeDetectUrlFile(String appId) {
        synchronized (mModifyLock) {
            mDetectUrlFileInfoMap.remove(appId);
        }
    }

    public DownloadFileInfo getDetectFileInfo(String appId) {
        return mDetectUrlFileInfoMap.get(appId);
    }
}
