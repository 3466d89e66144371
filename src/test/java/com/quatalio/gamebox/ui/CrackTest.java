/*
 * Tests the cracked-games screen, reached by tapping its entry once the main screen has it. The
 * row helper finds a game by name, scrolling step by step and looking only at game rows, so floor
 * titles and footers never match. One test scrolls until the list reports no more pages. Another
 * registers an installed game and checks that the game's button launches it. The last downloads a
 * game and opens its detail.
 */
package com.quatalio.gamebox.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarano.FileDownloader;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.CrackReAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cracked games, opened from the home entry. */
public class CrackTest extends ScreenTestBase {

    private CrackActivity crack() {
        MainActivity main = startMain();
        waitUntil(() -> main.findViewById(R.id.game_crack) != null);
        main.findViewById(R.id.game_crack).performClick();
        CrackActivity crack = next(main, CrackActivity.class);
        waitUntil(() -> texts(crack).contains("热门破解"));
        return crack;
    }

    /** The row of the game with this name, scrolled into view. */
    private static View row(RecyclerView list, String name) {
        // Up to twenty rounds: each checks the rows now attached, then scrolls 100 px; rows not
        // bound to the game view holder are skipped.
        for (int scrolls = 0; scrolls < 20; scrolls++, list.scrollBy(0, 100)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (list.getChildViewHolder(row) instanceof CrackReAdapter.itemGameViewHolder
                        && ((TextView) row.findViewById(R.id.game_name)).getText().toString().equals(name)) return row;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void floorsPageToTheEnd() {
        RecyclerView list = crack().findViewById(R.id.listview);
        // A set keeps every text seen, in order, since rows scrolled away leave the list's
        // children.
        Set<String> seen = new LinkedHashSet<>(texts(list));
        for (int i = 0; i < 40 && !seen.contains("没有更多了"); i++) {
            list.scrollBy(0, 400);
            // Texts are collected only once the loading row is gone, so a page still in flight is
            // not missed.
            waitUntil(() -> !texts(list).contains("正在加载..."));
            seen.addAll(texts(list));
        }
        // The grid floor, the two title floors with their games, then the second page's floor.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList(
                "热门破解", "无限金币", "围棋大师", "全关卡解锁", "跑酷少年", "内购破解", "篮球王者", "没有更多了")));
        // A further scroll at the end still shows the no-more row.
        list.scrollBy(0, 400);
        assertTrue(texts(list).contains("没有更多了"));
    }

    @Test
    public void anInstalledGameStartsFromItsButton() throws Exception {
        // A launcher activity registered for com.example.game1002 makes the game named 像素农场 count
        // as installed, so its button starts that activity instead of a download.
        ComponentName game = new ComponentName("com.example.game1002", "com.example.game1002.Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, launcher);
        CrackActivity crack = crack();
        row(crack.findViewById(R.id.listview), "像素农场").findViewById(R.id.game_down).performClick();
        assertEquals(game, shadowOf(crack).getNextStartedActivity().getComponent());
    }

    @Test
    public void aGameDownloadsFromItsButtonAndOpensItsDetail() {
        CrackActivity crack = crack();
        RecyclerView list = crack.findViewById(R.id.listview);
        row(list, "像素农场").findViewById(R.id.game_down).performClick();
        // On mobile data (the host's network) the app asks first.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok).performClick();
        waitUntil(() -> FileDownloader.getDownloadFile("1002") != null && FileDownloader.getDownloadFile("1002").getmStatus() == 4);
        // The saved file must hold the whole 262144 bytes, 256 KiB, that the server sends for this
        // game.
        assertEquals(262144, new File(FileDownloader.getDownloadFile("1002").getmFileDir()).length());
        // The row is found again on each poll, since the list may rebind it when the button's
        // state changes.
        waitUntil(() -> ((TextView) row(list, "像素农场").findViewById(R.id.game_down)).getText().toString().equals("安装"));

        row(list, "像素农场").performClick();
        GameDetailActivity detail = next(crack, GameDetailActivity.class);
        waitUntil(() -> texts(detail).contains("像素农场"));
    }
}
