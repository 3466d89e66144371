package com.quatalio.gamebox.ui.community;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.MainActivity;
import com.quatalio.gamebox.ui.ScreenTestBase;
import com.quatalio.gamebox.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The community tab and the screens it opens, against the backend stand-in. */
public class CommunityTest extends ScreenTestBase {

    @Test
    public void forumsTabAllForumsAndSubscribing() {
        login("13800000003", "gamebox123");
        MainActivity main = openCommunityTab();
        View tab = main.getSupportFragmentManager().findFragmentByTag(R.id.rb_game + "").getView();
        waitUntil(() -> texts(tab).contains("新手开局攻略"));
        // the recommended forums with their subscribers, then the picked posts, most read first
        assertTrue(texts(tab).containsAll(Arrays.asList("星际矿工", "2关注", "像素农场", "1关注", "精选帖子")));
        assertEquals(2 + 3 + 1, ((RecyclerView) tab.findViewById(R.id.commuty_irv)).getAdapter().getItemCount());

        tab.findViewById(R.id.more_recomment).performClick();
        WholeForumActivity all = next(main, WholeForumActivity.class);
        waitUntil(() -> texts(all).contains("玩家茶馆"));
        assertEquals("所有论坛", ((TextView) all.findViewById(R.id.title)).getText().toString());
        row(all.getWindow().getDecorView(), "玩家茶馆").performClick();
        CommunityHomepageActivity forum = next(all, CommunityHomepageActivity.class);
        TextView subscribe = forum.findViewById(R.id.game_detail_division);
        waitUntil(() -> subscribe.getVisibility() == View.VISIBLE);
        assertEquals("订阅", subscribe.getText().toString());
        subscribe.performClick();
        assertEquals("已订阅", subscribe.getText().toString());
        assertEquals("1", ((TextView) forum.findViewById(R.id.ubscribe_number)).getText().toString());
        waitUntil(() -> GameboxApi.getInstance().getMyForumList(RuntimeEnvironment.getApplication(), 20, 1, "3")
                .toBlocking().first().getData().getList().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("玩家茶馆", "订阅 ", "1", "管理员"), texts(row(all.getWindow().getDecorView(), "玩家茶馆")));

        tab.findViewById(R.id.more_game).performClick();
        WholeForumActivity mine = next(main, WholeForumActivity.class);
        waitUntil(() -> texts(mine).contains("玩家茶馆"));
        assertEquals(Arrays.asList("我的订阅", "玩家茶馆", "订阅 ", "1", "管理员"), texts(mine));
    }

    @Test
    public void forumHomeShowsItsHeadAndPagesItsPosts() {
        login("13800000001", "gamebox123");
        for (int i = 1; i <= 21; i++) {
            assertEquals(200, GameboxApi.getInstance().publishPost(RuntimeEnvironment.getApplication(), "2", "收成" + i, "第" + i + "季")
                    .toBlocking().first().getCode());
        }
        MainActivity main = openCommunityTab();
        View tab = main.getSupportFragmentManager().findFragmentByTag(R.id.rb_game + "").getView();
        waitUntil(() -> texts(tab).contains("像素农场"));
        GridView hot = tab.findViewById(R.id.commuty_gridview);
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        CommunityHomepageActivity forum = next(main, CommunityHomepageActivity.class);
        waitUntil(() -> texts(forum).contains("管理员"));
        assertEquals(Arrays.asList("像素农场", "像素农场", "订阅 ", "1", "管理员", "订阅", "全部", "精华帖"), texts(forum).subList(0, 8));

        // 20 posts a page, newest first (the sample post last); scrolling to the end asks for the next page, then for the end
        RecyclerView posts = postList(forum);
        waitUntil(() -> posts.getAdapter().getItemCount() == 20 + 1);
        waitUntil(() -> {
            posts.scrollBy(0, 2000);
            return texts(posts).contains("没有更多了");
        });
        assertEquals(22 + 1, posts.getAdapter().getItemCount());
        assertEquals(Arrays.asList("小明", "我的农场展示", "像素农场", "浏览", "30", "评论", "0", "没有更多了"),
                texts(posts).subList(texts(posts).size() - 8, texts(posts).size()));
    }

    private static RecyclerView postList(CommunityHomepageActivity forum) {
        for (Fragment f : forum.getSupportFragmentManager().getFragments()) {
            if (!f.getArguments().getBoolean("isGoodPost")) return f.getView().findViewById(R.id.listview);
        }
        throw new AssertionError("no post list");
    }

    private MainActivity openCommunityTab() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        MainActivity main = next(welcome, MainActivity.class);
        main.findViewById(R.id.rb_game).performClick();
        waitUntil(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(R.id.rb_game + "");
            return f != null && f.isVisible();
        });
        return main;
    }

    /** The list row (a child of a RecyclerView) that shows this text. */
    private static View row(View root, String text) {
        View v = find(root, text);
        if (v == null) fail("no view shows " + text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
