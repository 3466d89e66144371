package com.quatalio.gamebox.bean.comment;

import com.quatalio.gamebox.bean.ImgParcel;
import com.quatalio.gamebox.bean.UserDataParcel;

import java.io.Serializable;
import java.util.List;

/**
 * A post, a dynamic, a comment or a reply, as the community and feed lists send them. Times are
 * Unix seconds; is_agree, fav_status and isdelete are 1 for yes. allComment, removeReply,
 * date_type, show and open are set by the screens only. Passed between screens in Intents.
 */
public class GameCommentEntity implements Serializable {

    private int id;
    /**
     * The user id is text while the other ids are ints; compare it with equals, not ==.
     */
    private String uid;
    private int forum_id;
    private RecommendForumParcel forum_info;
    private int comment_id;
    private int reply_id;
    private String title;
    private String content;
    private String content_text;
    private List<ImgParcel> imgs;
    /**
     * Seconds, so multiply by 1000 for millisecond APIs: 1500000000 becomes 1500000000000.
     */
    private long create_time;
    private int view_num;
    private int agree_num;
    private int unagree_num;
    private int comment_num;
    private int reply_num;
    /**
     * Each setter changes one field only: setting is_agree to 1 leaves agree_num as it was, e.g.
     * still 4 until it is set to 5.
     */
    private int is_agree;
    private int fav_status;
    private int isdelete;
    private int star;
    private UserDataParcel publishUserInfo;
    private UserDataParcel replyUserInfo;
    /**
     * Same type as this entity, so a reply can hold the comment it answers, which may hold
     * another; serializing writes the whole chain.
     */
    private GameCommentEntity reply_info;

    /**
     * Though only the screens set these fields, they are serialized with the rest, so an Intent
     * carries whatever a screen last set.
     */
    private boolean allComment;
    private boolean removeReply;
    private int date_type;
    private int show;
    private boolean open;

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public int getForum_id() {
        return forum_id;
    }

    public RecommendForumParcel getForum_info() {
        return forum_info;
    }

    public int getComment_id() {
        return comment_id;
    }

    public int getReply_id() {
        return reply_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getContent_text() {
        return content_text;
    }

    public List<ImgParcel> getImgs() {
        return imgs;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getView_num() {
        return view_num;
    }

    public int getAgree_num() {
        return agree_num;
    }

    public void setAgree_num(int agree_num) {
        this.agree_num = agree_num;
    }

    public int getUnagree_num() {
        return unagree_num;
    }

    public void setUnagree_num(int unagree_num) {
        this.unagree_num = unagree_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    /**
     * A game comment's score, out of 10.
     */
    public int getStar() {
        return star;
    }

    public int getIs_agree() {
        return is_agree;
    }

    public void setIs_agree(int is_agree) {
        this.is_agree = is_agree;
    }

    public int getFav_status() {
        return fav_status;
    }

    public void setFav_status(int fav_status) {
        this.fav_status = fav_status;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public UserDataParcel getPublishUserInfo() {
        return publishUserInfo;
    }

    public UserDataParcel getReplyUserInfo() {
        return replyUserInfo;
    }

    public GameCommentEntity getReply_info() {
        return reply_info;
    }

    public boolean isAllComment() {
        return allComment;
    }

    public void setAllComment(boolean allComment) {
        this.allComment = allComment;
    }

    public boolean isRemoveReply() {
        return removeReply;
    }

    public void setRemoveReply(boolean removeReply) {
        this.removeReply = removeReply;
    }

    public int getDate_type() {
        return date_type;
    }

    public void setDate_type(int date_type) {
        this.date_type = date_type;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
