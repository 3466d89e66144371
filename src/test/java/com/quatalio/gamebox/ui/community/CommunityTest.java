/*
 * Exercises the community tab and the screens behind it against the backend server: the forums
 * tab, a forum's home with paged posts, a post's detail with comments, likes, reports, collecting
 * and sharing, a comment's reply page, deletion, and the post editor with drafts and publishing.
 * Data is set up through the app's own GameboxApi calls as a logged-in user or added to
 * server.data(), and checked on screen and in server.getStored tables. Started activities are
 * followed with next(), their results handed back with receiveResult, and PublishService is run by
 * hand from its recorded intent.
 */
package com.quatalio.gamebox.ui.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.DraftData;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.bean.comment.GameCommentListEntity;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.MainActivity;
import com.quatalio.gamebox.ui.ScreenTestBase;
import com.quatalio.gamebox.ui.me.loginRegister.LoginActivity;
import com.quatalio.gamebox.utils.DraftUtil;
import com.quatalio.gamebox.utils.FileManager;
import com.quatalio.gamebox.utils.PublishService;
import com.quatalio.gamebox.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        // The tab fragment is tagged with its radio button id as a string, the same tag launchTab
        // waits on.
        View tab = main.getSupportFragmentManager().findFragmentByTag(R.id.rb_game + "").getView();
        waitUntil(() -> texts(tab).contains("新手开局攻略"));
        // the recommended forums with their subscribers, then the picked posts, most read first
        assertTrue(texts(tab).containsAll(Arrays.asList("星际矿工", "2关注", "像素农场", "1关注", "精选帖子")));
        // The expected count is written as 2 + 3 + 1 to keep its parts apart: the two forums shown
        // above, three picked posts and one further adapter item.
        assertEquals(2 + 3 + 1, ((RecyclerView) tab.findViewById(R.id.commuty_irv)).getAdapter().getItemCount());

        // click() idles the main looper after the click, so the started intent is already recorded
        // when next() reads it from main, the activity hosting the tab fragment.
        click(tab.findViewById(R.id.more_recomment));
        WholeForumActivity all = next(main, WholeForumActivity.class);
        waitUntil(() -> texts(all).contains("玩家茶馆"));
        assertEquals("所有论坛", ((TextView) all.findViewById(R.id.title)).getText().toString());
        // row() climbs from the matching text view up to the RecyclerView's child, so the click
        // lands on the whole list item.
        click(row(all.getWindow().getDecorView(), "玩家茶馆"));
        CommunityHomepageActivity forum = next(all, CommunityHomepageActivity.class);
        TextView subscribe = forum.findViewById(R.id.game_detail_division);
        waitUntil(() -> subscribe.getVisibility() == View.VISIBLE);
        assertEquals("订阅", subscribe.getText().toString());
        // The label and the count change right after the click, before the server is asked; the
        // server's side is then checked by polling getMyForumList until it lists one forum.
        click(subscribe);
        assertEquals("已订阅", subscribe.getText().toString());
        assertEquals("1", ((TextView) forum.findViewById(R.id.ubscribe_number)).getText().toString());
        waitUntil(() -> api().getMyForumList(app(), 20, 1, "3").toBlocking().first().getData().getList().size() == 1);
        // The all-forums screen, still alive beneath the forum page, is read again: its row for
        // the same forum now carries the count 1.
        assertEquals(Arrays.asList("玩家茶馆", "订阅 ", "1", "管理员"), texts(row(all.getWindow().getDecorView(), "玩家茶馆")));

        click(tab.findViewById(R.id.more_game));
        WholeForumActivity mine = next(main, WholeForumActivity.class);
        waitUntil(() -> texts(mine).contains("玩家茶馆"));
        // The more_game button opens the same WholeForumActivity, this time titled for the user's
        // subscriptions and listing only the forum just subscribed.
        assertEquals(Arrays.asList("我的订阅", "玩家茶馆", "订阅 ", "1", "管理员"), texts(mine));
    }

    @Test
    public void forumHomeShowsItsHeadAndPagesItsPosts() {
        login("13800000001", "gamebox123");
        // Twenty-one posts are published into forum "2" before any screen opens, so with the
        // sample's own post that forum holds 22, more than one page of 20.
        for (int i = 1; i <= 21; i++) {
            assertEquals(200, api().publishPost(app(), "2", "收成" + i, "第" + i + "季").toBlocking().first().getCode());
        }
        MainActivity main = openCommunityTab();
        View tab = main.getSupportFragmentManager().findFragmentByTag(R.id.rb_game + "").getView();
        // the whole tab, its picked posts too, before a forum is visited (a later reply redraws the history row)
        waitUntil(() -> texts(tab).contains("像素农场") && texts(tab).contains("新手开局攻略"));
        GridView hot = tab.findViewById(R.id.commuty_gridview);
        // Position 1 is the second forum in the hot grid.
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        // The intent is peeked before next() consumes it, so the forum page's result can be handed
        // back to MainActivity later.
        Intent opened = shadowOf(main).peekNextStartedActivity();
        CommunityHomepageActivity forum = next(main, CommunityHomepageActivity.class);
        waitUntil(() -> texts(forum).contains("管理员"));
        // Only the first eight texts are pinned, the forum's head and its tabs, leaving the post
        // rows below free to vary.
        assertEquals(Arrays.asList("像素农场", "像素农场", "订阅 ", "1", "管理员", "订阅", "全部", "精华帖"), texts(forum).subList(0, 8));

        // 20 posts a page, newest first (the sample post last); scrolling to the end asks for the next page, then for the end
        RecyclerView posts = postList(forum);
        // One page of 20 posts plus one further adapter item.
        waitUntil(() -> posts.getAdapter().getItemCount() == 20 + 1);
        // Each poll scrolls down 2000 pixels and idles, so the list keeps reaching its end and
        // asking for more until the end row appears; more than one pass is needed, since page two
        // has to load before the end can show.
        waitUntil(() -> {
            posts.scrollBy(0, 2000);
            return texts(posts).contains("没有更多了");
        });
        // 21 published posts plus the sample one make 22, with the end row after them.
        assertEquals(22 + 1, posts.getAdapter().getItemCount());
        // The last eight texts are the sample post, the oldest, followed by the end row, which
        // bears out the newest-first order.
        assertEquals(Arrays.asList("我的农场展示", "种了一大片向日葵。", "像素农场", "浏览", "30", "评论", "0", "没有更多了"),
                texts(posts).subList(texts(posts).size() - 8, texts(posts).size()));

        // back on the tab, the forum is among those visited lately
        View history = tab.findViewById(R.id.histroy_ll);
        assertEquals(View.GONE, history.getVisibility());
        // Handing the forum page's canceled result back to MainActivity is what makes the tab show
        // its visited row; before that it stays GONE.
        shadowOf(main).receiveResult(opened, Activity.RESULT_CANCELED, null);
        waitUntil(() -> history.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("最近访问", "像素农场"), texts(history));
    }

    @Test
    public void postDetailShowsThePostPagesItsCommentsAndTakesOne() throws Exception {
        login("13800000003", "gamebox123");
        // The body mixes text and an image tag; publish() URL-encodes it and returns the id the
        // server gave the post.
        int post = publish("3", "攻略", "<p>先看地图</p><img src=\"http://img.gamehub.example/p/1.png\"/><p>再开矿</p>");
        // The 21 comments are written by a different user from the post's author.
        login("13800000001", "gamebox123");
        for (int i = 1; i <= 21; i++) {
            assertEquals(200, api().publishPostComment(app(), post, "第" + i + "楼", false).toBlocking().first().getCode());
        }
        CommunityDetailActivity detail = openPost(3, "攻略");
        RecyclerView list = detail.findViewById(R.id.listview);
        // The post row, the first page of 20 comments and one further row.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 20 + 1);
        // the post: title, author, its text around its image; then 20 comments a page
        assertEquals(Arrays.asList("攻略", "策略控", "刚刚", "关注", "先看地图", "再开矿", "0", "0", "全部评论"), texts(list.getChildAt(0)));
        ViewGroup content = list.getChildAt(0).findViewById(R.id.tv_content);
        // Three children: the two paragraphs and the image between them, shown as an ImageView.
        assertEquals(3, content.getChildCount());
        assertTrue(content.getChildAt(1) instanceof ImageView);
        waitUntil(() -> {
            list.scrollBy(0, 2000);
            return texts(list).contains("没有更多了");
        });
        // Both pages are loaded: all 21 comments sit between the post row and the last row.
        assertEquals(1 + 21 + 1, list.getAdapter().getItemCount());

        // signed out, sending opens the login screen; signed in, the comment is stored and heads the list
        SPUtils.clearUserdata(app());
        Thread.sleep(1000); // a later second than the others, so the new comment comes first
        click(detail.findViewById(R.id.llyt_reply_click));
        ((EditText) detail.findViewById(R.id.et_content)).setText("写得好");
        click(detail.findViewById(R.id.tv_send));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        login("13800000002", "gamebox123");
        click(detail.findViewById(R.id.tv_send));
        // The newest comment is expected in the first comment row, position 1, so the list is
        // scrolled there on each poll.
        waitUntil(() -> {
            list.scrollToPosition(1);
            return texts(list).contains("写得好");
        });
        assertEquals(Arrays.asList("游戏达人", "写得好", "刚刚", "回复", "删除"), texts(row(list, "写得好")));
        // After the send the list holds one page of comments again rather than the 23 items loaded
        // before.
        assertEquals(1 + 20 + 1, list.getAdapter().getItemCount());
        JsonArray comments = server.getStored("comments");
        // The last stored comment is the one just sent; its _target field holds the id publish()
        // returned.
        JsonObject stored = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals("写得好", stored.get("content").getAsString());
        assertEquals(post, stored.get("_target").getAsInt());
    }

    @Test
    public void postDetailLikesThePostAndACommentAndCollects() {
        login("13800000001", "gamebox123");
        // Another user's comment on post 2002 gives the detail a comment row to like.
        assertEquals(200, api().publishPostComment(app(), 2002, "同问", false).toBlocking().first().getCode());
        login("13800000002", "gamebox123");
        CommunityDetailActivity detail = openPost(1, "哪个星球最值得开采？");
        RecyclerView list = detail.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("同问"));

        // The post's like count is in the first row and reads 1 right after the click and idle.
        click(list.getChildAt(0).findViewById(R.id.rl_like));
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.like_numb)).getText().toString());
        View comment = row(list, "同问");
        click(comment.findViewById(R.id.ll_zan));
        assertEquals("1", ((TextView) comment.findViewById(R.id.tv_zan_numb)).getText().toString());
        click(detail.findViewById(R.id.llyt_collect));
        waitUntil(() -> server.getStored("favorites").size() == 1);
        JsonObject favorite = server.getStored("favorites").get(0).getAsJsonObject();
        // The stored favorite records user 2, type 2, and the post id as type_id.
        assertEquals("2", favorite.get("uid").getAsString());
        assertEquals(2, favorite.get("type").getAsInt());
        assertEquals(2002, favorite.get("type_id").getAsInt());

        // what the stand-in stored shows when the post is read again
        waitUntil(() -> {
            GameCommentListEntity again = api().getPostComentList(app(), 2002, 1, false).toBlocking().first().getData();
            return again.getInfo().getAgree_num() == 1 && again.getList().get(0).getAgree_num() == 1;
        });
        GameCommentEntity again = api().getPostComentList(app(), 2002, 1, false).toBlocking().first().getData().getInfo();
        assertEquals(1, again.getIs_agree());
        assertEquals(1, again.getFav_status());
    }

    @Test
    public void postDetailReportsThePostAndACommentAndShares() {
        login("13800000001", "gamebox123");
        assertEquals(200, api().publishPostComment(app(), 2002, "同问", false).toBlocking().first().getCode());
        login("13800000002", "gamebox123");
        CommunityDetailActivity detail = openPost(1, "哪个星球最值得开采？");
        RecyclerView list = detail.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("同问"));

        click(detail.findViewById(R.id.right));
        // The menu is a popup window, read from the application's shadow; llyt_3, the delete
        // entry, is hidden for another user's post.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.llyt_3).getVisibility()); // not mine: no delete
        click(menu.findViewById(R.id.llyt_2));
        // The report dialog lists its reasons as children of report_reasons: child 0 for the post,
        // child 1 for the comment.
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.report_reasons)).getChildAt(0));
        waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        click(row(list, "同问").findViewById(R.id.tv_report));
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.report_reasons)).getChildAt(1));
        waitUntil(() -> server.getStored("reports").size() == 2);
        // The comment's id is taken from the last stored comment, the one added at the start of
        // the test.
        int comment = server.getStored("comments").get(server.getStored("comments").size() - 1).getAsJsonObject().get("id").getAsInt();
        // what is reported, as a post (1) or a comment of it (2), and the reason picked
        List<String> reports = new ArrayList<>();
        for (JsonElement r : server.getStored("reports")) {
            JsonObject o = r.getAsJsonObject();
            reports.add(o.get("report_id").getAsString() + " " + o.get("type").getAsString() + " "
                    + o.get("sub_type").getAsString() + " " + o.get("report_type").getAsString() + " by " + o.get("uid").getAsString());
        }
        // Each line is report_id, type, sub_type, report_type and uid: the post with the first
        // reason stored as 1, the comment with the second stored as 2, both by user 2.
        assertEquals(Arrays.asList("2002 1 1 1 by 2", comment + " 1 2 2 by 2"), reports);

        // sharing: the share SDK stand-in finds no WeChat on this device
        click(detail.findViewById(R.id.llyt_share));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin));
        assertEquals("未检测到相关APP，请确定是否安装", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingMyPostTakesItFromTheForum() {
        // User 3 is the author of this post, so the menu offers delete and hides report.
        login("13800000003", "gamebox123");
        CommunityHomepageActivity forum = openForum(1);
        RecyclerView posts = postList(forum);
        waitUntil(() -> texts(posts).contains("哪个星球最值得开采？"));
        click(row(posts, "哪个星球最值得开采？"));
        CommunityDetailActivity detail = next(forum, CommunityDetailActivity.class);

        click(detail.findViewById(R.id.right));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.llyt_2).getVisibility()); // mine: no report
        click(menu.findViewById(R.id.llyt_3));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除帖子", ((TextView) confirm.findViewById(R.id.common_dialog_content)).getText().toString());
        click(confirm.findViewById(R.id.common_dialog_ok));
        waitUntil(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The finished detail carries result code 12023 after the delete.
        assertEquals(12023, shadowOf(detail).getResultCode());
        for (JsonElement note : server.getStored("notes")) {
            assertFalse(note.getAsJsonObject().get("id").getAsInt() == 2002);
        }
        waitUntil(() -> !texts(posts).contains("哪个星球最值得开采？"));
        // The forum's list drops the post without a result being handed back, leaving three items.
        assertEquals(1 + 1 + 1, posts.getAdapter().getItemCount()); // the other post, pinned and listed
    }

    @Test
    public void commentPageShowsRepliesAndTakesAndLikesThem() {
        login("13800000002", "gamebox123");
        // User 2 replies to comment 4003 through the API; the returned map is the query later used
        // to read that comment's replies.
        Map<String, Object> reply = replyTo4003("同意");
        login("13800000003", "gamebox123");
        // Opened as user 3, so user 2's reply shows report rather than delete.
        CommunityDetailActivity detail = openPost(1, "新手开局攻略");
        RecyclerView comments = detail.findViewById(R.id.listview);
        waitUntil(() -> texts(comments).contains("感谢分享"));
        click(row(comments, "感谢分享"));
        CommunityCommentActivity page = next(detail, CommunityCommentActivity.class);
        RecyclerView list = page.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("同意"));
        assertEquals("1条回复", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The first row is the comment itself, with its author, date, like count and who liked it;
        // replies follow it.
        assertEquals(Arrays.asList("小明", "2018-09-06", "关注", "感谢分享", "举报", "3", "3人赞过"), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("游戏达人", "同意", "刚刚", "回复", "举报"), texts(row(list, "同意")));

        // a reply to the comment, then one to the reply, each stored and listed after the others
        click(page.findViewById(R.id.llyt_reply_click));
        ((EditText) page.findViewById(R.id.et_content)).setText("我也觉得");
        click(page.findViewById(R.id.tv_send));
        // New replies are added at the end, so each poll scrolls to the last row first.
        waitUntil(() -> showsAtEnd(list, "我也觉得"));
        // Clicking a reply row makes it the target: the input's hint names its author, and the
        // next send is stored as a reply to that reply.
        click(row(list, "同意"));
        assertEquals("回复游戏达人", ((EditText) page.findViewById(R.id.et_content)).getHint().toString());
        ((EditText) page.findViewById(R.id.et_content)).setText("加一");
        click(page.findViewById(R.id.tv_send));
        // A reply to a reply is shown as its text followed by the target's author and text.
        waitUntil(() -> showsAtEnd(list, "加一 回复@游戏达人 同意"));
        assertEquals("3条回复", ((TextView) page.findViewById(R.id.title)).getText().toString());
        JsonArray replies = server.getStored("replies");
        JsonObject last = replies.get(replies.size() - 1).getAsJsonObject();
        assertEquals("加一", last.get("content").getAsString());
        // Index 1 is the reply made by replyTo4003, after the sample's one reply; the last stored
        // reply points at it through reply_id.
        assertEquals(replies.get(1).getAsJsonObject().get("id"), last.get("reply_id"));

        click(row(list, "同意").findViewById(R.id.ll_zan));
        assertEquals("1", ((TextView) row(list, "同意").findViewById(R.id.tv_zan_numb)).getText().toString());
        // The same query map, with 5 as in replyTo4003, is polled until the first reply shows one
        // like.
        waitUntil(() -> api().getReplyList(app(), reply, 5).toBlocking().first().getData().getList().get(0).getAgree_num() == 1);
    }

    @Test
    public void deletingMyReplyAndMyComment() {
        login("13800000001", "gamebox123");
        // Here user 1 writes the reply, and the comment itself also offers delete to this user, so
        // both can be removed.
        replyTo4003("补充一下");
        CommunityDetailActivity detail = openPost(1, "新手开局攻略");
        RecyclerView comments = detail.findViewById(R.id.listview);
        waitUntil(() -> texts(comments).contains("感谢分享"));
        click(row(comments, "感谢分享"));
        // Peeked so the reply page's result can be handed back to the detail later.
        Intent opened = shadowOf(detail).peekNextStartedActivity();
        CommunityCommentActivity page = next(detail, CommunityCommentActivity.class);
        RecyclerView list = page.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("补充一下"));

        click(row(list, "补充一下").findViewById(R.id.tv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除回复", ((TextView) confirm.findViewById(R.id.common_dialog_content)).getText().toString());
        click(confirm.findViewById(R.id.common_dialog_ok));
        waitUntil(() -> !texts(list).contains("补充一下"));
        // With no replies left the title changes to its no-reply text.
        assertEquals("没有回复", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(1, server.getStored("replies").size()); // the sample's reply to another comment

        // In the comment's own row the button reads delete, not report, for its author.
        TextView delete = list.getChildAt(0).findViewById(R.id.tv_report_or_cancle);
        assertEquals("删除", delete.getText().toString());
        click(delete);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok));
        // Deleting the comment finishes the reply page.
        waitUntil(page::isFinishing);
        for (JsonElement c : server.getStored("comments")) {
            assertFalse(c.getAsJsonObject().get("id").getAsInt() == 4003);
        }
        // the post's page drops the comment from its full list (the hot list keeps it until reloaded)
        assertEquals(1 + 3 + 1, comments.getAdapter().getItemCount());
        // Handing the reply page's result back makes the detail drop the comment from its hot list
        // too, taking the count from five items to four.
        shadowOf(detail).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(1 + 2 + 1, comments.getAdapter().getItemCount());
    }

    @Test
    public void writingAPostRefusesAnEmptyTitleOrBodyAndSavesADraft() throws Exception {
        login("13800000001", "gamebox123");
        PublishPostActivity editor = openEditor(openForum(3));
        TextView publish = editor.findViewById(R.id.tv_ok);
        // Publish stays unclickable until both the title and the body hold text; each is checked
        // as it changes.
        assertFalse(publish.isClickable());
        ((EditText) editor.findViewById(R.id.et_title)).setText("组队开黑");
        assertFalse(publish.isClickable()); // no body yet
        EditText body = firstTextBlock(editor);
        body.setText("周末一起");
        assertTrue(publish.isClickable());
        // The cursor is put at the end so the emoticon and the picture go in after the typed text.
        body.setSelection(body.length());

        click(editor.findViewById(R.id.rlyt_add_emoji));
        GridView emoticons = (GridView) ((ViewGroup) editor.findViewById(R.id.emojiLayout)).getChildAt(0);
        // Item 0 of the first emoticon grid inserts the code [e1] at the cursor.
        emoticons.performItemClick(null, 0, 0);
        assertEquals("周末一起[e1]", body.getText().toString());
        pickImage(editor);

        // Cancelling with content in the editor asks whether to keep it as a draft.
        click(editor.findViewById(R.id.tv_cancel));
        Dialog save = ShadowDialog.getLatestDialog();
        assertEquals("是否保存到草稿箱", ((TextView) save.findViewById(R.id.common_dialog_content)).getText().toString());
        click(save.findViewById(R.id.common_dialog_ok));
        waitUntil(editor::isFinishing);
        List<DraftData> drafts = DraftUtil.getAllDrafts();
        assertEquals(1, drafts.size());
        DraftData draft = drafts.get(0);
        assertEquals("组队开黑", draft.getTitle());
        assertEquals("3", draft.getForumId());
        // the picture is copied beside the draft, and the body names the copy
        String copy = draft.getPicList().get(0).getImg();
        // The draft's picture is a copy in a folder named by the draft's timestamp under
        // DRAFT_PATH, not the DCIM file picked.
        assertTrue(copy.startsWith(Contants.DRAFT_PATH + "/" + draft.getTimestamp() + "/") && new File(copy).isFile());
        assertEquals("周末一起[e1]<img src=\"" + copy + "\"/>", draft.getContent());
    }

    @Test
    public void previewingAndPublishingAPostWithAPicture() throws Exception {
        login("13800000001", "gamebox123");
        CommunityHomepageActivity forum = openForum(3);
        PublishPostActivity editor = openEditor(forum);
        ((EditText) editor.findViewById(R.id.et_title)).setText("晒图");
        EditText body = firstTextBlock(editor);
        body.setText("看我的矿场");
        body.setSelection(body.length());
        pickImage(editor);

        click(editor.findViewById(R.id.tv_preview));
        Intent previewing = shadowOf(editor).peekNextStartedActivity();
        PreviewPostActivity preview = next(editor, PreviewPostActivity.class);
        ViewGroup content = preview.findViewById(R.id.tv_content);
        // Two children: the text block and the image.
        waitUntil(() -> content.getChildCount() == 2);
        // Only the last two texts are checked, the title and the body.
        assertEquals(Arrays.asList("晒图", "看我的矿场"), texts(preview).subList(texts(preview).size() - 2, texts(preview).size()));
        assertTrue(content.getChildAt(1) instanceof ImageView);
        click(preview.findViewById(R.id.tv_ok));
        // Publishing from the preview starts PublishService; its intent is kept so the service can
        // be run below.
        Intent publishing = shadowOf(preview).getNextStartedService();
        // Handing the preview's result back to the editor makes it finish too.
        shadowOf(editor).receiveResult(previewing, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(editor.isFinishing());

        // Services started by an activity are only recorded here, so the service is built from
        // that intent and given one start command, which uploads the picture and then posts the
        // note.
        Robolectric.buildService(PublishService.class, publishing).create().startCommand(0, 1);
        waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray images = server.getStored("images");
        assertEquals(1, images.size());
        JsonArray notes = server.getStored("notes");
        JsonObject note = notes.get(notes.size() - 1).getAsJsonObject();
        assertEquals("晒图", note.get("title").getAsString());
        assertEquals(3, note.get("forum_id").getAsInt());
        // The local picture path in the body is replaced by the image server's domain plus the
        // path stored for the upload.
        assertEquals("看我的矿场<img src=\"http://img.gamehub.example" + images.get(0).getAsJsonObject().get("path").getAsString() + "\"/>",
                note.get("content").getAsString());
        RecyclerView posts = postList(forum);
        // The forum home opened at the start shows the new post once its list loads again.
        waitUntil(() -> texts(posts).contains("晒图"));
    }

    @Test
    public void aPostTheStandInRefusesIsKeptAsADraft() {
        login("13800000001", "gamebox123");
        PublishPostActivity editor = openEditor(openForum(99)); // a forum the stand-in doesn't have
        ((EditText) editor.findViewById(R.id.et_title)).setText("无处可发");
        firstTextBlock(editor).setText("正文");
        click(editor.findViewById(R.id.tv_ok));
        // Publishing straight from the editor finishes it at once; the outcome shows only when the
        // service runs.
        assertTrue(editor.isFinishing());
        Robolectric.buildService(PublishService.class, shadowOf(editor).getNextStartedService()).create().startCommand(0, 1);
        waitUntil(() -> "发表失败，已保存到草稿箱".equals(ShadowToast.getTextOfLatestToast()));
        // The refused post is kept as a draft with its title and forum id.
        assertEquals("无处可发", DraftUtil.getAllDrafts().get(0).getTitle());
        assertEquals("99", DraftUtil.getAllDrafts().get(0).getForumId());
    }

    @Test
    public void aPictureTheStandInKnowsByItsMd5IsNotUploadedAgain() throws Exception {
        login("13800000001", "gamebox123");
        PublishPostActivity editor = openEditor(openForum(3));
        ((EditText) editor.findViewById(R.id.et_title)).setText("旧图");
        EditText body = firstTextBlock(editor);
        body.setText("再发一次");
        body.setSelection(body.length());
        File picture = pickImage(editor);
        // A record with the picked picture's MD5 is added to the server's images table, so the
        // upload step finds it already there.
        JsonObject known = new JsonObject();
        known.addProperty("id", "7");
        known.addProperty("file_md5", FileManager.getFileMD5(picture.getPath()));
        known.addProperty("domain", "http://img.gamehub.example");
        known.addProperty("path", "/known/shot.png");
        server.data().getAsJsonArray("images").add(known);

        click(editor.findViewById(R.id.tv_ok));
        Robolectric.buildService(PublishService.class, shadowOf(editor).getNextStartedService()).create().startCommand(0, 1);
        waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The table still holds only the added record, and the note's body uses that record's
        // domain and path.
        assertEquals(1, server.getStored("images").size());
        JsonArray notes = server.getStored("notes");
        assertEquals("再发一次<img src=\"http://img.gamehub.example/known/shot.png\"/>",
                notes.get(notes.size() - 1).getAsJsonObject().get("content").getAsString());
    }

    /** The editor as a forum's write button opens it for a signed-in user. */
    private static PublishPostActivity openEditor(CommunityHomepageActivity forum) {
        click(forum.findViewById(R.id.iv_go_publish));
        return next(forum, PublishPostActivity.class);
    }

    private static EditText firstTextBlock(PublishPostActivity editor) {
        // et_content holds a container whose first child is the first text block; pictures are
        // added as further children of that container, which pickImage waits for.
        EditText block = (EditText) ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.et_content)).getChildAt(0)).getChildAt(0);
        block.requestFocus();
        return block;
    }

    /** Picks a picture from the album as the TakePhoto stand-in asks the system for it; the picture. */
    private static File pickImage(PublishPostActivity editor) throws IOException {
        // A 40 by 30 red PNG written under external storage, a real file the album result can
        // point at.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/shot.png");
        picture.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(editor.findViewById(R.id.rlyt_add_pic));
        // Choosing the album makes the editor start an ACTION_GET_CONTENT activity for a result,
        // answered here with RESULT_OK and the file's URI as a picker would.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ViewGroup blocks = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.et_content)).getChildAt(0);
        // The picture is in once the container holds more than the first text block.
        waitUntil(() -> blocks.getChildCount() > 1);
        return picture;
    }

    /** Replies to the sample's comment on its first post as the signed-in user; the reply's list query. */
    private static Map<String, Object> replyTo4003(String text) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("comment_id", 4003);
        // A reply_id of 0 makes this a reply to comment 4003 itself rather than to another reply.
        reply.put("reply_id", 0);
        assertEquals(200, api().publishReply(app(), reply, text, 5).toBlocking().first().getCode());
        return reply;
    }

    /** Publishes a post as the signed-in user, its content encoded as PublishService sends it; its id. */
    private int publish(String forum, String title, String html) throws Exception {
        // The content is URL-encoded before it is sent.
        assertEquals(200, api().publishPost(app(), forum, title, URLEncoder.encode(html, "utf-8")).toBlocking().first().getCode());
        JsonArray notes = server.getStored("notes");
        // The new post's id is read from the last stored note.
        return notes.get(notes.size() - 1).getAsJsonObject().get("id").getAsInt();
    }

    /** A forum's home, opened as the forums tab opens it. */
    private static CommunityHomepageActivity openForum(int forumId) {
        return open(CommunityHomepageActivity.class, new Intent(app(), CommunityHomepageActivity.class).putExtra("forum_id", forumId));
    }

    /** A forum's home, then the post with this title as its list opens it. */
    private CommunityDetailActivity openPost(int forumId, String title) {
        CommunityHomepageActivity forum = openForum(forumId);
        RecyclerView posts = postList(forum);
        waitUntil(() -> texts(posts).contains(title));
        click(row(posts, title));
        return next(forum, CommunityDetailActivity.class);
    }

    private static GameboxApi api() {
        return GameboxApi.getInstance();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static RecyclerView postList(CommunityHomepageActivity forum) {
        // The forum page's post lists are fragments told apart by the isGoodPost argument; the
        // first one with it false is returned as the full list.
        for (Fragment f : forum.getSupportFragmentManager().getFragments()) {
            if (!f.getArguments().getBoolean("isGoodPost")) return f.getView().findViewById(R.id.listview);
        }
        throw new AssertionError("no post list");
    }

    private MainActivity openCommunityTab() {
        return launchTab(R.id.rb_game);
    }

    /** Whether the list, scrolled to its end, shows this text. */
    private static boolean showsAtEnd(RecyclerView list, String text) {
        // Scrolls to the last adapter position so that row is laid out before the texts are read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return texts(list).contains(text);
    }

    /** The list row (a child of a RecyclerView) that shows this text. */
    private static View row(View root, String text) {
        View v = find(root, text);
        if (v == null) fail("no view shows " + text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static View find(View root, String text) {
        // Depth-first search for a TextView whose text equals the given text exactly; the first
        // match in child order wins, and null is returned when none matches.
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
