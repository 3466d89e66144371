/*
 * Checks the album list opened from the home entry and the three kinds of album screen, using the
 * albums and games that CatalogTestBase adds. The list pages in tens. Row positions 4, 5 and 6
 * open 合集1, 合集2 and 合集3, which show a cover, a plain list and a ranked list. Each album screen
 * pages its twelve games, and the cover and plain screens also download a game.
 */
package com.quatalio.gamebox.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.quatalio.gamebox.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The albums from the home entry, and an album as its display asks: with a cover, plain or ranked. */
public class AlbumTest extends CatalogTestBase {

    @Test
    public void homeEntryListsAlbumsPagedAndOpensOneWithItsCover() {
        MainActivity main = home();
        AlbumActivity albums;
        // The stand-in answers only once the empty list is laid out; the rows are drawn all the same.
        synchronized (server) {
            main.findViewById(R.id.game_album).performClick();
            albums = next(main, AlbumActivity.class);
            // Runs 100 ms of the main looper while the server's lock is held, so the list is laid
            // out before any reply comes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(albums.findViewById(R.id.listview).isLaidOut());
        }
        IRecyclerView list = albums.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("年度最佳"));
        // Ten albums from the first page, plus one more item that the list itself adds.
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("年度最佳", "今年最受欢迎的游戏"), texts(row(list, 0)));
        list.scrollBy(0, 100000);
        // Scrolling to the bottom loads the second page, for sixteen albums in all.
        waitUntil(() -> list.getAdapter().getItemCount() == 16 + 1);

        row(list, 4).performClick();
        AlbumDetailActivity album = next(albums, AlbumDetailActivity.class);
        ListView games = album.findViewById(R.id.album_list);
        // One header row plus the first ten games; scrolling on brings in all twelve.
        waitUntil(() -> games.getAdapter() != null && games.getAdapter().getCount() == 1 + 10);
        assertTrue(texts(album).containsAll(Arrays.asList("合集1", "第1个合集", "勇者1")));
        games.smoothScrollToPosition(10);
        waitUntil(() -> games.getAdapter().getCount() == 1 + 12);

        // The row is looked up anew on each poll because list views are reused; adapter position 1
        // holds the first game, 2001 or 勇者1, and its child index is that position minus the first
        // visible one.
        download(() -> games.getChildAt(1 - games.getFirstVisiblePosition()), "2001");
    }

    @Test
    public void albumsWithoutCoverShowAPlainOrARankedList() {
        AlbumActivity albums = open(AlbumActivity.class, new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class));
        IRecyclerView list = albums.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter().getItemCount() > 5);

        row(list, 5).performClick();
        AlbumNoPicDetailActivity plain = next(albums, AlbumNoPicDetailActivity.class);
        IRecyclerView games = plain.findViewById(R.id.game_list);
        waitUntil(() -> games.getAdapter().getItemCount() == 10 + 1);
        assertTrue(texts(plain).containsAll(Arrays.asList("合集2", "第2个合集", "勇者1")));
        games.scrollBy(0, 100000);
        waitUntil(() -> games.getAdapter().getItemCount() == 12 + 1);
        download(() -> row(games, 2), "2003");

        // A ranked album: its games most downloaded first, and newest first.
        row(list, 6).performClick();
        AlbumRankDetailActivity ranked = next(albums, AlbumRankDetailActivity.class);
        waitUntil(() -> texts(ranked).contains("合集3"));
        assertEquals(Arrays.asList("最热", "最新"), texts(ranked.findViewById(R.id.tabs)));
        ViewPager tabs = ranked.findViewById(R.id.album_rank_pg);
        IRecyclerView hot = pageList(tabs, 0, R.id.game_list);
        waitUntil(() -> hot.getAdapter().getItemCount() == 10 + 1);
        // 勇者12 has the largest download_num, 12 × 1000, so it heads the hot tab.
        assertEquals("勇者12", ((TextView) row(hot, 0).findViewById(R.id.game_name)).getText().toString());
        hot.scrollBy(0, 100000);
        waitUntil(() -> hot.getAdapter().getItemCount() == 12 + 1);
        IRecyclerView newest = pageList(tabs, 1, R.id.game_list);
        waitUntil(() -> newest.getAdapter().getItemCount() == 10 + 1);
        // 勇者1 has the latest update_time, day 13 − 1 = 12, so it heads the newest tab.
        assertEquals("勇者1", ((TextView) row(newest, 0).findViewById(R.id.game_name)).getText().toString());
    }
}
