/*
 * Covers the feed tab against the test server: recommended and followed lists with paging, follow
 * and unfollow from a row, deleting one's own post and publishing through PublishService. Tests
 * log in, sometimes seed posts through GameboxApi calls made blocking with toBlocking, then open
 * the tab with openFeed and reach each list with list. The helpers find the tab by its radio
 * button id as a fragment tag and the lists as the child fragments at index 0 and 1. Results are
 * checked both on screen and by reading the server's data back through GameboxApi.
 */
package com.quatalio.gamebox.ui.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.UserDataParcel;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.MainActivity;
import com.quatalio.gamebox.ui.ScreenTestBase;
import com.quatalio.gamebox.utils.PublishService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed tab: recommended and followed posts, recommended users, follows, deleting, publishing. */
public class FeedTest extends ScreenTestBase {

    @Test
    public void feedsPageAndRecommendUsers() {
        login("13800000002", "gamebox123");
        // Sixteen posts from a second user, each required to return code 200, give the lists
        // enough rows to page.
        for (int i = 1; i <= 16; i++) {
            assertEquals(200, GameboxApi.getInstance().publishDynamic(RuntimeEnvironment.getApplication(),
                    "动态" + i, "[]").toBlocking().first().getCode());
        }
        // The reader is a different user, who sees these posts from someone they already follow.
        login("13800000003", "gamebox123");
        DynamicFramgent feed = openFeed();

        RecyclerView rec = list(feed, 0);
        waitUntil(() -> rec.getAdapter().getItemCount() == 17);
        // the recommended user, then the newest posts, by a user already followed
        assertEquals(Arrays.asList("推荐关注", "小明", "关注量0", "游戏达人"), texts(rec).subList(0, 4));
        assertTrue(texts(rec).contains("已关注"));
        // Scrolling far past the end triggers the load of the next page, taking the recommended
        // list from 17 to 21 items.
        rec.scrollBy(0, 100000);
        waitUntil(() -> rec.getAdapter().getItemCount() == 21);

        RecyclerView focus = list(feed, 1);
        waitUntil(() -> focus.getAdapter().getItemCount() == 17);
        // The followed list pages the same way, from 17 to 20.
        focus.scrollBy(0, 100000);
        waitUntil(() -> focus.getAdapter().getItemCount() == 20);

        // back on the tab, newer followed posts than last seen mark the followed tab
        MainActivity main = (MainActivity) feed.getActivity();
        // Leaving the tab and coming back is what makes the tab compare followed posts with the
        // last one seen.
        main.findViewById(R.id.rb_recommand).performClick();
        main.findViewById(R.id.rb_find).performClick();
        XTabLayout tabs = feed.getView().findViewById(R.id.tablayout);
        View dot = tabs.getTabAt(1).getCustomView().findViewById(R.id.iv_point);
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void rowsFollowUnfollowAndDeleteMine() {
        String me = login("13800000003", "gamebox123");
        DynamicFramgent feed = openFeed();
        RecyclerView rec = list(feed, 0);
        RecyclerView focus = list(feed, 1);
        waitUntil(() -> rec.getAdapter().getItemCount() == 5 && focus.getAdapter().getItemCount() == 4);
        // Back on the tab the list reloads; a row tapped before the new page is there does nothing.
        SwipeRefreshLayout swipe = feed.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.swipeRefreshLayout);
        // All four clicks run while this thread holds the server object's lock, so the reload
        // started by coming back to the tab and the row taps happen together.
        synchronized (server) {
            click(feed.getActivity().findViewById(R.id.rb_recommand));
            click(feed.getActivity().findViewById(R.id.rb_find));
            click(row(rec, 1).findViewById(R.id.tv_focus));
            click(row(rec, 2).findViewById(R.id.iv_del));
        }
        // The delete tap made during the reload opened no confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());
        waitUntil(() -> !swipe.isRefreshing());
        // newest first: 小明's, then mine, then one by a user I follow
        TextView follow = row(rec, 1).findViewById(R.id.tv_focus);
        assertEquals("关注", follow.getText().toString());
        // The user's own post shows the delete button and hides the follow button.
        assertEquals(View.VISIBLE, row(rec, 2).findViewById(R.id.iv_del).getVisibility());
        assertEquals(View.GONE, row(rec, 2).findViewById(R.id.tv_focus).getVisibility());

        follow.performClick();
        waitUntil(() -> "已关注".equals(((TextView) row(rec, 1).findViewById(R.id.tv_focus)).getText().toString()));
        // Following adds a second followed user on the server, besides the one already followed.
        assertEquals(2, follows(me).size());
        // The followed list picks up the newly followed user's post.
        waitUntil(() -> focus.getAdapter().getItemCount() == 5);

        row(rec, 1).findViewById(R.id.tv_focus).performClick();
        waitUntil(() -> "关注".equals(((TextView) row(rec, 1).findViewById(R.id.tv_focus)).getText().toString()));
        assertEquals(1, follows(me).size());
        waitUntil(() -> focus.getAdapter().getItemCount() == 4);

        // Delete asks first; the row goes only after the dialog's OK.
        row(rec, 2).findViewById(R.id.iv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok).performClick();
        waitUntil(() -> rec.getAdapter().getItemCount() == 4);
        assertFalse(texts(rec).contains("塔防要塞第十关怎么过？"));
        // Read back from the server through the API, the list now holds 2 posts.
        assertEquals(2, GameboxApi.getInstance().getDynamicList(RuntimeEnvironment.getApplication(), 1, 15, 1)
                .toBlocking().first().getData().getList().size());
    }

    @Test
    public void publishesTextAndPictureThroughTheService() throws Exception {
        login("13800000003", "gamebox123");
        DynamicFramgent feed = openFeed();
        RecyclerView rec = list(feed, 0);
        waitUntil(() -> rec.getAdapter().getItemCount() == 5);
        feed.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.iv_go_publish).performClick();
        PublishDynamicActivity publish = next(feed.getActivity(), PublishDynamicActivity.class);

        // nothing written or picked: publishing can't be pressed
        assertFalse(publish.findViewById(R.id.tv_ok).isClickable());
        ((EditText) publish.findViewById(R.id.et_content)).setText("@小明 周末开黑 #塔防要塞#");
        assertTrue(publish.findViewById(R.id.tv_ok).isClickable());

        // A 40 by 30 PNG written to external storage serves as the picture returned from the
        // album.
        File picture = new File(Environment.getExternalStorageDirectory(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(publish.findViewById(R.id.rlyt_add_pic));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent pick;
        // Other activities can be started first, so started intents are taken until the
        // GET_CONTENT picker turns up.
        do pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        while (!Intent.ACTION_GET_CONTENT.equals(pick.getAction()));
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        RecyclerView pictures = publish.findViewById(R.id.rv_pic);
        waitUntil(() -> pictures.getAdapter().getItemCount() == 1);

        publish.findViewById(R.id.tv_ok).performClick();
        // The screen closes right after the press; the upload and post happen in PublishService,
        // run by hand below.
        assertTrue(publish.isFinishing());
        // A delete asked for before the new post arrives still deletes the post it was asked for.
        click(row(rec, 2).findViewById(R.id.iv_del));
        // The confirm dialog is taken before the service runs, so its OK is pressed after the list
        // has changed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Builds the service from the intent the screen started and delivers one start command to
        // it.
        Robolectric.buildService(PublishService.class, shadowOf(publish).getNextStartedService()).create().startCommand(0, 1);
        waitUntil(() -> rec.getAdapter().getItemCount() == 6);
        // Row 1 is the first post after the recommended users row, so the new post is now the
        // newest.
        assertTrue(texts(row(rec, 1)).contains("@小明 周末开黑 #塔防要塞#"));
        confirm.findViewById(R.id.common_dialog_ok).performClick();
        waitUntil(() -> rec.getAdapter().getItemCount() == 5);
        // The confirm removed the post it was opened for, although that post had moved down a row.
        assertFalse(texts(rec).contains("塔防要塞第十关怎么过？"));
        GameCommentEntity stored = GameboxApi.getInstance().getDynamicList(RuntimeEnvironment.getApplication(), 1, 15, 1)
                .toBlocking().first().getData().getList().get(0);
        assertEquals("@小明 周末开黑 #塔防要塞#", stored.getContent());
        // The picture's URL on the server starts with the upload path, so the local file was
        // uploaded rather than stored as a file path.
        assertTrue(stored.getImgs().get(0).getImg().startsWith("http://img.gamehub.example/upload/"));
    }

    /** The users the stand-in has this user follow. */
    static List<UserDataParcel> follows(String uid) {
        // Reads page 1 with up to 20 entries, made blocking with toBlocking.
        return GameboxApi.getInstance().getFocusList(RuntimeEnvironment.getApplication(), 1, 20, uid)
                .toBlocking().first().getData().getList();
    }

    /** The feed tab, as the launcher's main screen shows it. */
    static DynamicFramgent openFeed() {
        MainActivity main = launchTab(R.id.rb_find);
        return (DynamicFramgent) main.getSupportFragmentManager().findFragmentByTag(R.id.rb_find + "");
    }

    /** The list of the feed's page 0 (recommended) or 1 (followed). */
    static RecyclerView list(DynamicFramgent feed, int page) {
        // Waits until both child pages exist, since the feed adds them after the tab shows.
        waitUntil(() -> feed.getChildFragmentManager().getFragments().size() == 2);
        Fragment f = feed.getChildFragmentManager().getFragments().get(page);
        // Fails the test if the pages come in another order, since callers pick a page by index.
        assertEquals(page == 0 ? RecDyFragment.class : FocusFragment.class, f.getClass());
        return f.getView().findViewById(R.id.iRecyclerView);
    }
}
