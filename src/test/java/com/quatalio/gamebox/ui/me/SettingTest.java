/*
 * Walks the settings and profile screens from the me tab against the test server, covering cache
 * clearing, logout, about and update, feedback, password and phone changes, account binding and
 * profile editing. Each test opens its screens through the helpers, which chain me tab, settings
 * and account, fills fields with type and then checks the screen, the toasts shown and what the
 * server stored. storedUser reads the first user in the server's stored users, so the checks here
 * are on the logged-in test user. Tests that replace shared state, such as the sign-in singleton
 * or the server itself, do it inside the test.
 */
package com.quatalio.gamebox.ui.me;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lljjcoder.style.citythreelist.ProvinceActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.MainActivity;
import com.quatalio.gamebox.ui.me.setting.AccountActivity;
import com.quatalio.gamebox.ui.me.setting.ChangePassActivity;
import com.quatalio.gamebox.ui.me.setting.ChangePhoneNewActivity;
import com.quatalio.gamebox.ui.me.setting.ChangePhoneOldActivity;
import com.quatalio.gamebox.ui.me.setting.EditInfoActivity;
import com.quatalio.gamebox.ui.me.setting.EditNickActivity;
import com.quatalio.gamebox.ui.me.setting.SettingActivity;
import com.quatalio.gamebox.utils.SPUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and profile, from the me tab, against the backend stand-in. */
public class SettingTest extends MeTestBase {

    private SettingActivity openSettings() {
        click(openMe().findViewById(R.id.rlyt_shezhi));
        // next returns the SettingActivity that the click on the me tab started.
        return next(main, SettingActivity.class);
    }

    private AccountActivity openAccount() {
        SettingActivity setting = openSettings();
        click(setting.findViewById(R.id.llyt_account_setting));
        return next(setting, AccountActivity.class);
    }

    private JsonObject storedUser() {
        // The first stored user is the one these tests log in as.
        return server.getStored("users").get(0).getAsJsonObject();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void clearsCacheAndLogsOut() throws IOException {
        View me = openMe();
        assertTrue(texts(me).contains("小明"));
        click(me.findViewById(R.id.rlyt_shezhi));
        SettingActivity setting = next(main, SettingActivity.class);
        // A 4096-byte file gives the cache something to clear.
        try (FileOutputStream out = new FileOutputStream(new File(setting.getCacheDir(), "cached.bin"))) {
            out.write(new byte[4096]);
        }
        click(setting.findViewById(R.id.llyt_cache_clear));
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok).performClick();
        // Both the shown size and the directory itself must be empty after the confirm.
        assertEquals("0B", ((TextView) setting.findViewById(R.id.tv_cache_size)).getText().toString());
        assertEquals(0, setting.getCacheDir().list().length);

        click(setting.findViewById(R.id.tv_logout));
        assertTrue(setting.isFinishing());
        // Logout clears the saved token to an empty string.
        assertEquals("", SPUtils.getToken(setting));
        click(main.findViewById(R.id.rb_settings));
        // The me tab falls back to its login prompt once the tab is shown again.
        assertTrue(texts(me).contains("登录 / 注册"));
        assertFalse(texts(me).contains("小明"));
    }

    @Test
    public void aboutShowsVersionAndOffersUpdate() {
        // 999999 is above the version shown on the about screen, which ends in 180907, so an
        // update is offered.
        server.data().getAsJsonObject("version").addProperty("version_code", "999999");
        click(openMe().findViewById(R.id.rlyt_guanyv));
        AboutActivity about = next(main, AboutActivity.class);
        assertTrue(texts(about).contains("v1.3.1.180907"));
        waitUntil(() -> about.findViewById(R.id.iv_hasUpdate).getVisibility() == View.VISIBLE);
        click(about.findViewById(R.id.llyyt_check_update));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("1. 修复已知问题\n2. 优化下载速度"));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        DownloadManager downloads = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
        // Accepting the dialog queues exactly one DownloadManager request.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void feedbackSendsContentAndContact() {
        click(openMe().findViewById(R.id.rlyt_fankui));
        FeedBackActivity feedback = next(main, FeedBackActivity.class);
        click(feedback.findViewById(R.id.btn_commit));
        // An empty submission shows a toast and sends nothing.
        assertTrue(ShadowToast.showedToast("请输入您的意见或建议!"));

        type(feedback, R.id.tx_content, "下载太慢");
        type(feedback, R.id.tx_contact, "qq 10001");
        click(feedback.findViewById(R.id.btn_commit));
        waitUntil(feedback::isFinishing);
        assertEquals(1, server.getStored("feedback").size());
        JsonObject sent = server.getStored("feedback").get(0).getAsJsonObject();
        assertEquals("下载太慢", sent.get("content").getAsString());
        assertEquals("qq 10001", sent.get("contact").getAsString());
        // The feedback carries the logged-in user's uid, 1 here.
        assertEquals("1", sent.get("uid").getAsString());
    }

    @Test
    public void accountShowsPhoneAndBindings() {
        AccountActivity account = openAccount();
        // The phone number is masked, keeping its first three and last four digits.
        assertEquals("138****0001", ((TextView) account.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("未关联", ((TextView) account.findViewById(R.id.tv_link_qq)).getText().toString());
        assertEquals("未关联", ((TextView) account.findViewById(R.id.tv_link_wechat)).getText().toString());
        // The sign-in stand-in answers as a device without QQ: nothing is bound.
        click(account.findViewById(R.id.llyt_link_qq));
        assertTrue(ShadowToast.showedToast("未检测到相关APP，请确定是否安装"));
        // Key "3" is the QQ binding, and its tid stays empty when nothing was bound.
        assertEquals("", storedUser().getAsJsonObject("bind").getAsJsonObject("3").get("tid").getAsString());
    }

    @Test
    public void changesPasswordThatThenLogsIn() {
        AccountActivity account = openAccount();
        click(account.findViewById(R.id.llyt_pass));
        ChangePassActivity pass = next(account, ChangePassActivity.class);
        type(pass, R.id.et_old_pwd, "wrong123");
        type(pass, R.id.et_pass, "newpass1");
        type(pass, R.id.et_pass_2, "newpass1");
        click(pass.findViewById(R.id.tv_ok));
        // A wrong old password is refused with a toast and the screen stays open.
        waitUntil(() -> ShadowToast.showedToast("原密码错误"));

        type(pass, R.id.et_old_pwd, PASSWORD);
        click(pass.findViewById(R.id.tv_ok));
        waitUntil(() -> ShadowToast.showedToast("修改成功，请重新登录"));
        assertEquals("", SPUtils.getToken(pass));
        // After the change the token is cleared and the main screen is started.
        assertEquals(MainActivity.class.getName(), shadowOf(pass).getNextStartedActivity().getComponent().getClassName());
        assertEquals(200, GameboxApi.getInstance().getLogin(pass, MOBILE, "", "newpass1", 5, "", "").toBlocking().first().getCode());
        // The new password logs in with code 200 and the old one now gets 603.
        assertEquals(603, GameboxApi.getInstance().getLogin(pass, MOBILE, "", PASSWORD, 5, "", "").toBlocking().first().getCode());
    }

    @Test
    public void anExpiredLoginClosesTheAccountScreenOnReturn() throws IOException {
        openMe();
        ActivityController<AccountActivity> account = launch(AccountActivity.class, new Intent(main, AccountActivity.class));
        click(account.get().findViewById(R.id.llyt_pass));
        ChangePassActivity pass = next(account.get(), ChangePassActivity.class);
        // The account screen is paused while the password screen works, as when another screen
        // covers it.
        account.pause();
        // A restarted backend knows no token: the change is refused and the login screen opens.
        serve(data -> { });
        type(pass, R.id.et_old_pwd, PASSWORD);
        type(pass, R.id.et_pass, "newpass1");
        type(pass, R.id.et_pass_2, "newpass1");
        click(pass.findViewById(R.id.tv_ok));
        waitUntil(() -> ShadowToast.showedToast("登录信息超时，请重新登录"));
        // Back from there without logging in returns to the account screen.
        account.resume();
        // Resuming the account screen with no valid login makes it finish.
        assertTrue(account.get().isFinishing());
    }

    @Test
    public void changesPhoneWithCodes() {
        AccountActivity account = openAccount();
        click(account.findViewById(R.id.llyt_phone));
        ChangePhoneOldActivity old = next(account, ChangePhoneOldActivity.class);
        type(old, R.id.et_phone, MOBILE);
        click(old.findViewById(R.id.tv_send_phone_code));
        // The server keeps the last code sent per number, and getCode reads it back.
        waitUntil(() -> server.getCode(MOBILE) != null);
        type(old, R.id.et_phone_code, server.getCode(MOBILE));
        click(old.findViewById(R.id.tv_ok));
        waitUntil(() -> shadowOf(old).peekNextStartedActivity() != null);

        ChangePhoneNewActivity fresh = next(old, ChangePhoneNewActivity.class);
        type(fresh, R.id.et_phone, "13900000009");
        click(fresh.findViewById(R.id.tv_send_phone_code));
        waitUntil(() -> server.getCode("13900000009") != null);
        // Picks a wrong code that surely differs from the real one: 111111 if the server sent
        // 000000, else 000000.
        type(fresh, R.id.et_phone_code, "000000".equals(server.getCode("13900000009")) ? "111111" : "000000");
        click(fresh.findViewById(R.id.tv_ok));
        waitUntil(() -> ShadowToast.showedToast("验证码错误"));
        type(fresh, R.id.et_phone_code, server.getCode("13900000009"));
        click(fresh.findViewById(R.id.tv_ok));
        waitUntil(() -> shadowOf(fresh).peekNextStartedActivity() != null);

        AccountActivity back = next(fresh, AccountActivity.class);
        assertEquals("139****0009", ((TextView) back.findViewById(R.id.tv_phone)).getText().toString());
        // Key "5" is the phone binding, and its tid now holds the new number.
        assertEquals("13900000009", storedUser().getAsJsonObject("bind").getAsJsonObject("5").get("tid").getAsString());
    }

    @Test
    public void anAccountWithoutQqOrPhoneEntriesLinksBoth() throws Exception {
        // A WeChat account as the backend may keep it, with no QQ or phone entry at all.
        server.data().getAsJsonArray("users").add(new JsonParser().parse(
                "{\"uid\": \"9\", \"type\": 4, \"bind\": {\"4\": {\"tid\": \"wx-9\"}}, \"detail\": {\"nick\": \"微信玩家\"}}"));
        View me = openMe();
        // Logs in with the WeChat tid and account type 4.
        login("wx-9", "", 4);
        click(me.findViewById(R.id.rlyt_shezhi));
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting.findViewById(R.id.llyt_account_setting));
        AccountActivity account = next(setting, AccountActivity.class);

        // QQ is on the device and its sign-in answers with the user's open id.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // An installed package with this name lets the QQ check pass.
        shadowOf(account.getPackageManager()).installPackage(qq);
        Field signIn = UMShareAPI.class.getDeclaredField("instance");
        signIn.setAccessible(true);
        // Replaces the static instance by reflection with one that answers getPlatformInfo at
        // once, completing with openid qq-9.
        signIn.set(null, new UMShareAPI() {
            @Override
            public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
                listener.onComplete(platform, ACTION_GET_INFO, Collections.singletonMap("openid", "qq-9"));
            }
        });
        try {
            click(account.findViewById(R.id.llyt_link_qq));
            waitUntil(() -> ShadowToast.showedToast("绑定成功"));
        } finally {
            // Resets the instance even when the wait fails, so later tests don't get this version.
            signIn.set(null, null);
        }
        assertEquals("已关联", ((TextView) account.findViewById(R.id.tv_link_qq)).getText().toString());
        // The bound openid is saved in the locally stored user under key "3".
        assertEquals("qq-9", SPUtils.getUserdata(account).getBind().get_$3().getTid());

        click(account.findViewById(R.id.llyt_phone));
        // With no phone entry the tap goes straight to the new-phone screen, without the old-phone
        // check.
        ChangePhoneNewActivity phone = next(account, ChangePhoneNewActivity.class);
        type(phone, R.id.et_phone, "13900000008");
        click(phone.findViewById(R.id.tv_send_phone_code));
        waitUntil(() -> server.getCode("13900000008") != null);
        type(phone, R.id.et_phone_code, server.getCode("13900000008"));
        click(phone.findViewById(R.id.tv_ok));
        waitUntil(() -> shadowOf(phone).peekNextStartedActivity() != null);
        assertEquals("139****0008", ((TextView) next(phone, AccountActivity.class).findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void aNickWithAnEmojiOpensForEditing() {
        EditNickActivity nick = Robolectric.buildActivity(EditNickActivity.class,
                new Intent().putExtra("nick", "小明😀")).setup().get();
        // The screen must stay open when handed a nick that holds an emoji.
        assertFalse(nick.isFinishing());
    }

    @Test
    public void editsAvatarNickSexBirthdayAndPlace() throws IOException {
        SettingActivity setting = openSettings();
        click(setting.findViewById(R.id.llyt_edit_info));
        EditInfoActivity edit = next(setting, EditInfoActivity.class);

        // Avatar: picked from the album through the TakePhoto stand-in.
        File png = new File(edit.getCacheDir(), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A solid 40 by 40 image is written as a PNG and returned as the album pick.
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(edit.findViewById(R.id.llyt_avatar));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The save button shows once the avatar has been picked and processed.
        waitUntil(() -> edit.findViewById(R.id.tv_right).getVisibility() == View.VISIBLE);

        // Nick.
        click(edit.findViewById(R.id.llyt_nick));
        Intent nickIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The nick screen is built from the intent the edit screen started, and its result is
        // handed back by hand below.
        EditNickActivity nick = Robolectric.buildActivity(EditNickActivity.class, nickIntent).setup().get();
        type(nick, R.id.et_phone, "小明同学");
        click(nick.findViewById(R.id.tv_right));
        shadowOf(edit).receiveResult(nickIntent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());

        // Sex, birthday.
        click(edit.findViewById(R.id.llyt_sex));
        ShadowDialog.getLatestDialog().findViewById(R.id.llyt_female).performClick();
        click(edit.findViewById(R.id.llyt_birthday));
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.calendar_picker)).updateDate(1999, 4, 20);
        ShadowDialog.getLatestDialog().findViewById(R.id.calendar_ok).performClick();

        // Place: the first province, its first city, that city's first district.
        click(edit.findViewById(R.id.llyt_location));
        Intent placeIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        ProvinceActivity place = Robolectric.buildActivity(ProvinceActivity.class, placeIntent).setup().get();
        for (int level = 0; level < 3; level++) {
            // Position 0 at each of the three levels picks the first province, then its first
            // city, then its first district.
            listIn(place.getWindow().getDecorView()).performItemClick(null, 0, 0);
        }
        shadowOf(edit).receiveResult(placeIntent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());

        assertTrue(texts(edit).containsAll(Arrays.asList("小明同学", "女", "1999-5-20", "北京市-东城区-北京市")));
        click(edit.findViewById(R.id.tv_right));
        waitUntil(edit::isFinishing);
        JsonObject detail = storedUser().getAsJsonObject("detail");
        assertEquals("小明同学", detail.get("nick").getAsString());
        // The new head URL from the server is also saved in the locally stored user.
        assertEquals(detail.get("head").getAsString(), SPUtils.getUserdata(edit).getDetail().getHead());
        // The head no longer ends with the path checked here, so the picked avatar replaced it.
        assertFalse(detail.get("head").getAsString().endsWith("/head/1.png"));

        // Sex, birthday and place are kept on the device and show when the screen opens again.
        EditInfoActivity again = open(EditInfoActivity.class, new Intent(setting, EditInfoActivity.class));
        assertTrue(texts(again).containsAll(Arrays.asList("小明同学", "女", "1999-5-20", "北京市-东城区-北京市")));
    }

    private static ListView listIn(View view) {
        // Depth-first search: returns the first ListView found in child order, or null when the
        // tree holds none.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }
}
