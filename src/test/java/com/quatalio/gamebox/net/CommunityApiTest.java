/*
 * Drives the community endpoints against a local server, switching users by logging in again,
 * since each call carries the token of the latest login. Tests chain writes and reads: a post,
 * comment or follow is made and then read back through the list or count endpoints, with counts
 * matching the seeded data plus the test's own actions.
 */
package com.quatalio.gamebox.net;

import com.quatalio.gamebox.bean.MsgListParcel;
import com.quatalio.gamebox.bean.UserIndexDataParcel;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.bean.comment.GameCommentListEntity;

import org.junit.Test;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Forums, posts, dynamics, comments, replies, follows and messages, as the community screens send them. */
public class CommunityApiTest extends BackendTestBase {

    /**
     * First page, up to 20 posts, of a forum with filter_good 0, as the forum page requests it.
     */
    private GameCommentListEntity notes(int forumId) {
        Map<String, Object> map = new HashMap<>();
        map.put("forum_id", forumId);
        map.put("page", 1);
        map.put("limit", 20);
        map.put("filter_good", 0);
        return get(api.getPostCommunityHP(context, map)).getData();
    }

    @Test
    public void forumsPostsCollectReportAndDelete() throws Exception {
        String uid = login("13800000003", "gamebox123").getUid();
        assertEquals(3, get(api.getForumList(context, new HashMap<String, Object>())).getData().getList().size());
        // Subscribes to forum 3, which then heads this user's forum list and shows status 1 on its
        // page.
        assertEquals(200, get(api.toSubscrible(context, 3, true)).getCode());
        assertEquals("玩家茶馆", get(api.getMyForumList(context, 20, 1, uid)).getData().getList().get(0).getName());
        assertEquals(1, get(api.getCommunityHP(context, 3)).getData().getSubscrible_status());

        // publishPost takes the content already URL-encoded; the list returns it decoded, "&"
        // included.
        String content = URLEncoder.encode("周末 & 一起玩", "utf-8");
        assertEquals(200, get(api.publishPost(context, "3", "组队", content)).getCode());
        GameCommentEntity post = notes(3).getList().get(0);
        assertEquals("周末 & 一起玩", post.getContent());
        assertEquals("玩家茶馆", post.getForum_info().getName());
        assertEquals(2001, get(api.getPostPickList(context, new HashMap<String, Object>())).getData().get(0).getId());

        // The type 2 used to collect is the same type that lists the collection.
        assertEquals(200, get(api.goCollect(context, 2, post.getId(), 1)).getCode());
        assertEquals(post.getId(), get(api.getCollectList(context, 1, 15, uid, 2)).getData().getList().get(0).getId());
        assertEquals(200, get(api.goReportPost(context, post.getId(), 1, "广告")).getCode());
        // Post 2001 is not this user's, so deleting it is refused, while deleting the user's own
        // post succeeds.
        assertNotEquals(200, get(api.delDynamic(context, "2001", false)).getCode());
        assertEquals(200, get(api.delDynamic(context, String.valueOf(post.getId()), false)).getCode());
        // Forum 3 is empty again, so it held only the post made here.
        assertTrue(notes(3).getList().isEmpty());
    }

    @Test
    public void commentsRepliesAndLikes() {
        login("13800000001", "gamebox123");
        // User 1 comments on post 2002; the list then carries the post's title and the new
        // comment.
        assertEquals(200, get(api.publishPostComment(context, 2002, "同问", false)).getCode());
        GameCommentListEntity page = get(api.getPostComentList(context, 2002, 1, false)).getData();
        assertEquals("哪个星球最值得开采？", page.getInfo().getTitle());
        int commentId = page.getList().get(0).getId();
        // Post 2001 has one hot comment.
        assertEquals(1, get(api.getPostComentList(context, 2001, 1, false)).getData().getHot_comment_list().size());

        login("13800000002", "gamebox123");
        // reply_id 0 makes this a reply to the comment itself.
        Map<String, Object> reply = new HashMap<>();
        reply.put("comment_id", commentId);
        reply.put("reply_id", 0);
        assertEquals(200, get(api.publishReply(context, reply, "火星", 5)).getCode());
        // The same map is reused for listing, so page and limit are added to it.
        reply.put("limit", 20);
        reply.put("page", 1);
        int replyId = get(api.getReplyList(context, reply, 5)).getData().getList().get(0).getId();
        login("13800000003", "gamebox123");
        // User 3 now replies to user 2's reply rather than to the comment.
        reply.put("reply_id", replyId);
        assertEquals(200, get(api.publishReply(context, reply, "木星", 5)).getCode());
        List<GameCommentEntity> replies = get(api.getReplyList(context, reply, 5)).getData().getList();
        // The second entry is user 3's reply; it carries user 2's nick and the text it answers.
        assertEquals("游戏达人", replies.get(1).getReplyUserInfo().getDetail().getNick());
        assertEquals("火星", replies.get(1).getReply_info().getContent());

        assertEquals(200, get(api.likeComment(context, commentId, true, 5)).getCode());
        assertEquals(200, get(api.likeReply(context, replyId, true, 5)).getCode());
        // One like on the comment, and its two replies.
        assertEquals(1, get(api.getCommentInfo(context, commentId, 5)).getData().getAgree_info().getTotal());
        assertEquals(2, get(api.getCommentInfo(context, commentId, 5)).getData().getComment_info().getReply_num());
        // User 3 cannot remove user 1's comment, but can delete the reply it wrote.
        assertNotEquals(200, get(api.cancleComment(context, commentId, 5)).getCode());
        assertEquals(200, get(api.deleteReply(context, replies.get(1).getId(), 5)).getCode());
        assertEquals(1, get(api.getReplyList(context, reply, 5)).getData().getList().size());
    }

    @Test
    public void feedFollowsFansAndRecommendedUsers() {
        String uid = login("13800000003", "gamebox123").getUid();
        // Before following, this user's type 2 feed holds two dynamics.
        assertEquals(2, get(api.getDynamicList(context, 1, 15, 2)).getData().getList().size());
        assertEquals("1", get(api.getRecUser(context, 10)).getData().get(0).getRecommend_user().getUid());

        assertEquals(200, get(api.toFollowUser(context, "1")).getCode());
        List<GameCommentEntity> feed = get(api.getDynamicList(context, 1, 15, 2)).getData().getList();
        // Following user 1 adds a third, user 1's newest, at the top, and user 1 drops out of the
        // recommendations.
        assertEquals(3, feed.size());
        assertEquals("周末一起开黑吗", feed.get(0).getContent());
        assertTrue(get(api.getRecUser(context, 10)).getData().isEmpty());
        // Two followed users, so one follow existed before this test's.
        assertEquals(2, get(api.getFocusList(context, 1, 20, uid)).getData().getList().size());
        assertEquals(uid, get(api.getFansList(context, 1, 20, "1")).getData().getList().get(0).getUid());

        // Unfollowing empties user 1's fans, while the type 1 feed still lists three dynamics.
        assertEquals(200, get(api.toUnFollowUser(context, "1")).getCode());
        assertTrue(get(api.getFansList(context, 1, 20, "1")).getData().getList().isEmpty());
        assertEquals(3, get(api.getDynamicList(context, 1, 15, 1)).getData().getList().size());
    }

    @Test
    public void userHomeMessagesAndRedHints() {
        login("13800000002", "gamebox123");
        // Users 2 and 3 act on user 1's dynamic 3003 and user 3 follows user 1, so user 1 has
        // things to be notified of.
        assertEquals(200, get(api.likeDetail(context, 3003, 1, true)).getCode());
        assertEquals(200, get(api.publishPostComment(context, 3003, "来了", true)).getCode());
        assertEquals(200, get(api.collectDynamic(context, "3003", 1)).getCode());
        login("13800000003", "gamebox123");
        assertEquals(200, get(api.likeDetail(context, 3003, 1, true)).getCode());
        assertEquals(200, get(api.toFollowUser(context, "1")).getCode());

        login("13800000001", "gamebox123");
        // The four actions on 3003 count as new notices; the follow counts as one new fan.
        assertEquals(4, get(api.getRedhint(context, 0, 0, 0)).getData().getNew_notice_num());
        assertEquals(1, get(api.getRedhint(context, 0, 0, 0)).getData().getNew_fans_num());
        // With a non-zero last argument, one system message counts as new, while getMsgSystem
        // lists two.
        assertEquals(1, get(api.getRedhint(context, 0, 0, 1536500000)).getData().getNew_system_num());
        MsgListParcel agree = null;
        // Keeps the notice for the likes on 3003; both likes share it as two action users.
        for (MsgListParcel m : get(api.getMsgNotice(context, 1, 20)).getData().getList()) {
            if ("topic_topic_agree".equals(m.getMessage().getAction())) agree = m;
        }
        // The first action user's nick is 策略控.
        assertEquals("策略控", agree.getMessage().getAction_user().get(0).getDetail().getNick());
        assertEquals(2, agree.getMessage().getAction_user().size());
        assertEquals(2, get(api.getMsgSystem(context, 1, 20)).getData().getList().size());

        // User 1 views user 2's home; follow_status 1 and the fan, forum and topic totals come
        // from the seeded data and this test's actions.
        UserIndexDataParcel home = get(api.getUserIndex(context, "2")).getData();
        assertEquals("游戏达人", home.getUser_info().getDetail().getNick());
        assertEquals(1, home.getFollow_status());
        assertEquals(2, home.getFans().getTotal());
        assertEquals(2, home.getForum_subscrible().getTotal());
        assertEquals(1, home.getTopic().getTotal());
    }
}
