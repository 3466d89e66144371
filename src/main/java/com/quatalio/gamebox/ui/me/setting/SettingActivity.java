/*
 * Runs the settings screen. initViews shows the logout and account rows only for a signed-in user,
 * shows the cache size, and draws three switches from boolean preferences stored through SPUtils.
 * onViewClicked handles taps on the rows and switches. Each switch reads its stored flag, inverts
 * it, redraws switch_on or switch_off and writes the new value back, so the saved flag and the
 * drawn state stay in step. The root-install flag stays true only while root is present and
 * granted for this app's code path; otherwise it is saved as false. Logging out clears user data,
 * posts two EventBus events and closes the screen.
 */
package com.quatalio.gamebox.ui.me.setting;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.EventLoginOut;
import com.quatalio.gamebox.bean.SelectFirstTabEvent;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.DataCleanManager;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.widget.dialog.CommonDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    /**
     * The fields below are filled with the view of each given id when ButterKnife binds this
     * activity; they are null before that, so initViews and onViewClicked depend on binding having
     * already run.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.nav_layout)
    RelativeLayout navLayout;
    @BindView(R.id.llyt_edit_info)
    LinearLayout llytEditInfo;
    @BindView(R.id.llyt_account_setting)
    LinearLayout llytAccountSetting;
    @BindView(R.id.llyt_cache_clear)
    LinearLayout llytCacheClear;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.ibtn_show_img)
    ImageButton ibtnShowImg;
    @BindView(R.id.ibtn_wifi_down)
    ImageButton ibtnWifiDown;
    @BindView(R.id.ibtn_root_install)
    ImageButton ibtnRootInstall;
    @BindView(R.id.ibtn_del_apk)
    ImageButton ibtnDelApk;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.llyt_account_edit)
    LinearLayout llytAccountEdit;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        tvTitle.setText("设置");

        // A logged-out user has no account to edit or leave. GONE hides these rows and also frees
        // the space they would take.
        if (isLogined(false)) {
            tvLogout.setVisibility(View.VISIBLE);
            llytAccountEdit.setVisibility(View.VISIBLE);
        } else {
            tvLogout.setVisibility(View.GONE);
            llytAccountEdit.setVisibility(View.GONE);
        }

        // Measuring the cache directory may throw. On any failure the label falls back to "0B", so
        // the screen still opens.
        try {
            tvCacheSize.setText(DataCleanManager.getCacheSize(mActivity.getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
            tvCacheSize.setText("0B");
        }

        // Defaults differ per flag: image-on-WiFi-only defaults to off, while WiFi-only download
        // and root install default to on. onViewClicked uses the same defaults, so a flag that was
        // never saved toggles away from the value drawn here.
        if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_SHOW_IMG, false)) {
            ibtnShowImg.setBackgroundResource(R.drawable.switch_on);
        } else {
            ibtnShowImg.setBackgroundResource(R.drawable.switch_off);
        }

        if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true)) {
            ibtnWifiDown.setBackgroundResource(R.drawable.switch_on);
        } else {
            ibtnWifiDown.setBackgroundResource(R.drawable.switch_off);
        }

        // A stored true is checked again each time the screen opens. If root is missing, or the
        // request for this package's code path fails, the switch is drawn off and false is saved,
        // so a stale true is corrected.
        if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ROOT_INSTALL, true)) {

            // upgradeRootPermission is only attempted when hasRootPerssion returns true, because
            // && stops at the first false.
            if (AppUtils.hasRootPerssion() && AppUtils.upgradeRootPermission(this.getPackageCodePath())) {
                ibtnRootInstall.setBackgroundResource(R.drawable.switch_on);
                SPUtils.put(mActivity, SPUtils.DataKey.IS_ROOT_INSTALL, true);
            } else {
                ibtnRootInstall.setBackgroundResource(R.drawable.switch_off);
                SPUtils.put(mActivity, SPUtils.DataKey.IS_ROOT_INSTALL, false);
            }

        } else {
            ibtnRootInstall.setBackgroundResource(R.drawable.switch_off);
            SPUtils.put(mActivity, SPUtils.DataKey.IS_ROOT_INSTALL, false);
        }
    }

    /**
     * A single handler serves all nine listed ids, and the switch below branches on the tapped
     * view's id.
     */
    @OnClick({R.id.back, R.id.llyt_edit_info, R.id.llyt_account_setting, R.id.llyt_cache_clear,
            R.id.ibtn_show_img, R.id.ibtn_wifi_down, R.id.ibtn_root_install, R.id.ibtn_del_apk,
            R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.llyt_edit_info://编辑资料
                startActivity(new Intent(mActivity, EditInfoActivity.class));
                break;
            case R.id.llyt_account_setting://账户管理
                startActivity(new Intent(mActivity, AccountActivity.class));
                break;
            case R.id.llyt_cache_clear://清除缓存
                // The cache is cleared only after the user confirms. Its size is then measured
                // again, so the label shows what remains, with the same "0B" fallback if measuring
                // fails.
                new CommonDialog(mActivity, "确定清除APP缓存？", false)
                        .setListener(new CommonDialog.ClickListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onOK(Dialog dialog, String okReturnContent) {
                                DataCleanManager.cleanInternalCache(mActivity);
                                try {
                                    tvCacheSize.setText(DataCleanManager.getCacheSize(mActivity.getCacheDir()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    tvCacheSize.setText("0B");
                                }
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.ibtn_show_img://仅在WiFi下显示图片
                // Example: with nothing saved, the default false is read and negated to true, so
                // the switch is drawn on and true is saved. The next tap reads true and saves
                // false.
                boolean isOnlyWifiShowImg = !(Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_SHOW_IMG, false);
                if (isOnlyWifiShowImg) {
                    ibtnShowImg.setBackgroundResource(R.drawable.switch_on);
                } else {
                    ibtnShowImg.setBackgroundResource(R.drawable.switch_off);
                }
                SPUtils.put(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_SHOW_IMG, isOnlyWifiShowImg);
                break;
            case R.id.ibtn_wifi_down://仅在WiFi下载
                boolean isOnlyWifiDown = !(Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true);
                if (isOnlyWifiDown) {
                    ibtnWifiDown.setBackgroundResource(R.drawable.switch_on);
                } else {
                    ibtnWifiDown.setBackgroundResource(R.drawable.switch_off);
                }
                SPUtils.put(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, isOnlyWifiDown);
                break;
            case R.id.ibtn_root_install://Root后自动安装
                // Turning this on needs root to be available and granted at that moment. If either
                // step fails, false is saved and a long toast asks the user to grant root by hand.
                // Turning it off needs no check.
                boolean isRootInstall = !(Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ROOT_INSTALL, true);
                if (isRootInstall) {
                    if (AppUtils.hasRootPerssion() && AppUtils.upgradeRootPermission(this.getPackageCodePath())) {
                        ibtnRootInstall.setBackgroundResource(R.drawable.switch_on);
                        SPUtils.put(mActivity, SPUtils.DataKey.IS_ROOT_INSTALL, true);
                    } else {
                        ibtnRootInstall.setBackgroundResource(R.drawable.switch_off);
                        SPUtils.put(mActivity, SPUtils.DataKey.IS_ROOT_INSTALL, false);
                        Toast.makeText(mActivity, "申请Root权限失败，请先手动授权", Toast.LENGTH_LONG).show();
                    }
                } else {
                    ibtnRootInstall.setBackgroundResource(R.drawable.switch_off);
                    SPUtils.put(mActivity, SPUtils.DataKey.IS_ROOT_INSTALL, false);
                }
                break;
            case R.id.tv_logout://退出登录
                // User data is cleared before either event is posted. Any subscriber that reads
                // SPUtils in response therefore sees the cleared state.
                SPUtils.clearUserdata(mActivity);
                EventBus.getDefault().post(new EventLoginOut(false));
                EventBus.getDefault().post(new SelectFirstTabEvent());
                finish();
                break;
        }
    }
}
