/*
 * Response body for one comment: the comment itself and its agree (praise) info. Both fields start
 * null. CommentInfoParcel wraps this object as its data.
 */
package com.quatalio.gamebox.bean.comment;

import com.quatalio.gamebox.bean.BaseParcel;
import com.quatalio.gamebox.bean.UserDataParcel;

import java.io.Serializable;
import java.util.List;

public class CommentInfoEntity extends BaseParcel implements Serializable {
    private GameCommentEntity comment_info;
    private CommentInfoPraiseList agree_info;

    public GameCommentEntity getComment_info() {
        return comment_info;
    }

    public void setComment_info(GameCommentEntity comment_info) {
        this.comment_info = comment_info;
    }

    public CommentInfoPraiseList getAgree_info() {
        return agree_info;
    }

    public void setAgree_info(CommentInfoPraiseList agree_info) {
        this.agree_info = agree_info;
    }

    /**
     * Holds the agree count and a list of agreeing users. total is stored separately from list, so
     * it need not equal list.size(). list stays null until set.
     */
    public static class CommentInfoPraiseList {
        private int total;
        private List<UserDataParcel> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<UserDataParcel> getList() {
            return list;
        }

        public void setList(List<UserDataParcel> list) {
            this.list = list;
        }
    }
}
