/*
 * Drives the account screens under Robolectric against the test server: login from the Me tab,
 * WeChat and QQ sign-in, phone registration with its agreement page, password reset, and setting a
 * password on a QQ-only account. Each test taps from screen to screen with click and next, then
 * checks the toasts and what SPUtils stored. The login field carries the login screen between
 * steps, and verification codes are read from the server through sendCode.
 */
package com.quatalio.gamebox.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.me.loginRegister.ArgumentActivity;
import com.quatalio.gamebox.ui.me.loginRegister.LoginActivity;
import com.quatalio.gamebox.ui.me.loginRegister.RegisterActivity;
import com.quatalio.gamebox.ui.me.loginRegister.ThirdChangePassActivity;
import com.quatalio.gamebox.ui.me.setting.AccountActivity;
import com.quatalio.gamebox.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account: log in, sign in with another service, register, reset and set a password, the agreement. */
public class AccountTest extends ScreenTestBase {
    /**
     * Set by the first test and by fromLogin, and read after a register or reset screen finishes,
     * so any test that uses it must open the login screen first.
     */
    private LoginActivity login;

    @Test
    public void loginFromTheMeTabShowsTheUser() {
        ActivityController<MainActivity> controller = launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity main = controller.get();
        click(main.findViewById(R.id.rb_settings));
        // The login link is looked up again on each poll, since it may be missing or hidden until
        // the Me tab has been shown.
        waitUntil(() -> main.findViewById(R.id.tv_go_login) != null && main.findViewById(R.id.tv_go_login).isShown());
        click(main.findViewById(R.id.tv_go_login));
        login = next(main, LoginActivity.class);

        click(login.findViewById(R.id.tv_go_login));
        assertEquals("请正确输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        click(login.findViewById(R.id.tv_go_login));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_pass)).setText("wrongpass");
        // A filled form goes to the server, so the wrong-password toast arrives later and is
        // polled for rather than asserted at once.
        click(login.findViewById(R.id.tv_go_login));
        waitUntil(() -> "帐号密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) login.findViewById(R.id.et_pass)).setText("gamebox123");
        click(login.findViewById(R.id.tv_go_login));
        waitUntil(login::isFinishing);
        assertEquals("1", SPUtils.getUserdata(login).getUid());
        assertTrue(SPUtils.getToken(login).length() > 0);

        // Pausing and resuming the main screen makes it read the stored user again, after which
        // the nickname row shows.
        controller.pause().resume();
        waitUntil(() -> main.findViewById(R.id.tv_nick).isShown());
        assertEquals("小明", ((TextView) main.findViewById(R.id.tv_nick)).getText().toString());
    }

    @Test
    public void weChatAndQqSignInAnswerAsWithoutThoseApps() {
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main.findViewById(R.id.rb_settings));
        waitUntil(() -> main.findViewById(R.id.llyt_login_wechat) != null && main.findViewById(R.id.llyt_login_wechat).isShown());
        click(main.findViewById(R.id.llyt_login_wechat));
        assertEquals("未检测到相关APP，请确定是否安装", ShadowToast.getTextOfLatestToast());

        // with the app there, the sign-in service answers through the code's callbacks
        PackageInfo qq = new PackageInfo();
        // Registering a package under QQ's package name lets the QQ tap get past the installed
        // check; the sign-in then ends in the authorisation-failed toast, with no token stored and
        // the login link still shown.
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(main.getPackageManager()).installPackage(qq);
        click(main.findViewById(R.id.llyt_login_qq));
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getToken(main));
        assertTrue(main.findViewById(R.id.tv_go_login).isShown());
    }

    @Test
    public void registerWithAPhoneCodeLogsTheNewAccountIn() throws IOException {
        RegisterActivity register = fromLogin(R.id.tv_go_register, "注册");
        click(register.findViewById(R.id.tv_xieyi));
        ArgumentActivity agreement = next(register, ArgumentActivity.class);
        assertEquals("用户协议", text(agreement, R.id.tv_title));
        String url = shadowOf((WebView) agreement.findViewById(R.id.web)).getLastLoadedUrl();
        assertEquals("http://web.testapp.appvendor.example/system/useragreement", url);
        // the page that the stand-in serves there, with the agreement of its data file
        try (InputStream page = new URL(url).openStream()) {
            // The page is fetched over HTTP and must contain the second entry, index 1, of the
            // server data's agreement array inside a paragraph tag.
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains(
                    "<p>" + server.data().getAsJsonArray("agreement").get(1).getAsString() + "</p>"));
        }

        String code = sendCode(register, "13900000009");
        // Picks a code sure to be wrong: if the server issued 000000 the test types 111111,
        // otherwise it types 000000.
        fill(register, code.equals("000000") ? "111111" : "000000", "newpass1");
        click(register.findViewById(R.id.tv_go_register));
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // the agreement unticked while typing and ticked again
        click(register.findViewById(R.id.cbox_xieyi));
        fill(register, code, "newpass1");
        click(register.findViewById(R.id.cbox_xieyi));
        click(register.findViewById(R.id.tv_go_register));
        waitUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The new account's nickname ends with the last four digits of its phone number, so
        // 13900000009 gives 0009.
        assertEquals("玩家0009", SPUtils.getUserdata(register).getDetail().getNick());
        assertTrue(SPUtils.getToken(register).length() > 0);
        // back on the login screen, which closes
        shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithACode() {
        RegisterActivity reset = fromLogin(R.id.tv_forget_pass, "忘记密码");
        fill(reset, sendCode(reset, "13800000002"), "newpass1");
        click(reset.findViewById(R.id.tv_go_register));
        waitUntil(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_pass)).setText("newpass1");
        click(login.findViewById(R.id.tv_go_login));
        waitUntil(login::isFinishing);
        assertEquals("2", SPUtils.getUserdata(login).getUid());
    }

    @Test
    public void qqAccountSetsAPasswordWithACode() {
        // Adds a QQ-type user, uid 9, with an empty password and a phone bound under key 5 besides
        // its QQ id under key 3.
        server.data().getAsJsonArray("users").add(new JsonParser().parse("{\"uid\": \"9\", \"type\": 3, \"bind\": {\"3\": {\"tid\": \"qq-9\"}, \"5\": {\"tid\": \"13800000009\"}},"
                + " \"_password\": \"\", \"detail\": {\"nick\": \"Q友\", \"head\": \"\"}}"));
        login("qq-9", "", LoginActivity.LOGIN_TYPE_QQ);
        AccountActivity account = open(AccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
        click(account.findViewById(R.id.llyt_pass));
        ThirdChangePassActivity set = next(account, ThirdChangePassActivity.class);
        // The bound phone is shown masked: the first three and last four digits of 13800000009
        // give 138****0009.
        assertEquals("138****0009", text(set, R.id.tv_phone));
        // This screen shows the phone as text and has no phone field, so sendCode only taps send
        // and reads the code for the bound number.
        fill(set, sendCode(set, "13800000009"), "qqpass12");
        click(set.findViewById(R.id.tv_go_register));
        waitUntil(() -> "设置成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SPUtils.getToken(set));
        // Logs in directly with the bound phone, type 5, and the new password; code 200 shows the
        // password now works.
        assertEquals(200, GameboxApi.getInstance().getLogin(set, "13800000009", "", "qqpass12", 5, "", "")
                .toBlocking().first().getCode());
    }

    /** Opens the login screen and, through one of its links, the register screen under that title. */
    private RegisterActivity fromLogin(int link, String title) {
        login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login.findViewById(link));
        RegisterActivity screen = next(login, RegisterActivity.class);
        assertEquals(title, text(screen, R.id.tv_title));
        return screen;
    }

    /** Asks for a code on the screen (its own phone field, if it has one) and returns the code issued. */
    private String sendCode(Activity screen, String mobile) {
        // Screens without an et_phone field give null here and keep the number they already show.
        EditText phone = screen.findViewById(R.id.et_phone);
        if (phone != null) phone.setText(mobile);
        click(screen.findViewById(R.id.tv_send_phone_code));
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return server.getCode(mobile);
    }

    private static void fill(Activity screen, String code, String password) {
        ((EditText) screen.findViewById(R.id.et_phone_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_pass)).setText(password);
        ((EditText) screen.findViewById(R.id.et_pass_2)).setText(password);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
