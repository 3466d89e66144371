package com.quatalio.gamebox.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.ui.community.CommunitylFragment;
import com.quatalio.gamebox.ui.dynamic.DynamicFramgent;
import com.quatalio.gamebox.ui.fragment.GameFragment;
import com.quatalio.gamebox.ui.me.MeFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens the splash, which opens the main screen with its four tabs. */
public class StartTest extends ScreenTestBase {

    @Test
    public void welcomeOpensMainWithItsTabs() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        MainActivity main = next(welcome, MainActivity.class);

        // The home tab: the stand-in's banner slides and its first floor.
        waitUntil(() -> texts(main).contains("编辑推荐"));
        assertTrue(tab(main, R.id.rb_recommand) instanceof GameFragment);
        Banner banner = tab(main, R.id.rb_recommand).getView().findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());

        main.findViewById(R.id.rb_find).performClick();
        assertTrue(tab(main, R.id.rb_find) instanceof DynamicFramgent);
        main.findViewById(R.id.rb_game).performClick();
        assertTrue(tab(main, R.id.rb_game) instanceof CommunitylFragment);
        main.findViewById(R.id.rb_settings).performClick();
        assertTrue(tab(main, R.id.rb_settings) instanceof MeFragment);
    }

    private static Fragment tab(MainActivity main, int id) {
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(id + "") != null
                && main.getSupportFragmentManager().findFragmentByTag(id + "").isVisible());
        return main.getSupportFragmentManager().findFragmentByTag(id + "");
    }
}
