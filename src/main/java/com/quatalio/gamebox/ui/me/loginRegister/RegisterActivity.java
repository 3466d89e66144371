/*
 * Runs one screen in two modes, chosen by the boolean intent extra "is_forget_pass": registering a
 * new account by phone number, or resetting a forgotten password. After every edit of the four
 * input fields, the text watchers call isAllGood, which stores whether all checks pass and
 * switches the submit button's background to match. A submit tap sends the register or reset
 * request only when that cached flag and the agreement flag are both true; otherwise it walks the
 * checks again and shows the first problem. Sending a code calls one of two endpoints, depending
 * on the mode, and a success swaps the send button for a 60-second countdown. Each request
 * subscribes on the io scheduler, delivers its result on the main thread, and is handed to
 * addSubscrebe.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.BaseParcel;
import com.quatalio.gamebox.bean.EventLoginOut;
import com.quatalio.gamebox.bean.LoginParcel;
import com.quatalio.gamebox.bean.PhoneCodeParcel;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.CountDownTimerUtil;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.VerifyCompontUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册页
 */

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.nav_layout)
    RelativeLayout navLayout;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.et_pass_2)
    EditText etPass2;
    @BindView(R.id.tv_go_register)
    TextView tvGoRegister;
    @BindView(R.id.cbox_xieyi)
    CheckBox cboxXieyi;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.llyt_xieyi)
    LinearLayout llytXieyi;
    @BindView(R.id.tv_send_phone_code)
    TextView tvSendPhoneCode;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    /**
     * Latest countdown started by a successful code send. It is kept in a field so that
     * getPhoneCode's 20001 branch can cancel it and bring the send button back.
     */
    private CountDownTimerUtil countDownTimerUtil;

    /**
     * Starts true and is changed only by the checkbox click. In reset mode the agreement row is
     * GONE, so the flag keeps its starting value there.
     */
    boolean isAgreeXieyi = true;
    /**
     * Cached result of the last isAllGood call, which is the only writer. The submit handler
     * trusts this value instead of validating again, so it is only as fresh as the latest text
     * change or checkbox click.
     */
    boolean isAllGood = false;
    /**
     * Set once in initViews and read afterwards to pick the labels, the code endpoint and the
     * submit request.
     */
    boolean isForgetPass = false;


    @Override
    public int getLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    public void initViews() {
        // getBooleanExtra falls back to false, so a missing extra means registration mode.
        if (getIntent() != null) {
            isForgetPass = getIntent().getBooleanExtra("is_forget_pass", false);
        }

        // Reset mode relabels the title, button and password hints and hides the agreement row.
        // Registration mode makes sure that row is visible.
        if (isForgetPass) {
            tvTitle.setText("忘记密码");
            tvGoRegister.setText("确定");
            etPass.setHint("输入新密码");
            etPass2.setHint("再次输入新密码");
            llytXieyi.setVisibility(View.GONE);
        } else {
            tvTitle.setText("注册");
            tvGoRegister.setText("注册");
            llytXieyi.setVisibility(View.VISIBLE);
        }

        // All four watchers react in onTextChanged and call the same check. isAllGood ignores its
        // argument and always validates every field, so editing any one field refreshes the button
        // state for the whole form.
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
        etPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isAllGood(etPhoneCode);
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
        etPass2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isAllGood(etPass2);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * tv_countdown is bound here but has no case in the switch, so tapping the countdown does
     * nothing.
     */
    @OnClick({R.id.back, R.id.tv_send_phone_code, R.id.tv_countdown, R.id.tv_go_register,
            R.id.cbox_xieyi, R.id.tv_xieyi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_send_phone_code:
                // The phone number must pass etCheckPhone before any code request is sent. When
                // the check fails, no request is made.
                if (VerifyCompontUtils.etCheckPhone(mActivity, etPhone)) {
                    //发送获取验证码
                    if (isForgetPass) {
                        findPwdSendCode(etPhone.getText().toString());
                    } else {
                        getPhoneCode(etPhone.getText().toString());
                    }
                }
                break;
            case R.id.tv_go_register:    //进行注册
                // When the cached flags allow it, the request is sent directly. The else-if branch
                // reruns the same checks in order: phone, non-empty code, password, repeated
                // password, agreement. It passes mActivity instead of the null that isAllGood
                // uses, stops at the first check that fails, and only shows its own toast for an
                // empty code or a missing agreement.
                if (isAllGood && isAgreeXieyi) {
                    if (isForgetPass) {
                        goFindPwd(etPhone.getText().toString(), etPhoneCode.getText().toString(), etPass.getText().toString(), etPass2.getText().toString());
                    } else {
                        // No code argument is passed here because getRegister reads etPhoneCode
                        // itself.
                        getRegister(etPhone.getText().toString(), etPass.getText().toString(), etPass2.getText().toString());
                    }

                } else if (VerifyCompontUtils.etCheckPhone(mActivity, etPhone)) {
                    if (TextUtils.isEmpty(etPhoneCode.getText().toString())) {
                        Toast.makeText(mActivity, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        if (VerifyCompontUtils.checkPassword(mActivity, etPass) && VerifyCompontUtils.checkTwicePassword(mActivity, etPass, etPass2)) {
                            if (!isAgreeXieyi) {
                                Toast.makeText(mActivity, "未同意用户协议", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case R.id.cbox_xieyi:   //是否同意服务条例
                // Reads the checkbox state after the tap, then revalidates so the button
                // background reflects the new agreement state right away.
                isAgreeXieyi = cboxXieyi.isChecked();
                isAllGood(etPhone);
                break;
            case R.id.tv_xieyi:    //查看服务条例
                startActivity(new Intent(mActivity, ArgumentActivity.class));
                break;
        }
    }

    /**
     * 请检查验证完了的信息是否完整
     */
    private void isAllGood(EditText et) {
        // All five conditions must hold, and the validators get a null context here. Example: a
        // valid phone, code "1234" and two matching valid passwords with the agreement unchecked
        // give false, so the disabled background is shown.
        if (isAgreeXieyi && VerifyCompontUtils.etCheckPhone(null, etPhone)
                && !TextUtils.isEmpty(etPhoneCode.getText().toString())
                && VerifyCompontUtils.checkPassword(null, etPass)
                && VerifyCompontUtils.checkTwicePassword(null, etPass, etPass2)) {
            isAllGood = true;
            tvGoRegister.setBackgroundResource(R.drawable.selector_login_btn_big);
        } else {
            isAllGood = false;
            tvGoRegister.setBackgroundResource(R.drawable.bg_login_big_unable);
        }
    }

    //获取手机验证码
    private void getPhoneCode(String mobile) {
        // The registration code request carries only the mobile number in its parameter map.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        Subscription rxSubscription = GameboxApi.getInstance().getPhoneCode(mActivity, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PhoneCodeParcel>() {
                    @Override
                    public void onNext(PhoneCodeParcel data) {
                        // checkResponseCode decides success from the server code. Only on success
                        // is the countdown started.
                        if (checkResponseCode(data.getCode())) {
                            Toast.makeText(mActivity, "发送成功", Toast.LENGTH_SHORT).show();
                            tvSendPhoneCode.setVisibility(View.GONE);
                            tvCountdown.setVisibility(View.VISIBLE);
                            // The timer runs for 60,000 ms and ticks every 1,000 ms. Each tick
                            // shows the remaining whole seconds with integer division, so 45,800
                            // ms left displays "45s".
                            countDownTimerUtil = new CountDownTimerUtil(60 * 1000, 1000) {
                                @Override
                                public void onFinish() {
                                    tvSendPhoneCode.setVisibility(View.VISIBLE);
                                    tvCountdown.setVisibility(View.GONE);
                                }

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Once the activity is finishing, the timer cancels itself
                                    // instead of updating its views.
                                    if (!isFinishing()) {
                                        long currentTime = millisUntilFinished / 1000;
                                        tvCountdown.setText(currentTime+"s");
                                    } else {
                                        cancel();
                                    }
                                }
                            }.start();
                        } else {
                            // Server code 20001 also cancels any running countdown and shows the
                            // send button again before the message. Every other failure code only
                            // shows the server message.
                            if (data.getCode() == 20001) {
                                if (countDownTimerUtil != null) {
                                    countDownTimerUtil.cancel();
                                    tvSendPhoneCode.setVisibility(View.VISIBLE);
                                    tvCountdown.setVisibility(View.GONE);
                                }
                                Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The dialog is dismissed on every response, whether it succeeded or
                        // failed.
                        dismissDialog();
                    }

                    @Override
                    public void onCompleted() {
                        Log.e("onCompleted: ", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures only log and show a toast. The send button stays
                        // visible, so the user can try again.
                        Log.e("onError: ", e.toString());
                        Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
                        dismissDialog();
                    }
                });
        addSubscrebe(rxSubscription);
    }

    //找回密码发送验证码
    private void findPwdSendCode(String mobile) {
        // The reset-mode code request passes the mobile directly, plus the literal 3, instead of a
        // parameter map.
        Subscription rxSubscription = GameboxApi.getInstance().sendMobileCode(mActivity, mobile, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onNext(BaseParcel data) {
                        if (checkResponseCode(data.getCode())) {
                            Toast.makeText(mActivity, "发送成功", Toast.LENGTH_SHORT).show();
                            tvSendPhoneCode.setVisibility(View.GONE);
                            tvCountdown.setVisibility(View.VISIBLE);
                            // Same 60-second countdown as in getPhoneCode. This path has no 20001
                            // special case; every failure just shows the server message.
                            countDownTimerUtil = new CountDownTimerUtil(60 * 1000, 1000) {
                                @Override
                                public void onFinish() {
                                    tvSendPhoneCode.setVisibility(View.VISIBLE);
                                    tvCountdown.setVisibility(View.GONE);
                                }

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    if (!isFinishing()) {
                                        long currentTime = millisUntilFinished / 1000;
                                        tvCountdown.setText(currentTime+"s");
                                    } else {
                                        cancel();
                                    }
                                }
                            }.start();
                        } else {
                            Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onCompleted() {
                        Log.e("onCompleted: ", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                        Toast.makeText(mActivity, "请求失败", Toast.LENGTH_SHORT).show();
                        dismissDialog();
                    }
                });
        addSubscrebe(rxSubscription);
    }

    /**
     * Sends the phone, the code and both passwords as typed. Unlike getRegister, nothing is hashed
     * here. A success shows a toast and closes the screen, while a failure keeps the form open for
     * a retry.
     */
    private void goFindPwd(String mobile, String mobile_code, String password, String repeat_password) {
        Subscription rxSubscription = GameboxApi.getInstance().findPwd(mActivity, mobile, mobile_code, password, repeat_password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onNext(BaseParcel data) {
                        if (checkResponseCode(data.getCode())) {
                            Toast.makeText(mActivity, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onCompleted() {
                        Log.e("onCompleted: ", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                        Toast.makeText(mActivity, "请求失败", Toast.LENGTH_SHORT).show();
                        dismissDialog();
                    }
                });
        addSubscrebe(rxSubscription);
    }


    private void getRegister(String username, String password, String repeat_password) {
        // Of the request methods, only registration opens the progress dialog before the call.
        // Each callback path below dismisses it.
        showDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", username);
        map.put("mobile_code", etPhoneCode.getText().toString());
        // Both password fields are hashed with StringUtils.stringToMD5 before they leave the
        // device. The server receives the two hashes and compares them as password and password2.
        map.put("password", StringUtils.stringToMD5(password));
        map.put("password2", StringUtils.stringToMD5(repeat_password));
        Subscription rxSubscription = GameboxApi.getInstance().getRegister(mActivity, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginParcel>() {
                    @Override
                    public void onNext(LoginParcel data) {
                        if (checkResponseCode(data.getCode())) {  //网络返回正确
                            // This inner map shadows the request map. It only carries the "type"
                            // attribute for the analytics "register" event.
                            Map<String, String> map = new android.util.ArrayMap<String, String>();
                            map.put("type", "2");
                            MobclickAgent.onEvent(RegisterActivity.this, "register", map);
                            // On success the user data is stored first, then the token is updated.
                            // Next the caller receives RESULT_OK and an EventLoginOut(true) is
                            // posted before the screen closes, so listeners see a logged-in state
                            // right after this screen finishes.
                            SPUtils.saveUserdata(mActivity, data.getData());
                            updateToken(data.getToken());
                            Toast.makeText(mActivity, "注册成功", Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK);
                            EventBus.getDefault().post(new EventLoginOut(true));
                            finish();
                        } else {
                            // Shows the server message when there is one, and a generic
                            // registration failure text when it is empty.
                            if (!TextUtils.isEmpty(data.getMsg())) {
                                Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, "注册失败", Toast.LENGTH_SHORT).show();
                            }
                            dismissDialog();
                        }
                        dismissDialog();
                    }


                    @Override
                    public void onCompleted() {
                        Log.e("onCompleted: ", "onCompleted");
                    }

                    // A network error shows a generic toast and closes the dialog. Because finish
                    // is not called, the form stays filled in for another attempt.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                        Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
                        dismissDialog();
                    }
                });
        addSubscrebe(rxSubscription);
    }
}
