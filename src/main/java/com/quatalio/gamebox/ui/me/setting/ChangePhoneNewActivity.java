/*
 * Second step of changing the bound phone number, opened by ChangePhoneOldActivity after the
 * current number is confirmed. The user enters a new number, requests an SMS code through
 * sendCode, then submits number and code through changePhone. A successful send hides the send
 * button and shows a 60-second countdown that restores it when done. A successful change writes
 * the new number into the locally saved user data and brings AccountActivity to the front. Both
 * requests run on the io scheduler, report on the main thread and are registered with
 * addSubscrebe.
 */
package com.quatalio.gamebox.ui.me.setting;

import android.content.Intent;
import android.text.TextUtils;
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
import com.quatalio.gamebox.bean.UserDataParcel;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.CountDownTimerUtil;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.VerifyCompontUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePhoneNewActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.nav_layout)
    RelativeLayout navLayout;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;
    @BindView(R.id.tv_send_phone_code)
    TextView tvSendPhoneCode;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    /**
     * Holds the most recently started countdown so a later 20001 reply can cancel it; it stays
     * null until a code has been sent successfully once.
     */
    private CountDownTimerUtil countDownTimerUtil;

    @Override
    public int getLayoutResID() {
        // The same layout is used by ChangePhoneOldActivity, so the title and phone hint set in
        // initViews are what set this screen apart.
        return R.layout.activity_change_phone_code;
    }

    @Override
    public void initViews() {
        tvTitle.setText("绑定手机号");
        etPhone.setHint("输入需要绑定的手机号码");
    }

    @OnClick({R.id.back, R.id.tv_ok, R.id.tv_send_phone_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_ok:
                // The phone field is validated first; the code field is only checked for being
                // empty, and its correctness is left to the server.
                if (VerifyCompontUtils.etCheckPhone(mActivity, etPhone)) {
                    if (TextUtils.isEmpty(etPhoneCode.getText().toString())) {
                        Toast.makeText(mActivity, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    }else {
                        changePhone(etPhone.getText().toString(), etPhoneCode.getText().toString());
                    }
                }
                break;
            case R.id.tv_send_phone_code:
                if (VerifyCompontUtils.etCheckPhone(mActivity, etPhone)) {
                    sendCode(etPhone.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests an SMS code for the given number; this screen passes 2 as the third argument while
     * ChangePhoneOldActivity passes 1 for the same call.
     */
    private void sendCode(String mobile) {
        Subscription rxSubscription = GameboxApi.getInstance().sendMobileCode(mActivity, mobile, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onNext(BaseParcel data) {
                        if (checkResponseCode(data.getCode())) {
                            Toast.makeText(mActivity, "发送成功", Toast.LENGTH_SHORT).show();
                            // Hiding the send button for the countdown keeps another code from
                            // being requested until the timer finishes and onFinish shows it
                            // again.
                            tvSendPhoneCode.setVisibility(View.GONE);
                            tvCountdown.setVisibility(View.VISIBLE);
                            // Runs for 60,000 ms with a tick every 1,000 ms; onTick divides the
                            // remaining milliseconds by 1000 with integer division, so 59,400 ms
                            // left shows "59s".
                            countDownTimerUtil = new CountDownTimerUtil(1000 * 60, 1000) {

                                @Override
                                public void onFinish() {
                                    tvSendPhoneCode.setVisibility(View.VISIBLE);
                                    tvCountdown.setVisibility(View.GONE);
                                }

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // If the activity is finishing, the timer cancels itself
                                    // instead of writing to a closing screen's views.
                                    if (!isFinishing()) {
                                        long currentTime = millisUntilFinished / 1000;
                                        tvCountdown.setText(currentTime + "s");
                                    } else {
                                        cancel();
                                    }
                                }
                            }.start();
                        } else if (data.getCode() == 20001) {
                            // For code 20001 a countdown left from an earlier send is cancelled
                            // and the send button restored; when no timer exists yet only the
                            // message is shown.
                            if (countDownTimerUtil != null) {
                                countDownTimerUtil.cancel();
                                tvSendPhoneCode.setVisibility(View.VISIBLE);
                                tvCountdown.setVisibility(View.GONE);
                            }
                            Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                        }else {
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

    private void changePhone(String new_mobile, String new_mobile_code) {
        showDialog();
        // Submits the new number together with the SMS code typed for it; the server's code in the
        // reply decides the outcome.
        Subscription rxSubscription = GameboxApi.getInstance().newMobile(mActivity, new_mobile, new_mobile_code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onNext(BaseParcel data) {
                        if (checkResponseCode(data.getCode())) {
                            Toast.makeText(mActivity, "修改成功", Toast.LENGTH_SHORT).show();
                            UserDataParcel dataParcel = SPUtils.getUserdata(mActivity);
                            // Assumes the saved user data is present. A user with no phone may
                            // have no bind entry yet; one is made. The entry is updated before
                            // saving so the stored data matches the new number.
                            if (dataParcel.getBind().get_$5() == null) {
                                dataParcel.getBind().set_$5(new UserDataParcel.BindItemBean());
                            }
                            dataParcel.getBind().get_$5().setTid(new_mobile);
                            SPUtils.saveUserdata(mActivity, dataParcel);
                            // FLAG_ACTIVITY_CLEAR_TOP makes Android finish every activity above an
                            // existing AccountActivity instance, so the back button does not lead
                            // back into the change-number screens.
                            Intent intent = new Intent(mActivity, AccountActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }else {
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
}
