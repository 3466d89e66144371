/*
 * Response wrapper around a GameCommentListEntity. data starts null, so callers must check getData
 * before reading from it.
 */
package com.quatalio.gamebox.bean.comment;

import com.quatalio.gamebox.bean.BaseParcel;

import java.io.Serializable;

public class GameCommentListParcel extends BaseParcel implements Serializable {
    private GameCommentListEntity data;

    public GameCommentListEntity getData() {
        return data;
    }

    public void setData(GameCommentListEntity data) {
        this.data = data;
    }
}
