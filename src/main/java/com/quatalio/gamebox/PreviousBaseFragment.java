package com.quatalio.gamebox;

import android.support.v4.app.Fragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the older fragments, which inflate and look up their own views in onCreateView and
 * register on the EventBus themselves where they listen. Their requests end with them.
 */
public abstract class PreviousBaseFragment extends Fragment {

    protected CompositeSubscription mCompositeSubscription;

    /**
     * 添加网络请求
     */
    protected void addSubscrebe(Subscription subscription) {
        // Made on first use.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            // Afterwards the composite stays unsubscribed, and anything later added to it is
            // unsubscribed at once.
            mCompositeSubscription.unsubscribe();
        }
    }
}
