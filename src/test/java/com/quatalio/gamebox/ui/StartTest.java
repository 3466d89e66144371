/*
 * Goes from the launcher's splash screen to the main screen and its four tabs against the test
 * server, and covers the splash advert, the back press during its countdown and the update offer.
 * Each test edits the server's data first and then follows the screens the app opens. tab waits
 * until a tab's fragment, tagged with its radio button id, is added and visible before returning
 * it, so a click and the next check don't race the fragment transaction.
 */
package com.quatalio.gamebox.ui;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.ui.community.CommunitylFragment;
import com.quatalio.gamebox.ui.dynamic.DynamicFramgent;
import com.quatalio.gamebox.ui.fragment.GameFragment;
import com.quatalio.gamebox.ui.me.MeFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens the splash, which opens the main screen with its four tabs. */
public class StartTest extends ScreenTestBase {

    @Test
    public void welcomeOpensMainWithItsTabs() {
        // An empty advert list leaves the splash without an advert, so the countdown view stays
        // hidden.
        server.data().add("adverts", new JsonArray());
        WelcomeActivity welcome = launch();
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(View.GONE, welcome.findViewById(R.id.count_down).getVisibility());
        MainActivity main = next(welcome, MainActivity.class);

        // The home tab: the stand-in's banner slides and its first floor.
        waitUntil(() -> texts(main).contains("编辑推荐"));
        assertTrue(tab(main, R.id.rb_recommand) instanceof GameFragment);
        // The banner's first child is its ViewPager, whose adapter count is compared with the
        // server's slides.
        Banner banner = tab(main, R.id.rb_recommand).getView().findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());

        main.findViewById(R.id.rb_find).performClick();
        assertTrue(tab(main, R.id.rb_find) instanceof DynamicFramgent);
        // Switching tabs hides the previous fragment instead of removing it.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(R.id.rb_recommand + "").isHidden());
        main.findViewById(R.id.rb_game).performClick();
        assertTrue(tab(main, R.id.rb_game) instanceof CommunitylFragment);
        main.findViewById(R.id.rb_settings).performClick();
        assertTrue(tab(main, R.id.rb_settings) instanceof MeFragment);

        // The stand-in's version 7 is older than the app's: no update offered.
        waitUntil(() -> main.versionInfo != null);
        // No update dialog once the version info has arrived.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void advertShowsAndItsClickOpensItsGame() throws Exception {
        WelcomeActivity welcome = launch();
        TextView countDown = welcome.findViewById(R.id.count_down);
        // Real time only, so the splash's own 1500 ms do not run out while the advert loads.
        for (int i = 0; i < 500 && countDown.getVisibility() != View.VISIBLE; i++) {
            // Each round idles the main looper, then sleeps 20 ms, for up to 500 rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, countDown.getVisibility());

        // Tapping the advert opens the main screen first, which then opens the game's detail
        // screen.
        welcome.findViewById(R.id.ad_img).performClick();
        MainActivity main = next(welcome, MainActivity.class);
        GameDetailActivity detail = next(main, GameDetailActivity.class);
        // The detail screen gets the advert's game as the serialized appinfo extra, here id 1009.
        assertEquals("1009", ((AppDetailInfo) detail.getIntent().getSerializableExtra("appinfo")).getId());
        waitUntil(() -> texts(detail).contains("魔法学院"));

        // Back during the countdown leaves no tick behind that holds the closed splash.
        ActivityController<WelcomeActivity> backed = launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        for (int i = 0; i < 500 && backed.get().findViewById(R.id.count_down).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        backed.get().onBackPressed();
        // The splash is taken through pause, stop and destroy before its handler's queue is
        // inspected.
        backed.pause().stop().destroy();
        Field ticks = WelcomeActivity.class.getDeclaredField("handler");
        ticks.setAccessible(true);
        assertFalse(((Handler) ticks.get(backed.get())).hasMessages(1000)); // SHOW_DEFAULT_TIME
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        // 180908 is above the app's own version code, so the app offers an update.
        server.data().getAsJsonObject("version").addProperty("version_code", "180908");
        MainActivity main = startMain();

        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("1. 修复已知问题\n2. 优化下载速度"));
        // Accepting the offer queues a DownloadManager request, and the activity keeps its id in
        // downloadId.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://down.gamehub.example/apk/gamebox.apk",
                shadowOf(shadowOf(downloads).getRequest(main.downloadId)).getUri().toString());
    }

    private static Fragment tab(MainActivity main, int id) {
        // Requires both that the fragment exists and that it is visible, since a hidden earlier
        // tab is still found by its tag.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(id + "") != null
                && main.getSupportFragmentManager().findFragmentByTag(id + "").isVisible());
        return main.getSupportFragmentManager().findFragmentByTag(id + "");
    }
}
