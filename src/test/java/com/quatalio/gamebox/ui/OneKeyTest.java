/*
 * Checks the first-start offer of the one-key install list. The shown flag is reset, MainActivity
 * is started, and the offer intent it launches is opened twice: once to press install with nothing
 * checked, once with two games checked. Checked games each show a mobile-network prompt; once all
 * are confirmed, the screen closes and FileDownloader holds the two games and not the third.
 */
package com.quatalio.gamebox.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.brarano.FileDownloader;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first start offers the stand-in's one-key list; the checked games are downloaded. */
public class OneKeyTest extends ScreenTestBase {

    @Test
    public void firstStartOffersTheListAndInstallsTheCheckedGames() {
        // Clearing the flag makes MainActivity show the offer on start.
        SPUtils.put(RuntimeEnvironment.getApplication(), SPUtils.DataKey.INSTALL_RECOMMENT_SHOWED, false);
        MainActivity main = startMain();
        // The offer is launched some time after start, so it is awaited.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // peek leaves the intent queued, so it can be opened both through next and later through
        // open.
        Intent offer = shadowOf(main).peekNextStartedActivity();

        // None checked: the screen closes and nothing downloads.
        OneKeyInstallationActivity none = next(main, OneKeyInstallationActivity.class);
        none.findViewById(R.id.installation).performClick();
        // With nothing checked, install closes the screen at once and starts no download.
        assertTrue(none.isFinishing());
        assertTrue(FileDownloader.getDownloadFiles().isEmpty());

        OneKeyInstallationActivity onekey = open(OneKeyInstallationActivity.class, offer);
        ListView list = onekey.findViewById(R.id.onekey_list);
        assertTrue(texts(list).containsAll(Arrays.asList("魔法学院", "暗影骑士", "消除大师")));
        // Rows hold more than one game slot; this checks the first slot of row 0 and the second of
        // row 1, which the asserts below tie to games 1009 and 1003.
        list.getChildAt(0).findViewById(R.id.one).performClick();
        list.getChildAt(1).findViewById(R.id.two).performClick();
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.select_icon_two)).isChecked());
        onekey.findViewById(R.id.installation).performClick();
        // On mobile data (the host's network) each game asks first, and the screen waits for them.
        assertFalse(onekey.isFinishing());
        // Confirms every dialog that has been shown, one for each checked game.
        for (Dialog mobileData : ShadowDialog.getShownDialogs()) {
            mobileData.findViewById(R.id.common_dialog_ok).performClick();
        }
        // The screen closes only after every prompt is confirmed.
        assertTrue(onekey.isFinishing());
        waitUntil(() -> FileDownloader.getDownloadStatus(4).size() == 2);
        assertEquals(393216, FileDownloader.getDownloadFile("1009").getmFileSize());
        assertEquals(393216, FileDownloader.getDownloadFile("1003").getmFileSize());
        // The unchecked game is never queued.
        assertNull(FileDownloader.getDownloadFile("1006"));
    }
}
