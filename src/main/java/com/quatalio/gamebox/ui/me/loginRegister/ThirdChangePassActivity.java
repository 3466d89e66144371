/*
 * Lets a logged-in user set a new password by confirming an SMS code sent to the tid of get_$5()
 * in the saved user data. initViews shows that number masked and attaches a watcher to each of the
 * three inputs; every text change reruns the isAllGood check, so the isAllGood flag and the submit
 * button's background follow the current input. Tapping the send view calls getPhoneCode, which on
 * success swaps in a 60-second countdown. Tapping submit calls goSetPwd only when the flag is set,
 * and a successful change clears the stored user data so the user must log in again.
 */
package com.quatalio.gamebox.ui.me.loginRegister;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.BaseParcel;
import com.quatalio.gamebox.bean.EventLoginOut;
import com.quatalio.gamebox.bean.SelectFirstTabEvent;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.CountDownTimerUtil;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.VerifyCompontUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThirdChangePassActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.nav_layout)
    RelativeLayout navLayout;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.et_pass_2)
    EditText etPass2;
    @BindView(R.id.tv_go_register)
    TextView tvGoRegister;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;
    @BindView(R.id.tv_send_phone_code)
    TextView tvSendPhoneCode;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    /**
     * Holds the timer from the latest successful send so that a later 20001 response can cancel
     * it; it stays null until the first successful send.
     */
    private CountDownTimerUtil countDownTimerUtil;

    /**
     * Written only by isAllGood(EditText) and read by the submit click; it starts false, so
     * tapping submit before typing anything falls into the per-field feedback branch.
     */
    boolean isAllGood = false;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_third_change_pass;
    }

    @Override
    public void initViews() {
        tvTitle.setText("设置密码");
        // The tid is read again from stored user data each time it is needed (display, send,
        // submit) rather than kept in a field; hidePhone masks it for display only, while the raw
        // value goes to the server.
        tvPhone.setText(StringUtils.hidePhone(SPUtils.getUserdata(mActivity).getBind().get_$5().getTid()));
        // All three watchers call the same full check whatever field changed, because each
        // condition spans other fields too: editing etPass, for example, can break a match with
        // etPass2 that held before.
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
     * tv_countdown is listed for clicks but has no case in the switch, so taps on the running
     * countdown do nothing.
     */
    @OnClick({R.id.back, R.id.tv_send_phone_code, R.id.tv_countdown, R.id.tv_go_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_send_phone_code:
                // The code goes to the stored tid, not to typed input; this screen has no phone
                // field.
                getPhoneCode(SPUtils.getUserdata(mActivity).getBind().get_$5().getTid());
                break;
            case R.id.tv_go_register:
                // With the flag false nothing is sent; the first failing condition, tested in the
                // same order as isAllGood, picks the feedback. An empty code gets a toast here,
                // and the two password checks receive mActivity instead of the null the watchers
                // pass.
                if (isAllGood) {
                    goSetPwd(SPUtils.getUserdata(mActivity).getBind().get_$5().getTid(), etPhoneCode.getText().toString(), etPass.getText().toString(), etPass2.getText().toString());
                } else {
                    if (TextUtils.isEmpty(etPhoneCode.getText().toString())) {
                        Toast.makeText(mActivity, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else if (!VerifyCompontUtils.checkPassword(mActivity, etPass)) {
                    } else if (!VerifyCompontUtils.checkTwicePassword(mActivity, etPass, etPass2)) {
                    }
                }
                break;
        }
    }

    // Enables the submit button only when the code is filled in and both passwords are valid
    private void isAllGood(EditText et) {
        // The conditions are tested in order and stop at the first failure: non-empty code, then
        // checkPassword on etPass, then checkTwicePassword comparing etPass with etPass2, each
        // given null as the context.
        if (!TextUtils.isEmpty(etPhoneCode.getText().toString()) &&
                VerifyCompontUtils.checkPassword(null, etPass) &&
                VerifyCompontUtils.checkTwicePassword(null, etPass, etPass2)) {
            isAllGood = true;
            tvGoRegister.setBackgroundResource(R.drawable.selector_login_btn_big);
        } else {
            isAllGood = false;
            tvGoRegister.setBackgroundResource(R.drawable.bg_login_big_unable);
        }
    }

    private void getPhoneCode(String mobile) {
        // The fixed argument 3 is passed as-is with the number. The request runs on the io
        // scheduler and results arrive on the main thread so the observer can touch views;
        // addSubscrebe registers the subscription.
        Subscription rxSubscription = GameboxApi.getInstance().sendMobileCode(mActivity, mobile, 3)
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
                        Toast.makeText(mActivity, "请求失败", Toast.LENGTH_SHORT).show();
                        dismissDialog();
                    }

                    @Override
                    public void onNext(BaseParcel data) {
                        if (checkResponseCode(data.getCode())) {
                            Toast.makeText(mActivity, "发送成功", Toast.LENGTH_SHORT).show();
                            tvSendPhoneCode.setVisibility(View.GONE);
                            tvCountdown.setVisibility(View.VISIBLE);
                            // The timer is built with 60 * 1000 and 1000; each tick writes whole
                            // seconds left, truncated by integer division, so 45 500 ms left shows
                            // "45s". onFinish shows the send view again.
                            countDownTimerUtil = new CountDownTimerUtil(60 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // 这个地方直接调用了自己的页面，做了一个这个页面是否在执行的判断，
                                    if (!isFinishing()) {
                                        long seconds = millisUntilFinished / 1000;
                                        tvCountdown.setText((seconds) + "s");
                                    } else {
                                        // Once the activity is finishing, the timer cancels itself
                                        // instead of writing to the views of a closing screen.
                                        cancel();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    tvSendPhoneCode.setVisibility(View.VISIBLE);
                                    tvCountdown.setVisibility(View.GONE);
                                }
                            }.start();
                        } else if (data.getCode() == 20001) {
                            if (countDownTimerUtil != null) {
                                countDownTimerUtil.cancel();
                                tvSendPhoneCode.setVisibility(View.VISIBLE);
                                tvCountdown.setVisibility(View.GONE);
                            }
                            Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        dismissDialog();

                    }
                });
        addSubscrebe(rxSubscription);
    }

    private void goSetPwd(String mobile, String mobile_code, String password, String repeat_password) {
        // setPwd takes the password pair before mobile and code, the reverse of goSetPwd's own
        // parameter order, so the arguments must stay in this order.
        Subscription rxSubscription = GameboxApi.getInstance().setPwd(mActivity, password, repeat_password, mobile, mobile_code)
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
                        Toast.makeText(mActivity, "请求失败", Toast.LENGTH_SHORT).show();
                        dismissDialog();
                    }

                    @Override
                    public void onNext(BaseParcel data) {
                        if (checkResponseCode(data.getCode())) {
                            Toast.makeText(mActivity, "设置成功，请重新登录", Toast.LENGTH_LONG).show();
                            // The stored user data is cleared before the app returns to the main
                            // screen and posts EventLoginOut(false) and SelectFirstTabEvent; the
                            // long toast tells the user that the password was set and to log in
                            // again.
                            SPUtils.clearUserdata(mActivity);
                            AppUtils.goMain(mActivity);
                            EventBus.getDefault().post(new EventLoginOut(false));
                            EventBus.getDefault().post(new SelectFirstTabEvent());
                        } else {
                            // A non-success code only shows the server message; the stored data
                            // and the screen stay as they were, so the user can correct input and
                            // submit again.
                            Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        dismissDialog();
                    }
                });
        addSubscrebe(rxSubscription);
    }
}
