/*
 * Drives the ranking and category screens, each opened from its home entry through fromHome. The
 * ranking test reads the three tabs, pages the first list from ten rows to twenty, checks the
 * first games of the other lists, and checks that a download sends a stat hit for its game. The
 * category test checks the groups on the category screen, then that a tapped child opens the
 * detail on that child's tab, whose list pages and loads when shown.
 */
package com.quatalio.gamebox.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.quatalio.gamebox.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rankings and the categories from their home entries. */
public class RankingTest extends CatalogTestBase {

    @Test
    public void homeEntryShowsTheThreeRanksPagedWithDownloads() {
        RankingActivity ranking = fromHome(R.id.game_ranking, RankingActivity.class);
        ViewPager pager = ranking.findViewById(R.id.viewpager);
        // The tab titles appear in this order.
        assertEquals(Arrays.asList("新游戏", "热门榜", "经典榜"), texts(ranking.findViewById(R.id.tabs)));

        IRecyclerView newest = pageList(pager, 0, R.id.rank_newgame_list);
        // The ranking list's count includes one item before the games and one after, so 1 + 10 + 1
        // is a first page of ten games.
        waitUntil(() -> newest.getAdapter().getItemCount() == 1 + 10 + 1);
        assertEquals("勇者1", name(row(newest, 1)));
        // Scrolling far down makes the list fetch its second page of ten.
        newest.scrollBy(0, 100000);
        waitUntil(() -> newest.getAdapter().getItemCount() == 1 + 20 + 1);
        // Each page of the pager has its own list under the same view id, found by page index.
        IRecyclerView hot = pageList(pager, 1, R.id.rank_newgame_list);
        waitUntil(() -> hot.getAdapter().getItemCount() == 1 + 10 + 1);
        assertEquals("魔法学院", name(row(hot, 1)));
        assertEquals("暗影骑士", name(row(hot, 2)));
        IRecyclerView classic = pageList(pager, 2, R.id.rank_newgame_list);
        // The classic list holds only five games.
        waitUntil(() -> classic.getAdapter().getItemCount() == 1 + 5 + 1);
        assertEquals("围棋大师", name(row(classic, 1)));

        download(() -> row(newest, 2), "2002");
        // The first stat hit carries the id of the game downloaded from row 2.
        assertTrue(server.getStatHits().toString(), server.getStatHits().get(0).contains("gameid=2002"));
    }

    @Test
    public void homeEntryShowsCategoriesAndACategorysGamesPaged() {
        SortActivity sort = fromHome(R.id.game_classify, SortActivity.class);
        ListView categories = sort.findViewById(R.id.sort_ListView);
        // Waits for three group rows to be laid out before their texts are read.
        waitUntil(() -> categories.getAdapter() != null && categories.getChildCount() == 3);
        assertTrue(texts(categories.getChildAt(0)).containsAll(Arrays.asList("策略", "休闲")));
        assertEquals(Arrays.asList("网络游戏", "策略", "动作", "角色扮演"), texts(categories.getChildAt(1)));

        // A group's fourth child is laid out in the grid's second row, and opens its own tab.
        assertEquals(Arrays.asList("单机游戏", "休闲", "体育", "冒险", "棋牌"), texts(categories.getChildAt(2)));
        GridView single = categories.getChildAt(2).findViewById(R.id.sort_gridview);
        // Position 3 is the group's fourth child, laid out in the grid's second row.
        single.performItemClick(single.getChildAt(3), 3, 3);
        ViewPager chess = next(sort, SortDetailActivity.class).findViewById(R.id.viewpager);
        // The fourth child opens tab 4, since tab 0 lists the whole group.
        assertEquals(4, chess.getCurrentItem());
        IRecyclerView chessGames = pageList(chess, 4, R.id.game_list);
        // Category lists have no item before the games, so 1 + 1 is one game plus the footer.
        waitUntil(() -> chessGames.getAdapter().getItemCount() == 1 + 1);
        assertEquals("围棋大师", name(row(chessGames, 0)));

        GridView children = categories.getChildAt(1).findViewById(R.id.sort_gridview);
        // Position 0 is the group's first child, which opens tab 1 of the group's detail.
        children.performItemClick(children.getChildAt(0), 0, 0);
        SortDetailActivity detail = next(sort, SortDetailActivity.class);
        assertEquals("网络游戏", ((TextView) detail.findViewById(R.id.sort_title)).getText().toString());
        ViewPager tabs = detail.findViewById(R.id.viewpager);
        assertEquals(Arrays.asList("全部", "策略", "动作", "角色扮演"), texts(detail.findViewById(R.id.tabs)));
        // The detail opens on the tapped child's tab, one past the tab for the whole group.
        assertEquals(1, tabs.getCurrentItem());

        IRecyclerView strategy = pageList(tabs, 1, R.id.game_list);
        // A first page of ten games plus the footer; scrolling then adds a page of five.
        waitUntil(() -> strategy.getAdapter().getItemCount() == 10 + 1);
        assertEquals("星际矿工", name(row(strategy, 0)));
        strategy.scrollBy(0, 100000);
        waitUntil(() -> strategy.getAdapter().getItemCount() == 15 + 1);

        // Another tab loads its games when it is shown; the first lists all of the group's.
        tabs.setCurrentItem(2);
        IRecyclerView action = pageList(tabs, 2, R.id.game_list);
        waitUntil(() -> action.getAdapter().getItemCount() == 2 + 1);
        assertEquals("暗影骑士", name(row(action, 0)));
        tabs.setCurrentItem(0);
        IRecyclerView all = pageList(tabs, 0, R.id.game_list);
        // The tab for the whole group shows ten games on its first page.
        waitUntil(() -> all.getAdapter().getItemCount() == 10 + 1);
    }

    /**
     * Reads the game name text of a list row.
     */
    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.game_name)).getText().toString();
    }
}
