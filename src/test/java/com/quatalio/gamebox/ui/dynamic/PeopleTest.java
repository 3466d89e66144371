/*
 * Drives the social screens in Robolectric against the test server's JSON data, which each test
 * first reshapes through serve or server.data(). Each test logs in or opens a screen directly (the
 * me tab, the feed, or a user's home page). It then waits on the asynchronous list adapters with
 * waitUntil and taps follow buttons or rows. It checks both the labels on screen and what the
 * server holds, read back through FeedTest.follows. Paging is tested by scrolling far past the end
 * and waiting for the raw adapter count to grow.
 */
package com.quatalio.gamebox.ui.dynamic;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.ui.MainActivity;
import com.quatalio.gamebox.ui.ScreenTestBase;
import com.quatalio.gamebox.ui.me.UserIndexActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Fans and follows, a user's home page, and the games played lately. */
public class PeopleTest extends ScreenTestBase {

    @Test
    public void fansPageAndFollowBackThenFollowsUnfollow() throws Exception {
        // sixteen more fans of 游戏达人, all newer than 小明's follow
        serve(db -> {
            // Each i is used both as a copied user's uid and as the follower uid of a follow row
            // pointing at user 2, so ids 10 to 25 add sixteen users that are fans.
            for (int i = 10; i < 26; i++) {
                // deepCopy keeps the uid and nick changes below off the sample user at index 2
                // that the copy is made from.
                JsonObject user = db.getAsJsonArray("users").get(2).getAsJsonObject().deepCopy();
                user.addProperty("uid", String.valueOf(i));
                user.getAsJsonObject("detail").addProperty("nick", "粉丝" + i);
                user.add("bind", new JsonObject());
                db.getAsJsonArray("users").add(user);
                JsonObject follow = new JsonObject();
                follow.addProperty("uid", String.valueOf(i));
                follow.addProperty("follow_uid", "2");
                follow.addProperty("create_time", 1537000000 + i);
                db.getAsJsonArray("follows").add(follow);
            }
        });
        // The returned id is what FeedTest.follows is queried with to read this user's follows
        // from the server.
        String me = login("13800000002", "gamebox123");
        MainActivity main = launchTab(R.id.rb_settings);
        // The fans entry is only checked once it is shown, which waits for the me tab to finish
        // loading.
        waitUntil(() -> main.findViewById(R.id.llyt_fensi).isShown());

        main.findViewById(R.id.llyt_fensi).performClick();
        FansFocusListActivity fans = next(main, FansFocusListActivity.class);
        assertEquals("我的粉丝", ((TextView) fans.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = fans.findViewById(R.id.iRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 16);
        // Scrolling far past the end triggers load-more; the raw adapter count then rises from 16
        // to 19 when the second page of fans arrives.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 19);
        // the oldest fan, last: 小明, not yet followed back
        assertEquals("小明", text(row(list, 17), R.id.tv_name));
        row(list, 17).findViewById(R.id.tv_follow).performClick();
        // The label only turns to 已关注 after the follow request returns, so it is awaited rather
        // than asserted at once.
        waitUntil(() -> "已关注".equals(text(row(list, 17), R.id.tv_follow)));
        // The server now lists uid 1 as this user's first follow.
        assertEquals("1", FeedTest.follows(me).get(0).getUid());

        // The follows entry opens the same activity class as the fans entry; only the title and
        // the rows differ.
        main.findViewById(R.id.llyt_guanzhu).performClick();
        FansFocusListActivity followed = next(main, FansFocusListActivity.class);
        assertEquals("我的关注", ((TextView) followed.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView people = followed.findViewById(R.id.iRecyclerView);
        waitUntil(() -> people.getAdapter().getItemCount() == 2);
        assertEquals("小明", text(row(people, 0), R.id.tv_name));
        // Unfollowing from this list flips the label back to 关注 and leaves the user with no
        // follows at all on the server.
        row(people, 0).findViewById(R.id.tv_follow).performClick();
        waitUntil(() -> "关注".equals(text(row(people, 0), R.id.tv_follow)));
        assertTrue(FeedTest.follows(me).isEmpty());
    }

    @Test
    public void goFocusOnAnEmptyFollowedTabRecommendsUsersToFollow() throws Exception {
        // 游戏达人 follows no one and, with this post gone, has posted nothing
        serve(db -> db.getAsJsonArray("topics").remove(0));
        String me = login("13800000002", "gamebox123");
        DynamicFramgent feed = FeedTest.openFeed();
        FeedTest.list(feed, 1);
        // The empty-state button is looked up in the view of the feed's second child fragment.
        View go = feed.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.tv_go_focus);
        waitUntil(go::isShown);
        click(go);
        FansFocusListActivity recommended = next(feed.getActivity(), FansFocusListActivity.class);
        assertEquals("推荐关注", ((TextView) recommended.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = recommended.findViewById(R.id.iRecyclerView);
        // The raw count is the two recommended users plus one extra adapter item.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 + 1);
        assertEquals("小明", text(row(list, 0), R.id.tv_name));
        assertEquals("策略控", text(row(list, 1), R.id.tv_name));

        row(list, 0).findViewById(R.id.tv_follow).performClick();
        waitUntil(() -> "已关注".equals(text(row(list, 0), R.id.tv_follow)));
        assertEquals("1", FeedTest.follows(me).get(0).getUid());
        // Tapping the row itself, not its follow button, opens that user's home page with uid 3 in
        // the intent.
        row(list, 1).performClick();
        assertEquals("3", next(recommended, UserIndexActivity.class).getIntent().getStringExtra("uid"));
    }

    @Test
    public void userHomeShowsHeadCountsPostsAndFollows() {
        String me = login("13800000003", "gamebox123");
        DynamicFramgent feed = FeedTest.openFeed();
        RecyclerView rec = FeedTest.list(feed, 0);
        // The avatar of row 1 is tapped to open its poster's home page, 小明's.
        waitUntil(() -> rec.getAdapter().getItemCount() == 5);
        row(rec, 1).findViewById(R.id.iv_avator).performClick();
        UserIndexActivity home = next(feed.getActivity(), UserIndexActivity.class);

        // The home page loads asynchronously; its post text appearing marks that the counts below
        // are filled in.
        waitUntil(() -> texts(home).contains("周末一起开黑吗"));
        assertEquals("小明", text(home.getWindow().getDecorView(), R.id.tv_nick));
        assertEquals("1", text(home.getWindow().getDecorView(), R.id.tv_dynamic));
        assertEquals("1", text(home.getWindow().getDecorView(), R.id.tv_post));
        assertEquals("1", text(home.getWindow().getDecorView(), R.id.tv_subscribe));
        assertEquals("+ 关注", text(home.getWindow().getDecorView(), R.id.tv_go_focus));

        // Following from the home page raises this user's follows to 2 on the server. It also
        // updates the focus label of the feed row still open underneath.
        home.findViewById(R.id.llyt_go_focus).performClick();
        waitUntil(() -> "已关注".equals(text(home.getWindow().getDecorView(), R.id.tv_go_focus)));
        assertEquals(2, FeedTest.follows(me).size());
        assertEquals("已关注", text(row(rec, 1), R.id.tv_focus));
        // A second tap on the same button unfollows, so the button toggles and the follow count
        // drops back to 1.
        home.findViewById(R.id.llyt_go_focus).performClick();
        waitUntil(() -> "+ 关注".equals(text(home.getWindow().getDecorView(), R.id.tv_go_focus)));
        assertEquals(1, FeedTest.follows(me).size());
    }

    @Test
    public void recentlyPlayedGamesPage() {
        // the sample's album 134, with the other sample games too, so that it pages
        JsonArray played = server.data().getAsJsonArray("albums").get(3).getAsJsonObject().getAsJsonArray("game");
        for (String id : new String[]{"1001", "1002", "1004", "1005", "1007", "1008", "1010", "1012"}) {
            played.add(id);
        }
        UserIndexActivity home = open(UserIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserIndexActivity.class).putExtra("uid", "1"));
        waitUntil(() -> home.findViewById(R.id.root_layout).isShown());
        home.findViewById(R.id.llyt_more_game).performClick();
        RecentPlayActivity recent = next(home, RecentPlayActivity.class);

        IRecyclerView games = recent.findViewById(R.id.game_list);
        // The raw count goes from 11 to 13 once the second page arrives after the first scroll.
        waitUntil(() -> games.getAdapter().getItemCount() == 11);
        assertEquals("魔法学院", text(row(games, 0), R.id.game_name));
        assertEquals("暗影骑士", text(row(games, 1), R.id.game_name));
        games.scrollBy(0, 100000);
        waitUntil(() -> games.getAdapter().getItemCount() == 13);
        // This scroll asks for a third page.
        games.scrollBy(0, 100000);
        // the third page is empty: the list has come to its end
        waitUntil(() -> texts(games.getLoadMoreFooterView()).contains("没有更多了"));
    }

    /**
     * The id must name a TextView under the given view; any other view type fails the cast.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
