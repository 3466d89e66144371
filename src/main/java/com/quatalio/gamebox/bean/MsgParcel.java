/*
 * Holds one notification message: its action and type codes, the users who acted, the related
 * note, topic, comment and reply entities, another user, and a parent entity. The constants are
 * the code strings the message can carry. The note, topic, comment and reply getters never return
 * null. The parent and other-user getters can return null.
 */
package com.quatalio.gamebox.bean;

import com.quatalio.gamebox.bean.comment.GameCommentEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsgParcel implements Serializable{
    /**
     * Each of these codes has the same text as its constant name, so comparing a received value
     * with a constant is a plain string equals check.
     */
    public static final String forum_note_agree = "forum_note_agree";
    public static final String forum_comment_agree = "forum_comment_agree";
    public static final String forum_reply_agree = "forum_reply_agree";

    public static final String forum_reply_publish = "forum_reply_publish";
    public static final String forum_comment_publish = "forum_comment_publish";

    public static final String topic_comment_agree = "topic_comment_agree";
    public static final String topic_reply_agree = "topic_reply_agree";

    public static final String topic_reply_publish = "topic_reply_publish";
    public static final String topic_comment_publish = "topic_comment_publish";

    public static final String game_comment_agree = "game_comment_agree";
    public static final String game_reply_agree = "game_reply_agree";

    public static final String game_reply_publish = "game_reply_publish";

    public static final String user_user_follow = "user_user_follow";
    public static final String user_user_fav = "user_user_fav";
    public static final String topic_topic_agree = "topic_topic_agree";

    /**
     * Unlike the codes above, these two are short words, "note" and "topic", that do not match
     * their constant names.
     */
    public static final String fav_note = "note";
    public static final String fav_topic = "topic";

    /**
     * Starts as an empty string, so it reads as non-null until setFav_type(null) is called.
     */
    private String fav_type = "";

    public String getFav_type() {
	return fav_type;
    }

    public void setFav_type(String fav_type) {
	this.fav_type = fav_type;
    }

    /**
     * Starts as an empty mutable list. setAction_user replaces the list object itself rather than
     * copying into it, so a null argument makes the getter return null.
     */
    private List<UserDataParcel> action_user = new ArrayList<UserDataParcel>();

    private String action = "";
    private String type = "";

    public List<UserDataParcel> getAction_user() {
	return action_user;
    }

    public void setAction_user(List<UserDataParcel> action_user) {
	this.action_user = action_user;
    }

    public String getAction() {
	return action;
    }

    public void setAction(String action) {
	this.action = action;
    }

    public String getType() {
	return type;
    }

    public void setType(String type) {
	this.type = type;
    }

    // 针对发帖的点评和点赞通知
    private GameCommentEntity note_info;

    public GameCommentEntity getNote_info() {
	// When no entity has been set, a new empty GameCommentEntity is built on every call. Changes
	// made to that returned object are not kept, and two calls give two different objects. The
	// same fallback is used by getTopic_info, getComment_info and getReply_info.
	return note_info == null ? new GameCommentEntity() : note_info;
    }

    public void setNote_info(GameCommentEntity note_info) {
	this.note_info = note_info;
    }

    private GameCommentEntity topic_info;

    public GameCommentEntity getTopic_info() {
        return topic_info == null ? new GameCommentEntity() : topic_info;
    }

    public void setTopic_info(GameCommentEntity topic_info) {
        this.topic_info = topic_info;
    }

    private GameCommentEntity reply_info;
    private GameCommentEntity comment_info;

    public GameCommentEntity getComment_info() {
	return comment_info == null ? new GameCommentEntity() : comment_info;
    }

    public void setComment_info(GameCommentEntity comment_info) {
	this.comment_info = comment_info;
    }

    private UserDataParcel other_uid;

    /**
     * This getter has no fallback, so it returns null until setOther_uid is called.
     */
    public UserDataParcel getOther_uid() {
	return other_uid;
    }

    public void setOther_uid(UserDataParcel other_uid) {
	this.other_uid = other_uid;
    }

    public GameCommentEntity getReply_info() {
	return reply_info == null ? new GameCommentEntity() : reply_info;
    }

    public void setReply_info(GameCommentEntity reply_info) {
	this.reply_info = reply_info;
    }

    private GameCommentEntity parent;

    /**
     * Unlike the entity getters above, this returns null until setParent is called.
     */
    public GameCommentEntity getParent() {
	return parent;
    }

    public void setParent(GameCommentEntity parent) {
	this.parent = parent;
    }
}
