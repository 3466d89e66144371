/*
 * Response wrapper whose data is a plain list of GameCommentEntity items. It has no default, so
 * getData returns null until set.
 */
package com.quatalio.gamebox.bean.comment;

import com.quatalio.gamebox.bean.BaseParcel;

import java.util.List;

/**
 * Description: 校验 - 获取精选列表
 */
public class PickPostListParcel extends BaseParcel {
    private List<GameCommentEntity> data;

    public List<GameCommentEntity> getData() {
        return data;
    }

    public void setData(List<GameCommentEntity> data) {
        this.data = data;
    }
}
