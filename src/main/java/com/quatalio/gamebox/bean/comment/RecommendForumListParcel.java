/*
 * Response wrapper whose data is a list of RecommendForumParcel items. It has no default, so
 * getData is null until set.
 */
package com.quatalio.gamebox.bean.comment;

import com.quatalio.gamebox.bean.BaseParcel;

import java.util.List;

public class RecommendForumListParcel extends BaseParcel {
    private List<RecommendForumParcel> data;

    public List<RecommendForumParcel> getData() {
        return data;
    }

    public void setData(List<RecommendForumParcel> data) {
        this.data = data;
    }
}
