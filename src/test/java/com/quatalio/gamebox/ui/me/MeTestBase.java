package com.quatalio.gamebox.ui.me;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.ui.MainActivity;
import com.quatalio.gamebox.ui.ScreenTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Consumer;

import butterknife.internal.DebouncingOnClickListener;
import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The me tab of the main screen, logged in through the stand-in as the first sample user. */
public abstract class MeTestBase extends ScreenTestBase {
    protected static final String MOBILE = "13800000001";
    protected static final String PASSWORD = "gamebox123";
    protected MainActivity main;

    /**
     * ButterKnife takes one click a frame: a click closes its static gate and a posted task opens
     * it again. A test that ends before that task runs would leave it closed for the next test.
     */
    @Before
    public void openClickGate() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Serves the sample data as the test changes it, in place of the plain sample. */
    protected void serve(Consumer<JsonObject> change) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(BackendServer.DEFAULT_DATA), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        change.accept(data);
        File file = File.createTempFile("me-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new BackendServer(0, file.getPath()).useAsProxy();
        GameboxApi.instance = null;
    }

    /** Logs in, opens the main screen and its me tab, and returns the tab's view. */
    protected View openMe() {
        login(MOBILE, PASSWORD);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_settings).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(R.id.rb_settings + "") != null
                && main.getSupportFragmentManager().findFragmentByTag(R.id.rb_settings + "").isVisible());
        return main.getSupportFragmentManager().findFragmentByTag(R.id.rb_settings + "").getView();
    }

    /** Clicks a view once the main looper is idle, so ButterKnife's one-click-a-frame guard is open. */
    protected static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }
}
