/*
 * First step of changing the bound phone number: the user proves ownership of the current number
 * before entering a new one. sendCode asks for an SMS code to the typed number and starts the same
 * 60-second countdown as the new-number screen. changePhone sends number and code through
 * oldMobile, and on success opens ChangePhoneNewActivity, which finishes the change. Both requests
 * run on the io scheduler, report on the main thread and are registered with addSubscrebe.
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
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.CountDownTimerUtil;
import com.quatalio.gamebox.utils.VerifyCompontUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePhoneOldActivity extends BaseActivity {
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
     * Keeps the latest countdown so a 20001 reply can cancel it and restore the send button; null
     * before the first successful send.
     */
    private CountDownTimerUtil countDownTimerUtil;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_change_phone_code;
    }

    @Override
    public void initViews() {
        // This screen shares its layout with ChangePhoneNewActivity, so the title, hint and button
        // text set here are what distinguish it.
        tvTitle.setText("更换手机号");
        etPhone.setHint("输入当前绑定的手机号码");
        // The button is relabeled because success here opens another screen instead of completing
        // the change.
        tvOk.setText("下一步");
    }

    @OnClick({R.id.back, R.id.tv_ok, R.id.tv_send_phone_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_ok:
                if (VerifyCompontUtils.etCheckPhone(mActivity, etPhone)) {
                    // Only emptiness of the code is checked locally; whether it matches is decided
                    // by the server's reply.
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

    private void sendCode(String mobile) {
        // Requests an SMS code for the current number; this screen passes 1 as the third argument,
        // while ChangePhoneNewActivity passes 2 for the same call.
        Subscription rxSubscription = GameboxApi.getInstance().sendMobileCode(mActivity, mobile, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onNext(BaseParcel data) {
                        if (checkResponseCode(data.getCode())) {
                            Toast.makeText(mActivity, "发送成功", Toast.LENGTH_SHORT).show();
                            // The send button stays hidden while the countdown runs, so no second
                            // code can be requested until onFinish restores it.
                            tvSendPhoneCode.setVisibility(View.GONE);
                            tvCountdown.setVisibility(View.VISIBLE);
                            // 60,000 ms in 1,000 ms steps; with 12,700 ms remaining, integer
                            // division by 1000 shows "12s".
                            countDownTimerUtil = new CountDownTimerUtil(1000 * 60, 1000) {

                                @Override
                                public void onFinish() {
                                    tvSendPhoneCode.setVisibility(View.VISIBLE);
                                    tvCountdown.setVisibility(View.GONE);
                                }

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // A finishing activity makes the timer cancel itself, so no
                                    // further ticks touch its views.
                                    if (!isFinishing()) {
                                        long currentTime = millisUntilFinished / 1000;
                                        tvCountdown.setText(currentTime + "s");
                                    } else {
                                        cancel();
                                    }
                                }
                            }.start();
                        } else if (data.getCode() == 20001) {
                            // Code 20001 cancels a countdown from an earlier successful send and
                            // brings the send button back; without a timer only the message
                            // appears.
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

    private void changePhone(String mobile, String mobile_code) {
        showDialog();
        // The current number and its SMS code go to oldMobile; nothing is saved locally at this
        // step.
        Subscription rxSubscription = GameboxApi.getInstance().oldMobile(mActivity, mobile, mobile_code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onNext(BaseParcel data) {
                        if (checkResponseCode(data.getCode())) {
                            // This activity is not finished here, so it stays in the back stack
                            // beneath the new-number screen.
                            Intent intent = new Intent(mActivity, ChangePhoneNewActivity.class);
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
