package com.quatalio.gamebox.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarano.FileDownloadManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quatalio.gamebox.bean.LoginParcel;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
    protected BackendServer server;

    @Before
    public void startServer() throws IOException {
        server = BackendServer.start().useAsProxy();
        GameboxApi.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() throws ReflectiveOperationException {
        server.stop();
        // The downloader is one a process and would keep this test's screens as its listeners,
        // and its records; the next test's application makes a new one, as a new process does.
        Field instance = FileDownloadManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Logs in by phone, as LoginActivity does. */
    protected static String login(String mobile, String password) {
        return login(mobile, password, 5);
    }

    /** Restarts the stand-in on the sample data with these records (JSON objects) added to a table. */
    protected void serveWith(String table, String... records) throws IOException {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(BackendServer.DEFAULT_DATA)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (String record : records) {
            data.getAsJsonArray(table).add(new JsonParser().parse(record));
        }
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new BackendServer(0, file.getPath()).useAsProxy();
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

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
