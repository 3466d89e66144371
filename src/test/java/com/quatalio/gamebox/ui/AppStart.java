package com.quatalio.gamebox.ui;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the backend stand-in, then the launcher's WelcomeActivity through
 * to MainActivity, printing what each screen shows. Not a test (surefire runs it only by name).
 */
public class AppStart extends ScreenTestBase {

    @Test
    public void run() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        System.out.println("WelcomeActivity shows: " + texts(welcome));
        // The welcome screen starts the main screen only after a delay, so poll for it.
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        MainActivity main = next(welcome, MainActivity.class);
        // More than six texts show once the home data has arrived.
        waitUntil(() -> texts(main).size() > 6);
        System.out.println("MainActivity shows: " + texts(main));
    }
}
