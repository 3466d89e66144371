/*
 * Callback with one method that hands an RxJava Subscription to the implementer.
 */
package com.quatalio.gamebox.utils;

import rx.Subscription;

public interface DownloadUrlCallback {
    void addAdapterSubscrebe(Subscription subscrebe);
}
