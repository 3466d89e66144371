/*
 * Drives the home tab inside MainActivity: banner slides, the paged list of floors and games, and
 * the search box and entry buttons. home starts the main screen, waits for the first floor to
 * load, and returns the home fragment's view, and it also sets the main field that started reads.
 * started checks which activity each tap launched, so a test must call home before it calls
 * started.
 */
package com.quatalio.gamebox.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AlbumInfo;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.ui.fragment.GameFragment;
import com.youth.banner.Banner;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (GameFragment) as MainActivity shows it after the start. */
public class HomeTest extends ScreenTestBase {

    /**
     * Set by home and read by started, so it is null until home has run.
     */
    private MainActivity main;

    private View home() {
        main = startMain();
        waitUntil(() -> texts(main).contains("编辑推荐"));
        // The home fragment is looked up by the radio button id turned into a string.
        return main.getSupportFragmentManager().findFragmentByTag(R.id.rb_recommand + "").getView();
    }

    private Intent started(Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent, so successive calls check successive launches
        // in order.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void bannerSlidesOpenTheGameOrAlbumTheyName() {
        // The Banner's first child is its ViewPager; its children 0 and 1 are the slides that are
        // tapped.
        ViewPager pages = (ViewPager) ((Banner) home().findViewById(R.id.banner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        // The first slide opens game 1003 and the second opens album 1.
        assertEquals("1003", ((AppDetailInfo) started(GameDetailActivity.class).getSerializableExtra("appinfo")).getId());
        pages.getChildAt(1).performClick();
        assertEquals("1", ((AlbumInfo) started(AlbumDetailActivity.class).getSerializableExtra("albuminfo")).getId());
    }

    @Test
    public void floorsListGamesAndAlbumsPageByPageToTheEnd() {
        RecyclerView list = home().findViewById(R.id.homepage_rv);
        Set<String> seen = new LinkedHashSet<>(texts(list));
        // Up to 40 scrolls of 400 pixels, stopping when the end text shows; the set keeps texts
        // from rows that have scrolled out of view.
        for (int i = 0; i < 40 && !seen.contains("没有更多了"); i++) {
            list.scrollBy(0, 400);
            // Waits for the loading text to clear so that the next scroll does not fall on a page
            // still loading.
            waitUntil(() -> !texts(list).contains("正在加载..."));
            seen.addAll(texts(list));
        }
        // The first page's floors and games, then the second page's, then the end.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList(
                "热门游戏", "暗影骑士", "策略精选", "休闲时光", "围棋大师", "动作冒险", "体育竞技", "篮球王者", "没有更多了")));
        // One more scroll past the end still shows the end text, so no further page is loaded.
        list.scrollBy(0, 400);
        assertTrue(texts(list).contains("没有更多了"));

        // A floor's cover opens the album that the floor names.
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(2, 0);
        // Waits for the floor row to be laid out at its new position before its children are
        // searched.
        waitUntil(() -> texts(list).contains("热门游戏"));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.floor_name);
            // Only the cover of the floor with this name is clicked.
            if (name != null && name.getText().toString().equals("热门游戏")) row.findViewById(R.id.floor_fm).performClick();
        }
        assertEquals("1", ((AlbumInfo) started(AlbumDetailActivity.class).getSerializableExtra("albuminfo")).getId());
    }

    @Test
    public void searchBoxAndEntriesOpenTheirScreens() {
        View home = home();
        TextView search = home.findViewById(R.id.home_search);
        // The search box shows the name of a game, and that name reaches the search screen as the
        // hint.
        waitUntil(() -> search.getText().toString().equals("大家都在玩  “魔法学院”"));
        home.findViewById(R.id.ranking_search).performClick();
        SearchActivity searching = next(main, SearchActivity.class);
        assertEquals("魔法学院", ((TextView) searching.findViewById(R.id.search_edit)).getHint().toString());

        home.findViewById(R.id.game_ranking).performClick();
        // Each entry is tapped and its launch checked in turn, so each check reads only the intent
        // from its own tap.
        started(RankingActivity.class);
        home.findViewById(R.id.game_classify).performClick();
        started(SortActivity.class);
        home.findViewById(R.id.game_gif).performClick();
        started(GiftActivity.class);
        home.findViewById(R.id.game_album).performClick();
        started(AlbumActivity.class);
        home.findViewById(R.id.game_crack).performClick();
        started(CrackActivity.class);
    }
}
