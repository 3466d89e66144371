/*
 * Runs the login screen, where a phone and password form and two social sign-ins all lead into
 * getLogin. That method calls the gamebox API off the main thread and handles the reply on it.
 * Text watchers on both fields keep the isAllGood flag and the login button's look in step with
 * the input, and a login tap sends a request only when that flag is set. A successful reply stores
 * the user data and token, logs an analytics event, posts a login event and closes the screen.
 * Register and forgot-password both open RegisterActivity with request code 10203, and an OK
 * result from it also closes this screen.
 */
package com.quatalio.gamebox.ui.me.loginRegister;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.GameBoxApplication;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.EventLoginOut;
import com.quatalio.gamebox.bean.LoginParcel;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.DateUtil;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.UMengUtils;
import com.quatalio.gamebox.utils.VerifyCompontUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {
    /**
     * These codes are sent as the type argument of getLogin; only LOGIN_TYPE_PHONE, LOGIN_TYPE_QQ
     * and LOGIN_TYPE_WECHAT are passed in this class.
     */
    public static final int LOGIN_TYPE_USERNAME = 1;
    public static int LOGIN_TYPE_EMAIL = 2;
    public static int LOGIN_TYPE_QQ = 3;
    public static int LOGIN_TYPE_WECHAT = 4;
    public static int LOGIN_TYPE_PHONE = 5;


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.tv_forget_pass)
    TextView tvForgetPass;
    @BindView(R.id.tv_go_login)
    TextView tvGoLogin;
    @BindView(R.id.iv_login_wechat)
    ImageView ivLoginWechat;
    @BindView(R.id.iv_login_qq)
    ImageView ivLoginQq;
    @BindView(R.id.tv_go_register)
    TextView tvGoRegister;
    @BindView(R.id.rlyt_user)
    RelativeLayout rlytUser;


    @Override
    public int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        // Prefills the last phone saved by the login tap in onViewClicked and puts the cursor at
        // its end; an empty result means nothing is prefilled.
        String latestPhone = (String) SPUtils.get(mActivity, SPUtils.DataKey.LATEST_LOGIN_PHONE, "");
        if (!TextUtils.isEmpty(latestPhone)) {
            etPhone.setText(latestPhone);
            etPhone.setSelection(latestPhone.length());
        }
        // The watchers are added after the prefill, so setText above doesn't run isAllGood and the
        // button stays disabled until either field is edited.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isAllGood(etPhone);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isAllGood(etPass);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Cached validity of the form, written only by isAllGood; it starts false, so an early login
     * tap goes through the error branch.
     */
    boolean isAllGood = false;

    /**
     * Shared by password and social logins: social ones pass an empty password and fill unionid,
     * nickname and icurl, while a phone login passes empty strings for those.
     */
    private void getLogin(String account, String unionid, String password, int type, String nickname, String icurl) {
        showDialog();
        // The request runs on the io scheduler and its callbacks on the main thread, so the
        // toasts, finish and dialog calls in the observer run on the UI thread as they must.
        Subscription rxSubscription = GameboxApi.getInstance().getLogin(mActivity, account, unionid, password, type, nickname, icurl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginParcel>() {

                    @Override
                    public void onNext(LoginParcel data) {
                        if (checkResponseCode(data.getCode())) {
                            Map<String, String> map = new ArrayMap<>();
                            // Analytics type is 2 when a password was given; without one it is 3
                            // for WeChat and 4 otherwise, e.g. a QQ login passes an empty password
                            // and type 3, giving 4.
                            map.put("type", TextUtils.isEmpty(password) ? type == LOGIN_TYPE_WECHAT ? "3" : "4" : "2");
                            // Install time is read as epoch seconds, with the current time in
                            // seconds as fallback, and formatted as yyyyMMdd, e.g. a stored value
                            // from 2 March gives 0302 after the year.
                            map.put("softinstalltime", DateUtil.getStrDateFromTimeStamp((int) SPUtils.get(getApplicationContext(), SPUtils.DataKey.INSATLL_TIME, (int) (System.currentTimeMillis() / 1000)), "yyyyMMdd"));
                            MobclickAgent.onEvent(LoginActivity.this, "login", map);

                            // Profile and token are stored before EventLoginOut(true) is posted,
                            // so both are in place when subscribers receive the event.
                            SPUtils.saveUserdata(mActivity, data.getData());
                            updateToken(data.getToken());
                            EventBus.getDefault().post(new EventLoginOut(true));

                            finish();
                        } else {
                            // On a rejected code the server message is shown if present, otherwise
                            // a generic login-failed toast, and the screen stays open for another
                            // try.
                            if(!TextUtils.isEmpty(data.getMsg())){
                                Toast.makeText(mActivity,data.getMsg(),Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(mActivity,"登录失败",Toast.LENGTH_SHORT).show();
                            }
                            dismissDialog();
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onCompleted() {
                        Log.e("onCompleted: ", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the stream is logged and shown as a network-error toast,
                        // and the progress dialog is dismissed.
                        Log.e("onError: ", e.toString());
                        Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
                        dismissDialog();
                    }
                });
        addSubscrebe(rxSubscription);

    }

    @OnClick({R.id.iv_back, R.id.tv_go_login, R.id.tv_forget_pass, R.id.tv_go_register, R.id.iv_login_qq, R.id.iv_login_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_go_login://登录
                if (isAllGood) {
                    getLogin(etPhone.getText().toString(), "", etPass.getText().toString(), LOGIN_TYPE_PHONE, "", "");
                    // The phone is saved when the request starts, not on success, so a failed
                    // attempt still becomes the next prefill.
                    SPUtils.put(mActivity, SPUtils.DataKey.LATEST_LOGIN_PHONE, etPhone.getText().toString());
                } else {
                    // With the flag false, the phone is checked again with the activity passed in,
                    // and only a phone that passes leads to the empty-password toast.
                    if (VerifyCompontUtils.etCheckPhone(mActivity, etPhone)) {
                        if (TextUtils.isEmpty(etPass.getText().toString())) {
                            Toast.makeText(mActivity, "密码不能为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.tv_forget_pass://忘记密码

            {
                Intent forget = new Intent(mActivity, RegisterActivity.class);
                forget.putExtra("is_forget_pass", true);

                // Register and forgot-password differ only in the is_forget_pass extra; the shared
                // code 10203 is what onActivityResult matches to close this screen.
                startActivityForResult(forget, 10203);
            }

            break;
            case R.id.tv_go_register://注册
            {
                Intent reg = new Intent(mActivity, RegisterActivity.class);
                reg.putExtra("is_forget_pass", false);

                startActivityForResult(reg, 10203);
            }

            break;
            case R.id.iv_login_qq://qq登录
                // Social sign-in first asks the platform for authorization; on success its openid
                // becomes the account and login goes on through getLogin with an empty password.
                UMengUtils.authorization(mActivity, SHARE_MEDIA.QQ, new UMengUtils.AuthorizationCallback() {
                    @Override
                    public void onSuccess(String openid, String unionid, String name, String gender, String iconurl, String city, String prvinice) {
                        getLogin(openid, unionid, "", LOGIN_TYPE_QQ, name, iconurl);
                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.iv_login_wechat://wx登录
                UMengUtils.authorization(mActivity, SHARE_MEDIA.WEIXIN, new UMengUtils.AuthorizationCallback() {
                    @Override
                    public void onSuccess(String openid, String unionid, String name, String gender, String iconurl, String city, String prvinice) {
                        getLogin(openid, unionid, "", LOGIN_TYPE_WECHAT, name, iconurl);
                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });

                break;
        }
    }

    // Enables the login button once the phone number is valid and a password is entered
    private void isAllGood(EditText et) {
        // Runs on each keystroke in either field and checks both fields, passing null as the
        // context to the phone check, unlike the login tap.
        if (VerifyCompontUtils.etCheckPhone(null, etPhone) && !TextUtils.isEmpty(etPass.getText().toString())) {
            tvGoLogin.setBackgroundResource(R.drawable.selector_login_btn_big);
            isAllGood = true;
        } else {
            tvGoLogin.setBackgroundResource(R.drawable.bg_login_big_unable);
            isAllGood = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 使用SSO授权必须添加如下代码 */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Only a register or reset flow ending with RESULT_OK closes login; a cancelled one
        // returns the user here.
        if (requestCode == 10203 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the application-wide isGoingLogin flag on every destruction, whether or not the
        // login succeeded.
        GameBoxApplication.isGoingLogin = false;
    }
}
