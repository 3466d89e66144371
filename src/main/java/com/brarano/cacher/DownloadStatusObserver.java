/*
 * Fans download status events out to registered listeners. The observer itself implements the
 * listener interface, so whatever drives a download calls its callbacks. Each callback checks its
 * input, then hands the event to OnFileDownloadStatusListener.MainThreadHelper once per registered
 * listener. Registration, removal, dispatch and release all share one copy-on-write set, so
 * registering or removing during a dispatch leaves the loop in progress undisturbed. release
 * empties the set, after which events reach no one until listeners are added again.
 */
package com.brarano.cacher;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.listener.OnFileDownloadStatusListener;
import com.brarano.utils.DownloadFileUtil;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadStatusObserver implements OnFileDownloadStatusListener {

    /**
     * Copy-on-write: each add or remove copies the backing array, while every for-each loop below
     * walks a snapshot, so remove can run inside its own loop without a
     * ConcurrentModificationException.
     */
    private Set<OnFileDownloadStatusListener> mDownloadStatusListenerInfos = new CopyOnWriteArraySet<>();

    /**
     * Null is ignored, and an instance already present by identity is not added again, so one
     * listener gets one call per event however often it registers.
     */
    public void addOnFileDownloadStatusListener(OnFileDownloadStatusListener listener) {
        if (listener == null) {
            return;
        }
        boolean isContain = false;
        for (OnFileDownloadStatusListener listenerInfo : mDownloadStatusListenerInfos) {
            if (listenerInfo == listener) {
                isContain = true;
                break;
            }
        }
        if (!isContain) {
            mDownloadStatusListenerInfos.add(listener);
        }
    }

    /**
     * Removes by identity; null or an unregistered listener is a no-op. Stopping at the first
     * match is enough because add never stores the same instance twice.
     */
    public void removeOnFileDownloadStatusListener(OnFileDownloadStatusListener listener) {
        if (listener == null) {
            return;
        }
        for (OnFileDownloadStatusListener listenerInfo : mDownloadStatusListenerInfos) {
            if (listenerInfo != null) {
                if (listenerInfo == listener) {
                    mDownloadStatusListenerInfos.remove(listenerInfo);
                    break;
                }
            }
        }
    }

    /**
     * Each notify helper routes one event for one listener through MainThreadHelper instead of
     * calling the listener directly.
     */
    private void notifyStatusWaiting(String appId, OnFileDownloadStatusListener listener) {
        OnFileDownloadStatusListener.MainThreadHelper.onFileDownloadStatusWaiting(appId, listener);
    }

    private void notifyStatusPrepared(DownloadFileInfo downloadFileInfo, OnFileDownloadStatusListener listener) {
        OnFileDownloadStatusListener.MainThreadHelper.onFileDownloadStatusPrepared(downloadFileInfo, listener);
    }


    private void notifyStatusDownloading(DownloadFileInfo downloadFileInfo, int speed, long remainingTime, OnFileDownloadStatusListener listener) {
        OnFileDownloadStatusListener.MainThreadHelper.onFileDownloadStatusDownloading(downloadFileInfo, speed, remainingTime, listener);
    }

    private void notifyStatusPaused(DownloadFileInfo downloadFileInfo, OnFileDownloadStatusListener listener) {
        OnFileDownloadStatusListener.MainThreadHelper.onFileDownloadStatusPaused(downloadFileInfo, listener);
    }

    private void notifyStatusCompleted(DownloadFileInfo downloadFileInfo, OnFileDownloadStatusListener listener) {
        OnFileDownloadStatusListener.MainThreadHelper.onFileDownloadStatusCompleted(downloadFileInfo, listener);
    }

    private void notifyStatusFailed(String appId, @NonNull DownloadFileInfo downloadFileInfo, FileDownloadFailStatus status, OnFileDownloadStatusListener listener) {
        OnFileDownloadStatusListener.MainThreadHelper.onFileDownloadStatusFailed(appId, downloadFileInfo, status, listener);
    }

    @Override
    public void onFileDownloadStatusWaiting(String appId) {
        // Waiting carries only an app id and, unlike the other events, is forwarded with no check
        // at all, even when appId is null or empty.
        for(OnFileDownloadStatusListener listenerInfo : mDownloadStatusListenerInfos) {
            // Skipping this stops the observer from dispatching to itself if it was registered
            // into its own set, which would loop straight back into this method.
            if(listenerInfo != null && listenerInfo != this) {
                notifyStatusWaiting(appId, listenerInfo);
            }
        }
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, int speed, long remainingTime) {
        // Downloading, paused, completed and prepared events are silently dropped when
        // DownloadFileUtil.isLegal rejects the file info, so no listener sees them.
        if(!DownloadFileUtil.isLegal(downloadFileInfo)) {
            return;
        }

        for(OnFileDownloadStatusListener listenerInfo : mDownloadStatusListenerInfos) {
            if(listenerInfo != null && listenerInfo != this) {
                notifyStatusDownloading(downloadFileInfo, speed, remainingTime, listenerInfo);
            }
        }
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        if(!DownloadFileUtil.isLegal(downloadFileInfo)) {
            return;
        }

        for(OnFileDownloadStatusListener listenerInfo : mDownloadStatusListenerInfos) {
            if(listenerInfo != null && listenerInfo != this) {
                notifyStatusPaused(downloadFileInfo, listenerInfo);
            }
        }
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        if(!DownloadFileUtil.isLegal(downloadFileInfo)) {
            return;
        }

        for(OnFileDownloadStatusListener listenerInfo : mDownloadStatusListenerInfos) {
            if(listenerInfo != null && listenerInfo != this) {
                notifyStatusCompleted(downloadFileInfo, listenerInfo);
            }
        }
    }

    @Override
    public void onFileDownloadStatusFailed(String appId, @NonNull DownloadFileInfo downloadFileInfo, FileDownloadFailStatus status) {
        // Failure is keyed by app id, not file info: an empty or null app id drops the event,
        // while downloadFileInfo is passed through unchecked.
        if(TextUtils.isEmpty(appId)) {
            return;
        }

        for(OnFileDownloadStatusListener listenerInfo : mDownloadStatusListenerInfos) {
            if(listenerInfo != null && listenerInfo != this) {
                notifyStatusFailed(appId, downloadFileInfo, status, listenerInfo);
            }
        }
    }

    /**
     * Drops every listener at once; the observer stays usable and can register listeners again
     * afterwards.
     */
    public void release() {
        mDownloadStatusListenerInfos.clear();
    }

    /**
     * Arrives as onFileDownloadPrepared but is delivered through the helper's
     * onFileDownloadStatusPrepared, so a search for one name misses the other.
     */
    @Override
    public void onFileDownloadPrepared(DownloadFileInfo downloadFileInfo) {
        if(!DownloadFileUtil.isLegal(downloadFileInfo)) {
            return;
        }

        for(OnFileDownloadStatusListener listenerInfo : mDownloadStatusListenerInfos) {
            if(listenerInfo != null && listenerInfo != this) {
                notifyStatusPrepared(downloadFileInfo, listenerInfo);
            }
        }
    }
}
