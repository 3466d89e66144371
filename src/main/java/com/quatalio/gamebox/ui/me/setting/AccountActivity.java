/*
 * Shows and changes the account's bindings: a phone row filled from get_$5(), a WeChat row from
 * get_$4() and a QQ row from get_$3() of the saved user data's getBind(). A bind entry counts as
 * bound when it is non-null and its tid non-empty. Clicks on the rows open phone screens, route to
 * one of two password screens, or start QQ/WeChat authorization through UMengUtils, whose success
 * callback calls bind or unbind. On a success code, those two methods update both the stored user
 * data and the row label, keeping storage and screen in step.
 */
package com.quatalio.gamebox.ui.me.setting;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.quatalio.gamebox.bean.UserDataParcel;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.me.loginRegister.ThirdChangePassActivity;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.UMengUtils;
import com.quatalio.gamebox.widget.dialog.CommonDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.nav_layout)
    RelativeLayout navLayout;
    @BindView(R.id.llyt_phone)
    LinearLayout llytPhone;
    @BindView(R.id.llyt_pass)
    LinearLayout llytPass;
    @BindView(R.id.llyt_link_qq)
    LinearLayout llytLinkQq;
    @BindView(R.id.llyt_link_wechat)
    LinearLayout llytLinkWechat;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_link_qq)
    TextView tvLinkQq;
    @BindView(R.id.tv_link_wechat)
    TextView tvLinkWechat;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_account;
    }

    @Override
    public void initViews() {
        tvTitle.setText("帐号设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A refused token clears the login and opens the login screen; coming back from there
        // without logging in leaves no account to show, so the screen closes.
        if (!isLogined(false)) {
            finish();
            return;
        }
        // The rows are rebuilt from storage on every resume, so any change to the stored data made
        // while another screen was on top shows when the user returns.
        UserDataParcel dataParcel = SPUtils.getUserdata(mActivity);
        // This null-or-empty test is the same one the click handler uses. unbind writes empty
        // strings instead of removing the entry, and this test reads that as unbound too.
        if (dataParcel.getBind().get_$5() != null && !TextUtils.isEmpty(dataParcel.getBind().get_$5().getTid())) {
            tvPhone.setText(StringUtils.hidePhone(dataParcel.getBind().get_$5().getTid()));
        } else {
            tvPhone.setText("未绑定");
        }

        if (dataParcel.getBind().get_$4() != null && !TextUtils.isEmpty(dataParcel.getBind().get_$4().getTid())) {
            tvLinkWechat.setText("已关联");
            // A linked and an unlinked row differ only in text and grey shade (#aaaaaa vs
            // #bebebe); bind and unbind set the same pairs when they change a row.
            tvLinkWechat.setTextColor(Color.parseColor("#aaaaaa"));
        } else {
            tvLinkWechat.setText("未关联");
            tvLinkWechat.setTextColor(Color.parseColor("#bebebe"));
        }
        if (dataParcel.getBind().get_$3() != null && !TextUtils.isEmpty(dataParcel.getBind().get_$3().getTid())) {
            tvLinkQq.setText("已关联");
            tvLinkQq.setTextColor(Color.parseColor("#aaaaaa"));
        } else {
            tvLinkQq.setText("未关联");
            tvLinkQq.setTextColor(Color.parseColor("#bebebe"));
        }
    }

    @OnClick({R.id.back, R.id.llyt_phone, R.id.llyt_pass, R.id.llyt_link_qq, R.id.llyt_link_wechat})
    public void onViewClicked(View view) {
        // The data is loaded once per click and read by the phone, password and WeChat branches;
        // the QQ branch loads its own copy into d.
        final UserDataParcel dataParcel = SPUtils.getUserdata(mActivity);
        switch (view.getId()) {
            case R.id.llyt_phone:
                // A bound phone opens ChangePhoneOldActivity and an unbound one opens
                // ChangePhoneNewActivity, using the same bound test as onResume.
                if (dataParcel.getBind().get_$5() != null && !TextUtils.isEmpty(dataParcel.getBind().get_$5().getTid())) {
                    Intent intent = new Intent(mActivity, ChangePhoneOldActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, ChangePhoneNewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.llyt_pass:

                // getType() == 5 always opens ChangePassActivity. Any other type without a bound
                // phone gets a dialog offering to bind one. Otherwise getIs_init_password() == 1
                // opens ChangePassActivity and any other value opens ThirdChangePassActivity. This
                // order means ThirdChangePassActivity, which reads the get_$5() tid directly, is
                // only opened when that entry is non-null with a non-empty tid.
                if (dataParcel.getType() == 5) {
                    Intent intent = new Intent(mActivity, ChangePassActivity.class);
                    startActivity(intent);

                } else if (dataParcel.getType() != 5 && (dataParcel.getBind().get_$5() == null || TextUtils.isEmpty(dataParcel.getBind().get_$5().getTid()))) {
                    new CommonDialog(mActivity, "请先绑定手机号", false).setButtonsText("取消", "绑定")
                            .setListener(new CommonDialog.ClickListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onOK(Dialog dialog, String okReturnContent) {
                                    // Confirming opens ChangePhoneNewActivity, the same screen an
                                    // unbound phone row opens; cancelling only closes the dialog.
                                    dialog.dismiss();
                                    Intent intent = new Intent(mActivity, ChangePhoneNewActivity.class);
                                    startActivity(intent);
                                }
                            }).show();
                } else {
                    if (dataParcel.getDetail().getIs_init_password() == 1) {
                        Intent intent = new Intent(mActivity, ChangePassActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, ThirdChangePassActivity.class);
                        startActivity(intent);

                    }

                }
                break;
            case R.id.llyt_link_qq:
                UserDataParcel d = SPUtils.getUserdata(mActivity);
                // A linked QQ row first asks for confirmation, then the user authorizes again and
                // unbind receives the fresh openid and unionid. An unlinked row authorizes
                // directly and passes openid, name, iconurl and unionid to bind. The failure and
                // cancel callbacks are empty, so the row and the stored data stay unchanged.
                if (d.getBind().get_$3() != null && !TextUtils.isEmpty(d.getBind().get_$3().getTid())) {
                    new CommonDialog(mActivity, "确定要解除绑定吗？", false).setButtonsText("取消", "解除绑定")
                            .setListener(new CommonDialog.ClickListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onOK(Dialog dialog, String okReturnContent) {
                                    dialog.dismiss();
                                    // The type value 3 passed here is the one bind and unbind test
                                    // to pick the QQ row and its stored entry.
                                    UMengUtils.authorization(mActivity, SHARE_MEDIA.QQ, new UMengUtils.AuthorizationCallback() {
                                        @Override
                                        public void onSuccess(String openid, String unionid, String name, String gender, String iconurl, String city, String prvinice) {
                                            unbind(3, openid, unionid);
                                        }

                                        @Override
                                        public void onFailed() {
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            }).show();

                } else {
                    UMengUtils.authorization(mActivity, SHARE_MEDIA.QQ, new UMengUtils.AuthorizationCallback() {
                        @Override
                        public void onSuccess(String openid, String unionid, String name, String gender, String iconurl, String city, String prvinice) {
                            bind(3, openid, name, iconurl, unionid);
                        }

                        @Override
                        public void onFailed() {
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.llyt_link_wechat:

                // WeChat follows the same flow as QQ, with SHARE_MEDIA.WEIXIN and type 4 selecting
                // the get_$4() entry and the WeChat row.
                if (dataParcel.getBind().get_$4() != null && !TextUtils.isEmpty(dataParcel.getBind().get_$4().getTid())) {
                    new CommonDialog(mActivity, "确定要解除绑定吗？", false).setButtonsText("取消", "解除绑定")
                            .setListener(new CommonDialog.ClickListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onOK(Dialog dialog, String okReturnContent) {
                                    dialog.dismiss();
                                    UMengUtils.authorization(mActivity, SHARE_MEDIA.WEIXIN, new UMengUtils.AuthorizationCallback() {
                                        @Override
                                        public void onSuccess(String openid, String unionid, String name, String gender, String iconurl, String city, String prvinice) {
                                            unbind(4, openid, unionid);
                                        }

                                        @Override
                                        public void onFailed() {
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            }).show();

                } else {
                    UMengUtils.authorization(mActivity, SHARE_MEDIA.WEIXIN, new UMengUtils.AuthorizationCallback() {
                        @Override
                        public void onSuccess(String openid, String unionid, String name, String gender, String iconurl, String city, String prvinice) {
                            bind(4, openid, name, iconurl, unionid);
                        }

                        @Override
                        public void onFailed() {
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are handed to UMShareAPI after the base handling, so the third-party
        // authorization started from the link rows can receive its result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void bind(final int type, final String openid, String thirdname, String thirdheader, String unionid) {
        // The progress dialog shown here is dismissed at the end of onNext and in onError, so it
        // closes on every response and on failure.
        showDialog();
        Subscription rxSubscription = GameboxApi.getInstance().thirdBind(mActivity, type, openid, thirdname, thirdheader, unionid)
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
                        dismissDialog();
                    }

                    @Override
                    public void onNext(BaseParcel data) {
                        // On success the label changes at once, then a freshly loaded copy of the
                        // user data gets the new tid and unionid and is saved, so the next
                        // onResume shows the same linked state.
                        if (checkResponseCode(data.getCode())) {
                            if (type == 3) {
                                tvLinkQq.setText("已关联");
                                UserDataParcel dataParcel = SPUtils.getUserdata(mActivity);
                                // A user who never linked QQ may have no $3 entry yet; one is
                                // made for the new link.
                                if (dataParcel.getBind().get_$3() == null) {
                                    dataParcel.getBind().set_$3(new UserDataParcel.BindItemBean());
                                }
                                dataParcel.getBind().get_$3().setTid(openid);
                                dataParcel.getBind().get_$3().setUnionid(unionid);
                                SPUtils.saveUserdata(mActivity, dataParcel);
                                tvLinkQq.setTextColor(Color.parseColor("#aaaaaa"));
                            } else if (type == 4) {
                                tvLinkWechat.setText("已关联");
                                UserDataParcel dataParcel = SPUtils.getUserdata(mActivity);
                                // A user who never linked WeChat may have no $4 entry yet; one is
                                // made for the new link.
                                if (dataParcel.getBind().get_$4() == null) {
                                    dataParcel.getBind().set_$4(new UserDataParcel.BindItemBean());
                                }
                                dataParcel.getBind().get_$4().setTid(openid);
                                dataParcel.getBind().get_$4().setUnionid(unionid);
                                SPUtils.saveUserdata(mActivity, dataParcel);
                                tvLinkWechat.setTextColor(Color.parseColor("#aaaaaa"));
                            }
                            Toast.makeText(mActivity, "绑定成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // A non-success code shows the server message and leaves both the
                            // label and the stored data unchanged.
                            Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        dismissDialog();
                    }
                });
        addSubscrebe(rxSubscription);
    }

    private void unbind(final int type, String openid, String unionid) {
        showDialog();
        Subscription rxSubscription = GameboxApi.getInstance()
                .thirdbUnbind(mActivity, type, openid, unionid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onNext(BaseParcel data) {
                        // Unlinking keeps the entry and blanks tid and unionid with empty strings,
                        // which onResume's empty test reads as unlinked. The entry is not
                        // null-checked here; unbind is only started from the branch that found it
                        // non-null in stored data.
                        if (checkResponseCode(data.getCode())) {
                            if (type == 3) {
                                tvLinkQq.setText("未关联");
                                UserDataParcel dataParcel = SPUtils.getUserdata(mActivity);
                                dataParcel.getBind().get_$3().setTid("");
                                dataParcel.getBind().get_$3().setUnionid("");
                                SPUtils.saveUserdata(mActivity, dataParcel);
                                tvLinkQq.setTextColor(Color.parseColor("#bebebe"));
                            } else if (type == 4) {
                                tvLinkWechat.setText("未关联");
                                UserDataParcel dataParcel = SPUtils.getUserdata(mActivity);
                                dataParcel.getBind().get_$4().setTid("");
                                dataParcel.getBind().get_$4().setUnionid("");
                                SPUtils.saveUserdata(mActivity, dataParcel);
                                tvLinkWechat.setTextColor(Color.parseColor("#bebebe"));
                            }
                            Toast.makeText(mActivity, "解绑成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onCompleted() {
                        Log.e("onCompleted: ", "onCompleted");

                    }

                    // On error the dialog is dismissed and nothing else changes, so the row keeps
                    // showing its previous link state.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                        dismissDialog();
                    }
                });
        addSubscrebe(rxSubscription);
    }
}
