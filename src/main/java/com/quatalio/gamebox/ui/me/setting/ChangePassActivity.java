/*
 * Lets a signed-in user change their password and then forces a fresh login. Tapping the confirm
 * button validates the three fields and calls goEditPwd, which sends the old, new and repeated
 * password through GameboxApi on the io scheduler and handles the reply on the main thread. On
 * success the saved user data is cleared, the app returns to the main screen and two EventBus
 * events are posted; otherwise the server's message is shown. The request's Subscription is
 * registered with the base class through addSubscrebe.
 */
package com.quatalio.gamebox.ui.me.setting;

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
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.VerifyCompontUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePassActivity extends BaseActivity {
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
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.et_pass_2)
    EditText etPass2;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_change_pass;
    }

    @Override
    public void initViews() {
        tvTitle.setText("修改密码");
    }

    @OnClick({R.id.back, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_ok:
                // The && chain short-circuits, so each later check runs only if the earlier ones
                // passed, and the request goes out only when all three return true.
                if (VerifyCompontUtils.checkPassword(mActivity, etOldPwd) && VerifyCompontUtils.checkPassword(mActivity, etPass) && VerifyCompontUtils.checkTwicePassword(mActivity, etPass, etPass2)) {
                    goEditPwd(etOldPwd.getText().toString(), etPass.getText().toString(), etPass2.getText().toString());
                }
                break;
        }
    }

    private void goEditPwd(String old_password, String password, String repeat_password) {
        // The progress dialog opened here is closed by dismissDialog in both onNext and onError,
        // so either outcome clears it.
        showDialog();
        Subscription rxSubscription = GameboxApi.getInstance().editPwd(mActivity, old_password, password, repeat_password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onNext(BaseParcel data) {
                        // checkResponseCode decides success from the numeric code alone; any other
                        // code shows the server's own message instead.
                        if (checkResponseCode(data.getCode())) {
                            Toast.makeText(mActivity, "修改成功，请重新登录", Toast.LENGTH_LONG).show();
                            // The saved user data is cleared before navigating and posting, so the
                            // user has to sign in again with the new password, as the toast says.
                            SPUtils.clearUserdata(mActivity);
                            AppUtils.goMain(mActivity);
                            // Both events go to the default EventBus, reaching whatever other
                            // screens are subscribed to these types.
                            EventBus.getDefault().post(new EventLoginOut(false));
                            EventBus.getDefault().post(new SelectFirstTabEvent());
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
        // Registering the subscription with the base class ties the request to this activity
        // rather than leaving it unowned.
        addSubscrebe(rxSubscription);
    }
}
