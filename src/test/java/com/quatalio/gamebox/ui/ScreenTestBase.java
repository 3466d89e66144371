package com.quatalio.gamebox.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quatalio.gamebox.bean.LoginParcel;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens as the app runs them: the backend stand-in as the HTTP proxy, the permissions the app
 * asks for granted, and the main looper run while the app's requests come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    /** The running stand-in (static, so static helpers reach it too); each test starts its own. */
    protected static BackendServer server;

    @Before
    public void startServer() throws IOException {
        server = BackendServer.start().useAsProxy();
        GameboxApi.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // As after the first start: MainActivity does not open the one-key list over the screen
        // a test opens (OneKeyTest clears this).
        SPUtils.put(RuntimeEnvironment.getApplication(), SPUtils.DataKey.INSTALL_RECOMMENT_SHOWED, true);
        // Contants keeps the external storage path of the run's first test; each test's storage is
        // put there, as on a device where it stays the same (the installer's FileProvider needs it).
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Contants.SD_PATH));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in by phone, as LoginActivity does. */
    protected static String login(String mobile, String password) {
        return login(mobile, password, 5);
    }

    /** Restarts the stand-in on the sample data with these records (JSON objects) added to a table. */
    protected void serveWith(String table, String... records) throws IOException {
        serve(data -> {
            for (String record : records) {
                data.getAsJsonArray(table).add(new JsonParser().parse(record));
            }
        });
    }

    /** Restarts the stand-in on the sample data as the edit leaves it. */
    protected void serve(Consumer<JsonObject> edit) throws IOException {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(BackendServer.DEFAULT_DATA)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        Path file = Files.createTempFile("data", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new BackendServer(0, file.toString()).useAsProxy();
    }

    /**
     * Logs in through the app's own call (type 5 by phone; 3 or 4 with an open id and no password as
     * after QQ or WeChat sign-in) and keeps the user and token, as LoginActivity does.
     */
    protected static String login(String account, String password, int type) {
        LoginParcel parcel = GameboxApi.getInstance().getLogin(RuntimeEnvironment.getApplication(), account, "", password, type, "", "")
                .toBlocking().first();
        assertEquals(200, parcel.getCode());
        SPUtils.saveUserdata(RuntimeEnvironment.getApplication(), parcel.getData());
        SPUtils.updateToken(RuntimeEnvironment.getApplication(), parcel.getToken());
        return parcel.getData().getUid();
    }

    /** The splash as the launcher opens it. */
    protected static WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** The app from its launch on to MainActivity, with no advert in between. */
    protected static MainActivity startMain() {
        server.data().add("adverts", new JsonArray());
        WelcomeActivity welcome = launch();
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return next(welcome, MainActivity.class);
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Clicks, then runs what the click posted (ButterKnife takes one click a frame). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that this one started last, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + ", got " + intent);
        }
        return open(type, intent);
    }

    /** Launches the app as its launcher does, through to the main screen, and opens this tab. */
    protected static MainActivity launchTab(int tabId) {
        MainActivity main = startMain();
        main.findViewById(tabId).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tabId + "") != null
                && main.getSupportFragmentManager().findFragmentByTag(tabId + "").isVisible());
        return main;
    }

    /** The row at this adapter position, scrolled to and laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The texts of the shown text views under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
