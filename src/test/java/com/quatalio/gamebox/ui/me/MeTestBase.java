package com.quatalio.gamebox.ui.me;

import android.view.View;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.ui.MainActivity;
import com.quatalio.gamebox.ui.ScreenTestBase;

import org.robolectric.Robolectric;

/** The me tab of the main screen, logged in through the stand-in as the first sample user. */
public abstract class MeTestBase extends ScreenTestBase {
    /**
     * The first sample user's login. storedUser() reads users[0] and the feedback test expects uid
     * "1", so these tests all act as that user.
     */
    protected static final String MOBILE = "13800000001";
    protected static final String PASSWORD = "gamebox123";
    protected MainActivity main;

    /** Logs in, opens the main screen and its me tab, and returns the tab's view. */
    protected View openMe() {
        login(MOBILE, PASSWORD);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_settings));
        // The tab's fragment is tagged with the radio button's id as decimal text. Waiting for
        // isVisible, not just for the fragment to exist, makes getView() below return a view
        // rather than null.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(R.id.rb_settings + "") != null
                && main.getSupportFragmentManager().findFragmentByTag(R.id.rb_settings + "").isVisible());
        return main.getSupportFragmentManager().findFragmentByTag(R.id.rb_settings + "").getView();
    }
}
