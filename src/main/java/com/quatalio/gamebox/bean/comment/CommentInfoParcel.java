/*
 * Response wrapper around one CommentInfoEntity. data has no default and is null until setData is
 * called.
 */
package com.quatalio.gamebox.bean.comment;

import com.quatalio.gamebox.bean.BaseParcel;

import java.io.Serializable;

public class CommentInfoParcel extends BaseParcel implements Serializable {
    private CommentInfoEntity data;

    public CommentInfoEntity getData() {
        return data;
    }

    public void setData(CommentInfoEntity data) {
        this.data = data;
    }
}
