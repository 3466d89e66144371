/*
 * Base class for the app's screens: it handles setup and teardown, shared helpers, and server
 * response codes. onCreate registers the activity with EventBus, sets the layout from
 * getLayoutResID, binds views with ButterKnife and then calls initViews; onDestroy undoes these
 * steps in reverse. RxJava requests made through addSubscrebe go into one CompositeSubscription,
 * which is cancelled on destroy. onPause and onResume save timestamps to shared preferences, and a
 * gap longer than an hour restarts the welcome screen. The follow and report calls pass server
 * codes to checkResponseCode, which clears the stored user and sends the user to login when the
 * token is rejected.
 */
package com.quatalio.gamebox;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quatalio.gamebox.bean.BaseParcel;
import com.quatalio.gamebox.bean.EventFocusUser;
import com.quatalio.gamebox.bean.MessageEvent;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.net.ResponseCode;
import com.quatalio.gamebox.ui.WelcomeActivity;
import com.quatalio.gamebox.ui.me.loginRegister.LoginActivity;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.widget.CustomDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends FragmentActivity implements ResponseCode {

    protected static final String TAG = "BaseActivity";
    /**
     * Set to this in onCreate before initViews, so subclasses and the anonymous observers below
     * can use it as the Context.
     */
    protected BaseActivity mActivity;
    /**
     * Created lazily by showDialog; dismissDialog sets it back to null, while hideDialog keeps the
     * instance for reuse.
     */
    protected CustomDialog dialog;
    protected boolean isHotsplash;
    protected String origin_mc_version;
    /**
     * Created on the first addSubscrebe call, so it is null until a request is added.
     */
    protected CompositeSubscription mCompositeSubscription;
    Unbinder unbinder;

    public abstract int getLayoutResID();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String FRAGMENTS_TAG = "Android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        // Registered before the layout is set and unregistered in onDestroy; a second register of
        // the same instance would throw in EventBus.
        EventBus.getDefault().register(this);
        setContentView(getLayoutResID());
        PushAgent.getInstance(this).onAppStart();
        mActivity = this;
        // Must run after setContentView so the annotated views exist to bind, and before initViews
        // so subclasses see bound fields.
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(MessageEvent userEvent){

    }

    // 获取屏幕的宽度（单位：像素）
    public static int getScreenWidth(Context context) {
        // Uses the deprecated Display size, which is the current window's usable size in pixels
        // and may exclude system bars.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }
    // 获取屏幕高度（单位：像素）
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }

    /**
     * 添加网络请求
     * @param subscription
     */
    protected void addSubscrebe(Subscription subscription){
        // Lazy creation lets activities that never make a request skip allocating the composite.
        if(mCompositeSubscription == null){
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    protected void unSubscribe() {
        if (mCompositeSubscription != null) {
            // Cancels every added request so no callback runs against a destroyed activity; in
            // RxJava 1 anything added after this is unsubscribed at once.
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are cancelled and the dialog dismissed before unregistering and unbinding, so
        // late callbacks do not touch released views.
        unSubscribe();
        dismissDialog();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Timestamps are seconds since the epoch cast to int and stored under RESUME; PAUSE is
        // written in onPause.
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        SPUtils.put(this, SPUtils.DataKey.RESUME, currentTime);
        int resume = (int) SPUtils.get(this, SPUtils.DataKey.RESUME, 0);
        Log.e(getClass().getName() + "   onResume", currentTime + "    " + resume);
        int pause = (int) SPUtils.get(this, SPUtils.DataKey.PAUSE, 0);
        // A PAUSE of 0 means no pause has been recorded yet, so nothing happens on the first
        // resume.
        if (pause==0){

        }else if (resume-pause>60*60) {
            Log.e(getClass().getName() + "   resume-pause", "okkkkkkkkkkkkkkkkkkkkkkkkkkkk");
            Intent intent = new Intent(BaseActivity.this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("HotSplash", true);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        int pause =(int) (System.currentTimeMillis() / 1000);
        SPUtils.put(this, SPUtils.DataKey.PAUSE,pause);
        Log.e(getClass().getName() + "   onPause", pause + "");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Does not call super, so nothing is written into outState here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
    @SuppressLint("NewApi")
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void registerPerMiss() {
        // Request code 100 is the value onRequestPermissionsResult matches to trigger a repeat
        // request.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0) {
                // Stops at the first denied permission, so one result triggers at most one new
                // request; the index check guards against a grantResults array shorter than
                // permissions.
                for (int i = 0; i < permissions.length; i++) {
                    if (i < grantResults.length && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        registerPerMiss();
                        break;
                    }
                }
            }
        }
    }

    public void hideDialog() {
        if (null != dialog) {
            dialog.hide();
        }
    }

    public void showDialog() {
        try {
            // CustomDialog.instance may return null, which the next check handles; any exception
            // while showing is logged and swallowed.
            if (dialog == null) {
                dialog = CustomDialog.instance(this);
            }
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected void gone(final View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    protected void visible(final View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void hideKeyboard(EditText et) {
        try {
            // Sets the window's soft input mode first, then hides the keyboard for the given
            // field's window token; a null field ends in the catch.
            mActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showKeyboard() {
        try {
            mActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the current state, so it hides the keyboard if it is already
            // shown.
            m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLogined(boolean goLoginIfNot) {
        // A null or empty stored token counts as logged out; when goLoginIfNot is true the login
        // screen opens but false is still returned right away.
        String token = SPUtils.getToken(mActivity);
        boolean hasToken = !TextUtils.isEmpty(token);
        if (!hasToken && goLoginIfNot) {
            startActivity(new Intent(mActivity, LoginActivity.class));
        }
        return hasToken;
    }

    public void updateToken(String token) {
        // An empty token is ignored, so the stored token is never cleared through this path.
        if (!TextUtils.isEmpty(token)) {
            SPUtils.updateToken(mActivity, token);
        }
    }

    /**
     * Returns true only for OJBK. The four token codes clear the stored user, show a toast and
     * return false. Any other code returns false with no other action.
     */
    public boolean checkResponseCode(int code) {
        boolean pass = true;
        if (code == ResponseCode.Code.OJBK.getCode()) {
        } else if (code == ResponseCode.Code.OP_TOKEN_UNFOUND.getCode()) {
            SPUtils.clearUserdata(mActivity);
            // The application-wide isGoingLogin flag makes sure only the first failing response
            // opens LoginActivity. For this code the toast is also shown only on that first time.
            if (!GameBoxApplication.isGoingLogin) {
                GameBoxApplication.isGoingLogin = true;
                Toast.makeText(mActivity, "登录信息超时，请重新登录", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(mActivity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            pass = false;
        } else if (code == ResponseCode.Code.OP_TOKEN_TIMEOUT.getCode()) {
            //token 已过期
            Toast.makeText(mActivity, "登录信息超时，请重新登录", Toast.LENGTH_LONG).show();
            SPUtils.clearUserdata(mActivity);
            if (!GameBoxApplication.isGoingLogin) {
                GameBoxApplication.isGoingLogin = true;
                Intent intent = new Intent(mActivity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            pass = false;
        } else if (code == ResponseCode.Code.OP_TOKEN_MACCHANGE.getCode()) {
            SPUtils.clearUserdata(mActivity);
            Toast.makeText(mActivity, "登录信息超时，请重新登录", Toast.LENGTH_LONG).show();
            if (!GameBoxApplication.isGoingLogin) {
                GameBoxApplication.isGoingLogin = true;
                Intent intent = new Intent(mActivity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            pass = false;
        } else if (code == ResponseCode.Code.OP_TOKEN_IPCHANGE.getCode()) {
            SPUtils.clearUserdata(mActivity);
            Toast.makeText(mActivity, "您的账号已在其他设备登录", Toast.LENGTH_LONG).show();
            if (!GameBoxApplication.isGoingLogin) {
                GameBoxApplication.isGoingLogin = true;
                Intent intent = new Intent(mActivity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
            pass = false;
        } else {
            pass = false;
        }
        return pass;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.e("onActivityResult", requestCode + "");
        // Forwarded on every result so the sharing SDK can finish its own login or share
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppUtils.APP_INSTALL_SFDOWNLOAD) {
            // The advert id is read from preferences with a default of 0; isHotsplash chooses 1 or
            // 0 for the warm-or-cold argument.
            int advert_id = (int) SPUtils.get(mActivity, "advert_id", 0);
            if (isHotsplash) {
                sendAdvertStatis(advert_id, resultCode, 1);
            } else {
                sendAdvertStatis(advert_id, resultCode, 0);
            }
        }
    }

    private void sendAdvertStatis(int advert_id, int resultCode, int warmOrcold) {
        // Maps the installer result to a status: RESULT_OK gives 6, a cancel gives 6 if the
        // package is now installed and 5 if not, and any other result gives 4.
        if (resultCode == Activity.RESULT_OK) {
//            用户已安装
            StatUtils.sendAdvert(advert_id + "", "0", 2, 6, warmOrcold);
        } else if (resultCode == Activity.RESULT_CANCELED) {
//                    用户取消了安装
            String packageName = (String) SPUtils.get(mActivity, "advertpackagname", "default");
            boolean isInstall = AppUtils.checkAppInstalled(mActivity, packageName);
            if (isInstall) {
                StatUtils.sendAdvert(advert_id + "", "0", 2, 6, warmOrcold);
            } else {
                StatUtils.sendAdvert(advert_id + "", "0", 2, 5, warmOrcold);
            }
        } else {
            StatUtils.sendAdvert(advert_id + "", "0", 2, 4, warmOrcold);
        }
    }

    /**
     * 用户关注-取消关注
     * @param follow_uid
     * @param follow true to follow the user, false to unfollow
     */
    public void setToFollow(final String follow_uid, final boolean follow) {
        Observable<BaseParcel> observable;
        // The follow flag chooses which API call builds the observable; both emit one BaseParcel.
        if (follow) {
            observable = GameboxApi.getInstance().toFollowUser(mActivity, follow_uid);
        } else {
            observable = GameboxApi.getInstance().toUnFollowUser(mActivity, follow_uid);
        }
        // The request runs on an io thread and results arrive on the main thread, so toasts and
        // dialog calls below are made on the UI thread.
        Subscription rxSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onCompleted() {
                        Log.e("onCompleted: ", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                        Toast.makeText(mActivity, "操作失败", Toast.LENGTH_SHORT).show();
                        dismissDialog();
                    }

                    @Override
                    public void onNext(BaseParcel data) {
                        // On a passing code, an EventFocusUser with the same flag and uid is
                        // posted so other EventBus subscribers can update their follow state.
                        if (checkResponseCode(data.getCode())) {
                            //发送事件 通知关注用户信息修改
                            EventBus.getDefault().post(new EventFocusUser(follow, follow_uid));
                        } else {
                            // Falls back to a generic message when the server sends no text.
                            if (TextUtils.isEmpty(data.getMsg())) {
                                Toast.makeText(mActivity, "操作失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            dismissDialog();
                        }
                        dismissDialog();
                    }
                });
        // Tracked so the request is cancelled if the activity is destroyed before it finishes.
        addSubscrebe(rxSubscription);
    }

    public void goReport(int report_id, int type_perant, int type_child, int report_type ){
        // The four ids are passed through unchanged; the result is only shown as a toast and not
        // posted to other screens.
        Subscription rxSubscription = GameboxApi.getInstance().goReport( mActivity,report_id,  type_perant,  type_child, report_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                        Toast.makeText(mActivity, "举报失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseParcel baseParcel) {
                        if (checkResponseCode(baseParcel.getCode())) {
                            Toast.makeText(mActivity, "举报成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // Unlike setToFollow, the server message is shown even if it is empty.
                            Toast.makeText(mActivity, baseParcel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }
}
