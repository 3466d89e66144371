/*
 * Drives the "me" tab. It switches between a logged-in layout (nickname, avatar, collect, focus
 * and fan counts) and a logged-out layout (QQ, WeChat and phone login entries). Each time the tab
 * resumes, or becomes visible after its views exist, it redraws from the stored user record and,
 * when logged in, loads the counts in getData and the unread-message total in getMsg. QQ and
 * WeChat authorization feeds getLogin, which stores the user, refreshes the screen and broadcasts
 * the login. Every network call runs on the io scheduler, delivers on the main thread and is
 * handed to addSubscrebe.
 */
package com.quatalio.gamebox.ui.me;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatalio.gamebox.BaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.EventLoginOut;
import com.quatalio.gamebox.bean.LoginParcel;
import com.quatalio.gamebox.bean.RedHintResponse;
import com.quatalio.gamebox.bean.UserIndexParcel;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.AppMangerActivity;
import com.quatalio.gamebox.ui.MainActivity;
import com.quatalio.gamebox.ui.MyGiftActivity;
import com.quatalio.gamebox.ui.dynamic.FansFocusListActivity;
import com.quatalio.gamebox.ui.me.loginRegister.LoginActivity;
import com.quatalio.gamebox.ui.me.setting.SettingActivity;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.UMengUtils;
import com.quatalio.gamebox.widget.RoundImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MeFragment extends BaseFragment {
    @BindView(R.id.iv_avatar)
    RoundImageView ivAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.llyt_shoucang)
    LinearLayout llytShoucang;
    @BindView(R.id.llyt_login_qq)
    LinearLayout llytLoginQq;
    @BindView(R.id.llyt_guanzhu)
    LinearLayout llytGuanzhu;
    @BindView(R.id.llyt_login_wechat)
    LinearLayout llytLoginWechat;
    @BindView(R.id.llyt_fensi)
    LinearLayout llytFensi;
    @BindView(R.id.llyt_login_phone)
    LinearLayout llytLoginPhone;
    @BindView(R.id.tv_collect_num)
    TextView tvCollectNum;
    @BindView(R.id.tv_focus_num)
    TextView tvFocusNum;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.iv_libao)
    ImageView ivLibao;
    @BindView(R.id.tv_libao_num)
    TextView tvLibaoNum;
    @BindView(R.id.rlyt_libao)
    RelativeLayout rlytLibao;
    @BindView(R.id.iv_xiaoxi)
    ImageView ivXiaoxi;
    @BindView(R.id.tv_xiaoxi_num)
    TextView tvXiaoxiNum;
    @BindView(R.id.rlyt_xiaoxi)
    RelativeLayout rlytXiaoxi;
    @BindView(R.id.iv_luntan)
    ImageView ivLuntan;
    @BindView(R.id.tv_luntan_num)
    TextView tvLuntanNum;
    @BindView(R.id.rlyt_luntan)
    RelativeLayout rlytLuntan;
    @BindView(R.id.iv_yingyong)
    ImageView ivYingyong;
    @BindView(R.id.tv_yingyong_num)
    TextView tvYingyongNum;
    @BindView(R.id.rlyt_yingyong)
    RelativeLayout rlytYingyong;
    @BindView(R.id.iv_caogao)
    ImageView ivCaogao;
    @BindView(R.id.tv_caogao_num)
    TextView tvCaogaoNum;
    @BindView(R.id.rlyt_caogao)
    RelativeLayout rlytCaogao;
    @BindView(R.id.iv_fankui)
    ImageView ivFankui;
    @BindView(R.id.tv_fankui_num)
    TextView tvFankuiNum;
    @BindView(R.id.rlyt_fankui)
    RelativeLayout rlytFankui;
    @BindView(R.id.iv_guanyv)
    ImageView ivGuanyv;
    @BindView(R.id.tv_guanyv_num)
    TextView tvGuanyvNum;
    @BindView(R.id.rlyt_guanyv)
    RelativeLayout rlytGuanyv;
    @BindView(R.id.iv_shezhi)
    ImageView ivShezhi;
    @BindView(R.id.rlyt_shezhi)
    RelativeLayout rlytShezhi;
    @BindView(R.id.rlyt_user)
    RelativeLayout rlytUser;
    @BindView(R.id.tv_go_login)
    TextView tvGoLogin;

    /**
     * Set only in initViews. It keeps setUserVisibleHint from touching bound views before they
     * exist, since a pager can deliver that callback before the fragment's view is created.
     */
    private boolean isCreated = false;

    /**
     * Completes a third-party login. The social callbacks pass the platform openid as account, an
     * empty password, and the platform nickname and icon URL as name and header. type selects the
     * LoginActivity login type.
     */
    private void getLogin(String account, String unionid, String password, final int type, String name, String header) {
        showDialog();
        // subscribeOn(io) keeps the request off the UI thread. observeOn(mainThread) is required
        // because onNext and onError touch views, show toasts and dismiss the dialog.
        rx.Subscription rxSubscription = GameboxApi.getInstance().getLogin(getActivity(), account, unionid, password, type, name, header).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<LoginParcel>() {
                    @Override
                    public void onCompleted() {
                        Log.e("onCompleted: ", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                        // Any transport failure shows a network-error toast and closes the
                        // progress dialog opened at the start of getLogin.
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                        dismissDialog();
                    }

                    @Override
                    public void onNext(LoginParcel data) {
                        // The order matters here. The user data must be saved first, because
                        // getData reads the uid and updateUI reads the nick and head from SPUtils.
                        // The EventLoginOut(true) post comes last, so other subscribers see the
                        // already-stored user.
                        if (checkResponseCode(data.getCode())) {
                            SPUtils.saveUserdata(getActivity(), data.getData());
                            updateToken(data.getToken());
                            getData();
                            updateUI();
                            EventBus.getDefault().post(new EventLoginOut(true));
                        } else {
                            // A non-success response code leaves the stored user untouched and
                            // only reports the login failure.
                            Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                            dismissDialog();
                        }
                        dismissDialog();
                    }
                });
        addSubscrebe(rxSubscription);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initViews() {
        isCreated = true;
        // Runs once the layout's views are bound. Setting isCreated here enables later
        // visibility-driven refreshes.
        ivAvatar.setRectAdius(360.0F);
    }

    /**
     * The layout is chosen by isLogined(false) each time this runs, so it always reflects the
     * currently stored login state rather than any cached flag.
     */
    private void updateUI() {

        if (isLogined(false)) {
            llytShoucang.setVisibility(View.VISIBLE);
            llytLoginQq.setVisibility(View.GONE);
            llytGuanzhu.setVisibility(View.VISIBLE);
            llytLoginWechat.setVisibility(View.GONE);
            llytFensi.setVisibility(View.VISIBLE);
            llytLoginPhone.setVisibility(View.GONE);
            tvGoLogin.setVisibility(View.GONE);
            tvNick.setVisibility(View.VISIBLE);
            // Nickname and avatar come from the stored user record that getLogin saves through
            // SPUtils.saveUserdata.
            tvNick.setText(SPUtils.getUserdata(getActivity()).getDetail().getNick());
            GlideImageLoader.displayImage(getContext(), SPUtils.getUserdata(getActivity()).getDetail().getHead(), R.drawable.ic_user_default_person, ivAvatar, false);

        } else {
            llytShoucang.setVisibility(View.GONE);
            llytLoginQq.setVisibility(View.VISIBLE);
            llytGuanzhu.setVisibility(View.GONE);
            llytLoginWechat.setVisibility(View.VISIBLE);
            llytFensi.setVisibility(View.GONE);
            llytLoginPhone.setVisibility(View.VISIBLE);
            tvGoLogin.setVisibility(View.VISIBLE);
            tvNick.setVisibility(View.GONE);
            GlideImageLoader.displayImage(getContext(), "", R.drawable.ic_user_default_person, ivAvatar, false);
            // getMsg only runs while logged in, so nothing else would clear a badge left from a
            // previous session. The logged-out branch hides the unread count and resets
            // MainActivity's badge to 0 itself.
            tvXiaoxiNum.setVisibility(View.GONE);
            // The fragment may be hosted by another activity, so the badge is only updated when
            // the host is MainActivity.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setMeRed(0);
            }
            tvLuntanNum.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes on every return to this fragment, for example after LoginActivity or
     * SettingActivity finishes, so a login or logout made there shows immediately.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateUI();
        if (isLogined(false)) {
            getData();
            getMsg();
        }

    }

    /**
     * In a pager, swiping to this tab calls this with true. Before initViews has run, isCreated is
     * false and the refresh is skipped; the first display is then covered by onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreated) {
            updateUI();
            if (isLogined(false)) {
                getData();
                getMsg();
            }
        }
    }

    /**
     * Dispatches every bound click target by view id. Both tv_go_login and llyt_login_phone open
     * LoginActivity, while QQ and WeChat log in in place through UMengUtils.
     */
    @OnClick({R.id.rlyt_user, R.id.tv_go_login, R.id.tv_nick, R.id.llyt_shoucang, R.id.llyt_login_qq, R.id.llyt_guanzhu, R.id.llyt_login_wechat, R.id.llyt_fensi, R.id.llyt_login_phone, R.id.rlyt_libao, R.id.rlyt_xiaoxi, R.id.rlyt_luntan, R.id.rlyt_yingyong, R.id.rlyt_caogao, R.id.rlyt_fankui, R.id.rlyt_guanyv, R.id.rlyt_shezhi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlyt_user:
            case R.id.tv_nick:
                // The profile page opens only when isLogined(true) passes, with the stored user's
                // uid as the "uid" extra.
                if (isLogined(true)) {
                    Intent intent = new Intent(getActivity(), UserIndexActivity.class);
                    intent.putExtra("uid", SPUtils.getUserdata(getActivity()).getUid());
                    startActivity(intent);
                }
                break;
            case R.id.tv_go_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.llyt_shoucang:

                if (isLogined(true)) {
                    startActivity(new Intent(getActivity(), CollectActivity.class));
                }
                break;
            case R.id.llyt_login_qq:

                // On success the platform identity goes straight to getLogin. Cancel and failure
                // leave the screen unchanged.
                UMengUtils.authorization(getActivity(), SHARE_MEDIA.QQ, new UMengUtils.AuthorizationCallback() {
                    @Override
                    public void onSuccess(String openid, String unionid, String name, String gender, String iconurl, String city, String prvinice) {
                        getLogin(openid, unionid, "", LoginActivity.LOGIN_TYPE_QQ, name, iconurl);
                    }

                    @Override
                    public void onCancel() {

                    }


                    @Override
                    public void onFailed() {

                    }
                });
                break;
            case R.id.llyt_guanzhu:
                // The focus list and the fans list share FansFocusListActivity and are told apart
                // by the "type" extra. Both pass the stored user's own uid.
                Intent intent = new Intent(getActivity(), FansFocusListActivity.class);
                intent.putExtra("type", FansFocusListActivity.TYPE_MY_FOCUS);
                intent.putExtra("uid", SPUtils.getUserdata(getActivity()).getUid());
                startActivity(intent);
                break;
            case R.id.llyt_login_wechat:

                UMengUtils.authorization(getActivity(), SHARE_MEDIA.WEIXIN, new UMengUtils.AuthorizationCallback() {
                    @Override
                    public void onSuccess(String openid, String unionid, String name, String gender, String iconurl, String city, String prvinice) {
                        getLogin(openid, unionid, "", LoginActivity.LOGIN_TYPE_WECHAT, name, iconurl);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;
            case R.id.llyt_fensi:
                Intent intent2 = new Intent(getActivity(), FansFocusListActivity.class);
                intent2.putExtra("type", FansFocusListActivity.TYPE_MY_FANS);
                intent2.putExtra("uid", SPUtils.getUserdata(getActivity()).getUid());
                startActivity(intent2);
                break;
            case R.id.llyt_login_phone:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.rlyt_libao:
                Intent it_gif = new Intent(getActivity(), MyGiftActivity.class);
                startActivity(it_gif);
                break;
            case R.id.rlyt_xiaoxi:
                // The message list is opened only when isLogined(true) passes, like the profile
                // page.
                if (isLogined(true)) {
                    startActivity(new Intent(getActivity(), MsgActivity.class));
                }

                break;
            case R.id.rlyt_yingyong:
                startActivity(new Intent(getActivity(), AppMangerActivity.class));
                break;
            case R.id.rlyt_caogao:
                startActivity(new Intent(getActivity(), MyDraftActivity.class));
                break;
            case R.id.rlyt_fankui:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.rlyt_guanyv:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.rlyt_shezhi:
                startActivity(new Intent(getActivity(), SettingActivity.class));

        }
    }

    /**
     * Loads the stored user's index counts. A success response also refreshes the token. Failures
     * are only logged, so the count views keep their previous text.
     */
    private void getData() {
        rx.Subscription rxSubscription = GameboxApi.getInstance().getUserIndex(getActivity(), SPUtils.getUserdata(getActivity()).getUid()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<UserIndexParcel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(UserIndexParcel parcel) {
                        // Only a response code accepted by checkResponseCode updates the token and
                        // the counts.
                        if (checkResponseCode(parcel.getCode())) {
                            updateToken(parcel.getToken());

                            // The data is nested several levels deep. If any part is missing, the
                            // exception is caught, and the count views set before it keep their
                            // new values while the rest keep their old ones.
                            try {
                                // The collect count is the sum of two totals; for example, 3
                                // favourite notes and 2 favourite topics show "5". The "" +
                                // converts the number to a String, because setText(int) would
                                // treat it as a resource id.
                                tvCollectNum.setText("" + (parcel.getData().getFav_note().getTotal() + parcel.getData().getFav_topic().getTotal()));
                                tvFansNum.setText("" + parcel.getData().getFans().getTotal());
                                tvFocusNum.setText("" + parcel.getData().getFollow().getTotal());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    /**
     * Asks the server for red-hint counts newer than the last time each message section was
     * entered. When a timestamp was never stored, the current time is used as the default.
     */
    private void getMsg() {

        long timeNotice = (long) SPUtils.get(getActivity(), SPUtils.DataKey.TIME_MSG_ENTER_NOTICE, System.currentTimeMillis());
        long timeFans = (long) SPUtils.get(getActivity(), SPUtils.DataKey.TIME_MSG_ENTER_FANS, System.currentTimeMillis());
        long timeSys = (long) SPUtils.get(getActivity(), SPUtils.DataKey.TIME_MSG_ENTER_SYSTEM, System.currentTimeMillis());
        // The three timestamps are passed in notice, fans, system order to getRedhint.
        Observable<RedHintResponse> observable = GameboxApi.getInstance().getRedhint(getActivity(), timeNotice, timeFans, timeSys);
        Subscription rxSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RedHintResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(RedHintResponse parcel) {
                        if (checkResponseCode(parcel.getCode())) {
                            updateToken(parcel.getToken());
                            // The unread total sums the three categories; for example, 2 new fans,
                            // 0 system and 1 notice gives 3. The badge then shows "3" and
                            // MainActivity's me-tab badge is set to 3.
                            int msg = parcel.getData().getNew_fans_num() + parcel.getData().getNew_system_num() + parcel.getData().getNew_notice_num();
                            if (msg > 0) {
                                tvXiaoxiNum.setVisibility(View.VISIBLE);
                                tvXiaoxiNum.setText("" + msg);
                                if (getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).setMeRed(msg);
                                }
                            } else {
                                // A zero total hides the badge and resets MainActivity's badge, so
                                // a count read earlier does not linger.
                                if (getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).setMeRed(0);
                                }
                                tvXiaoxiNum.setVisibility(View.GONE);
                            }


                        }


                    }
                });
        addSubscrebe(rxSubscription);
    }
}
