/*
 * Extends PreviousBaseFragment with a root view kept for the fragment's whole life, EventBus
 * registration and unbinding in onDestroy, and thin wrappers that forward login, token, dialog and
 * response-code checks to the host activity. The view-count requests run on the IO scheduler and
 * deliver on the main thread. They update the token when the host accepts the response code, and
 * they join the inherited CompositeSubscription so PreviousBaseFragment.onDestroy cancels them.
 */
package com.quatalio.gamebox;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quatalio.gamebox.bean.BaseParcel;
import com.quatalio.gamebox.bean.MessageEvent;
import com.quatalio.gamebox.net.GameboxApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the fragments that name their layout: the view is inflated once, bound with ButterKnife
 * and set up by initViews, and the fragment is on the EventBus from onCreate to onDestroy. Login
 * and response checks go through the host BaseActivity.
 */
public abstract class BaseFragment extends PreviousBaseFragment {

    protected BaseActivity mActivity;
    private View mRootView;
    private Unbinder unbinder;

    public abstract int getLayoutResId();

    public abstract void initViews();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity or this cast throws. Every forwarding method below
        // relies on mActivity, which is first set here.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus requires a registered class to have a @Subscribe method, and onEvent supplies
        // one even for subclasses that add none.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A pager may drop the view and ask again; the same view comes back, already set up.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutResId(), container, false);
            unbinder = ButterKnife.bind(this, mRootView);
            initViews();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent userEvent) {

    }

    @Override
    public void onDestroy() {
        // super.onDestroy first cancels pending requests in PreviousBaseFragment. Unbinding waits
        // until onDestroy because the same bound view is reused across onCreateView calls.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) unbinder.unbind();
    }

    public boolean checkResponseCode(int code) {
        return mActivity.checkResponseCode(code);
    }

    public void updateToken(String token) {
        mActivity.updateToken(token);
    }

    public boolean isLogined(boolean goLoginIfNot) {
        return mActivity.isLogined(goLoginIfNot);
    }

    public void showDialog() {
        mActivity.showDialog();
    }

    public void dismissDialog() {
        mActivity.dismissDialog();
    }

    /**
     * 帖子浏览量统计
     */
    public void viewCommunity(int id) {
        countView(GameboxApi.getInstance().viewCommunity(mActivity, id));
    }

    /**
     * 动态浏览量统计
     */
    public void addDynamicView(String idStr) {
        countView(GameboxApi.getInstance().viewDynamic(mActivity, idStr));
    }

    private void countView(Observable<BaseParcel> observable) {
        Subscription rxSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(BaseParcel baseParcel) {
                        // The token is updated only when the host accepts the code. Errors are
                        // only logged, and completion does nothing.
                        if (checkResponseCode(baseParcel.getCode())) {
                            updateToken(baseParcel.getToken());
                        }
                    }
                });
        // Registering the subscription lets onDestroy cancel a request still in flight.
        addSubscrebe(rxSubscription);
    }
}
