/*
 * Exercises the me tab's personal screens: collections, my comments and likes, the message centre
 * and the draft box, logged in as the first sample user. Tests seed the server data directly, then
 * open screens from the me tab or with explicit intents. The lists and rows helpers find each list
 * and count its rows, and idle runs posted main-looper work when nothing asynchronous is awaited.
 * Draft tests save drafts with DraftUtil and open the draft box. They then run PublishService by
 * hand from the intent the editor started, because Robolectric does not run a started service by
 * itself.
 */
package com.quatalio.gamebox.ui.me;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.DraftData;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.community.PublishPostActivity;
import com.quatalio.gamebox.ui.dynamic.PublishDynamicActivity;
import com.quatalio.gamebox.utils.DraftUtil;
import com.quatalio.gamebox.utils.PublishService;
import com.quatalio.gamebox.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My collections, comments and likes, messages and drafts, from the me tab. */
public class MyThingsTest extends MeTestBase {

    /**
     * Walks the view tree depth first and collects every RecyclerView, a root before its children.
     * So get(0) is the first list in layout order, and lists nested inside a list are included
     * too.
     */
    private static List<RecyclerView> lists(View root) {
        List<RecyclerView> out = new ArrayList<>();
        if (root instanceof RecyclerView) out.add((RecyclerView) root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(lists(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The rows a list shows, without IRecyclerView's load-more footer. */
    private static int rows(RecyclerView list) {
        // For example, an IRecyclerView whose adapter reports 16 items shows 15 rows.
        return list.getAdapter().getItemCount() - (list instanceof IRecyclerView ? 1 : 0);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper so layout and posted callbacks finish before
        // child views or view holders are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void collectionsPageAndDropOne() {
        // Adds seventeen topics by user 2, with ids 3101 to 3117, each collected by user 1 as type
        // 1. create_time rises with i, so higher i is newer.
        for (int i = 1; i <= 17; i++) {
            server.data().getAsJsonArray("topics").add(new JsonParser().parse("{\"id\": " + (3100 + i)
                    + ", \"uid\": \"2\", \"content\": \"动态" + i + "\", \"create_time\": " + (1537000000 + i) + "}"));
            server.data().getAsJsonArray("favorites").add(new JsonParser().parse("{\"uid\": \"1\", \"type\": 1, \"type_id\": \""
                    + (3100 + i) + "\", \"create_time\": " + (1537000000 + i) + "}"));
        }
        View me = openMe();
        // The me tab's collect count is awaited at 17, which confirms the seeded favorites reached
        // the tab.
        waitUntil(() -> "17".equals(((TextView) me.findViewById(R.id.tv_collect_num)).getText().toString()));
        click(me.findViewById(R.id.llyt_shoucang));
        CollectActivity collect = next(main, CollectActivity.class);
        RecyclerView list = lists(collect.getWindow().getDecorView()).get(0);
        // The first page holds 15 rows; scrolling to the end loads the remaining 2.
        waitUntil(() -> rows(list) == 15);
        list.scrollBy(0, 100000);
        waitUntil(() -> rows(list) == 17);

        // After the long scroll, row 0 is no longer laid out. Scrolling back and idling gives it a
        // view holder again, otherwise findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(0);
        idle();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The row's text starting with 动态 names its topic, so it is kept to prove that topic is
        // gone afterwards.
        String dropped = texts(first).stream().filter(t -> t.startsWith("动态")).findFirst().get();
        // A long press opens the confirm dialog, and its OK button removes the collection.
        first.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok).performClick();
        waitUntil(() -> rows(list) == 16);
        list.scrollToPosition(0);
        idle();
        assertFalse(texts(list).contains(dropped));
        // The drop also reaches the server, which keeps 16 favorites.
        assertEquals(16, server.getStored("favorites").size());
    }

    @Test
    public void myCommentsAndLikesAndThoseToMe() {
        login(MOBILE, PASSWORD);
        // With both is_comment and is_zan set, the screen opens on page 1, shows the comment
        // header and hides the community one.
        MyCommentActivity mine = open(MyCommentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyCommentActivity.class).putExtra("is_comment", true).putExtra("is_zan", true));
        idle();
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.comment).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.community).getVisibility());
        // Both pages' lists are found under the pager, so the ViewPager keeps both attached.
        List<RecyclerView> tabs = lists(mine.findViewById(R.id.viewpager));
        assertEquals(2, tabs.size());
        for (RecyclerView tab : tabs) {
            assertEquals(4, rows(tab));
            // My comments show their text; my likes do not.
            boolean likes = tab.getChildAt(0).findViewById(R.id.comment_txt).getVisibility() == View.GONE;
            assertEquals(likes, texts(tab).isEmpty());
        }

        // TYPE_COMMENT titles the screen 评论我的; the screen opened without a type further down shows
        // 收到的赞 instead.
        LikeCommentToMeActivity toMe = open(LikeCommentToMeActivity.class,
                new Intent(mine, LikeCommentToMeActivity.class).putExtra("type", LikeCommentToMeActivity.TYPE_COMMENT));
        assertTrue(texts(toMe).contains("评论我的"));
        RecyclerView list = toMe.findViewById(R.id.iRecyclerView);
        assertEquals(4, rows(list));
        // Here the second page arrives within a looper idle, so the count goes from 4 to 8 without
        // waitUntil.
        list.scrollBy(0, 100000);
        idle();
        assertEquals(8, rows(list));
        assertTrue(texts(open(LikeCommentToMeActivity.class, new Intent(mine, LikeCommentToMeActivity.class))).contains("收到的赞"));

        LikeCommentToMeDetailActivity detail = open(LikeCommentToMeDetailActivity.class,
                new Intent(mine, LikeCommentToMeDetailActivity.class));
        assertTrue(texts(detail).containsAll(Arrays.asList("评论我的", "评论", "赞")));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void messagesShowHintsAndPage() {
        JsonArray messages = server.data().getAsJsonArray("messages");
        // Adds 16 system announcements and 16 follow notices to user 1 from user 3, with
        // create_time rising with i.
        for (int i = 1; i <= 16; i++) {
            messages.add(new JsonParser().parse("{\"id\": " + (7000 + i) + ", \"_kind\": \"system\", \"title\": \"公告" + i
                    + "\", \"content\": \"内容" + i + "\", \"create_time\": " + (1537000000 + i) + "}"));
            messages.add(new JsonParser().parse("{\"id\": " + (8000 + i) + ", \"_kind\": \"notice\", \"_to\": \"1\", \"create_time\": "
                    + (1537000000 + i) + ", \"message\": {\"type\": \"user_user_follow\", \"action_user\": [{\"uid\": \"3\", \"detail\": {\"nick\": \"策略控\"}}]}}"));
        }
        // One more notice, made as the stand-in makes them: the second user collects my post.
        login("13800000002", PASSWORD);
        // Collecting post 3003 as user 2 makes a 17th notice for user 1. toBlocking().first()
        // waits for the result, which must carry code 200.
        assertEquals(200, GameboxApi.getInstance().goCollect(RuntimeEnvironment.getApplication(), 1, 3003, 1).toBlocking().first().getCode());
        // The message screens were last opened before the data's messages.
        for (String key : new String[]{SPUtils.DataKey.TIME_MSG_ENTER_NOTICE, SPUtils.DataKey.TIME_MSG_ENTER_FANS, SPUtils.DataKey.TIME_MSG_ENTER_SYSTEM}) {
            // The stored times are in milliseconds: 1536900000000 ms is 1536900000 s, which is
            // before every seeded create_time of 1537000001 s or later. So all the seeded messages
            // count as new.
            SPUtils.put(RuntimeEnvironment.getApplication(), key, 1536900000000L);
        }

        View me = openMe();
        // The me tab's badge is 33: 16 system messages plus 17 notices.
        waitUntil(() -> "33".equals(((TextView) me.findViewById(R.id.tv_xiaoxi_num)).getText().toString()));
        click(me.findViewById(R.id.rlyt_xiaoxi));
        MsgActivity msg = next(main, MsgActivity.class);
        waitUntil(() -> "16".equals(((TextView) msg.findViewById(R.id.tv_system_num)).getText().toString()));
        assertEquals("17", ((TextView) msg.findViewById(R.id.tv_notice_num)).getText().toString());

        msg.findViewById(R.id.rlyt_system).performClick();
        RecyclerView system = next(msg, MsgSysActivity.class).findViewById(R.id.iRecyclerView);
        // The system list shows 15 rows on its first page, including the newest, 公告16, and grows
        // to 18 once the second page loads.
        waitUntil(() -> rows(system) == 15);
        assertTrue(texts(system).contains("公告16"));
        system.scrollBy(0, 100000);
        waitUntil(() -> rows(system) == 18);

        msg.findViewById(R.id.rlyt_notice).performClick();
        RecyclerView notices = next(msg, MsgUserActivity.class).findViewById(R.id.iRecyclerView);
        waitUntil(() -> rows(notices) == 15);
        // The newest notice is first, so row 0 is the collect made above and reads 收藏了您的动态.
        assertEquals("收藏了您的动态", ((TextView) notices.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
        notices.scrollBy(0, 100000);
        // After paging, the notices list holds all 17: 16 follows plus the collect.
        waitUntil(() -> rows(notices) == 17);

        // Both lists seen: the message centre counts nothing new.
        MsgActivity again = open(MsgActivity.class, new Intent(msg, MsgActivity.class));
        // Opening both lists has moved their last-seen times forward, so the reopened centre
        // counts 0 and hides both badges.
        waitUntil(() -> "0".equals(((TextView) again.findViewById(R.id.tv_system_num)).getText().toString()));
        assertEquals(View.GONE, again.findViewById(R.id.tv_system_num).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_notice_num).getVisibility());
    }

    private static DraftData dynamicDraft() {
        // The timestamp given here is what the draft is stored and found by; it is earlier than
        // the post draft's 1537000100000, which is why the post is listed first.
        DraftData dynamic = new DraftData(1537000000000L);
        dynamic.setType(DraftData.typeDynamic);
        dynamic.setContent("周末开黑");
        return dynamic;
    }

    /** Saves the drafts as the publish screens do, then opens the draft box from the me tab. */
    private MyDraftActivity openDrafts(DraftData... saved) {
        login(MOBILE, PASSWORD);
        for (DraftData draft : saved) {
            // The drafts are saved asynchronously, so the count of stored drafts is awaited before
            // the draft box is opened.
            new DraftUtil().saveDraft(draft, null).execute();
        }
        waitUntil(() -> DraftUtil.getAllDrafts().size() == saved.length);
        click(openMe().findViewById(R.id.rlyt_caogao));
        MyDraftActivity drafts = next(main, MyDraftActivity.class);
        idle();
        return drafts;
    }

    /** Sends a draft again from its editor, and runs the publisher as the system would. */
    private static void publishFrom(MyDraftActivity drafts, View row, String token) {
        row.performClick();
        PublishDynamicActivity publish = next(drafts, PublishDynamicActivity.class);
        assertTrue(texts(publish).contains("周末开黑"));
        click(publish.findViewById(R.id.tv_ok));
        // The token is replaced after tapping OK but before the publisher runs, so the publisher's
        // request goes out with it; "expired" makes the server refuse the post.
        if (token != null) SPUtils.updateToken(publish, token);
        // Builds the service from the intent the editor started, then calls create and
        // startCommand with flags 0 and start id 1.
        Robolectric.buildService(PublishService.class, shadowOf(publish).getNextStartedService()).create().startCommand(0, 1);
    }

    @Test
    public void draftsOpenPublishAndDelete() {
        DraftData post = new DraftData(1537000100000L);
        post.setType(DraftData.typePost);
        post.setTitle("攻略");
        post.setContent("<p>先升级矿机</p>");
        post.setForumId("1");
        MyDraftActivity drafts = openDrafts(dynamicDraft(), post);
        RecyclerView list = drafts.findViewById(R.id.iv_content);
        assertEquals(2, rows(list));
        List<String> shown = texts(list);
        // Newer drafts come first, so the post's content appears before the dynamic's.
        assertTrue(shown.indexOf("先升级矿机") < shown.indexOf("周末开黑"));
        assertTrue(shown.containsAll(Arrays.asList("帖子", "攻略", "动态")));

        // A post draft opens in the post editor with its forum.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The post draft starts PublishPostActivity and carries its forum id as forum_id.
        Intent postIntent = shadowOf(drafts).getNextStartedActivity();
        assertEquals(PublishPostActivity.class.getName(), postIntent.getComponent().getClassName());
        assertEquals("1", postIntent.getStringExtra("forum_id"));

        // A dynamic draft opens in its editor and is published from there; while it is sent its
        // row leaves the list, and once sent the draft is gone.
        publishFrom(drafts, list.findViewHolderForAdapterPosition(1).itemView, null);
        idle();
        // While the draft is being sent its row is already gone. The stored draft count then drops
        // to 1, and the server's last topic holds the sent text.
        assertEquals(1, rows(list));
        waitUntil(() -> DraftUtil.getAllDrafts().size() == 1);
        JsonArray topics = server.getStored("topics");
        assertEquals("周末开黑", topics.get(topics.size() - 1).getAsJsonObject().get("content").getAsString());

        // Edit mode deletes the other.
        click(drafts.findViewById(R.id.tv_right));
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        // Deleting the last row empties the list, shows the empty view and clears the stored
        // drafts.
        assertEquals(0, rows(list));
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.llyt_empty).getVisibility());
        assertTrue(DraftUtil.getAllDrafts().isEmpty());
    }

    @Test
    public void aDraftThatFailsToSendComesBack() {
        MyDraftActivity drafts = openDrafts(dynamicDraft());
        RecyclerView list = drafts.findViewById(R.id.iv_content);
        // The login has run out meanwhile: the stand-in refuses the post.
        publishFrom(drafts, list.findViewHolderForAdapterPosition(0).itemView, "expired");
        // On failure the publisher shows this toast and the draft is back in both the list and the
        // store, with its content intact.
        waitUntil(() -> ShadowToast.showedToast("发表失败，已保存到草稿箱"));
        assertEquals(1, rows(list));
        assertEquals(1, DraftUtil.getAllDrafts().size());
        assertEquals("周末开黑", DraftUtil.getAllDrafts().get(0).getContent());

        // Its send button hands it to the publisher again, with the time it is stored under.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_retry));
        Intent retry = shadowOf(drafts).getNextStartedService();
        // If the oldtime extra were missing, getLongExtra would return the 0 default and this
        // check would fail.
        assertEquals(DraftUtil.getAllDrafts().get(0).getTimestamp(), retry.getLongExtra("oldtime", 0));
        // Handing the draft to the publisher again also finishes the draft box.
        assertTrue(drafts.isFinishing());
    }
}
