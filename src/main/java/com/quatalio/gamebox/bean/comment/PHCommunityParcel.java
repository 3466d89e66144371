/*
 * Response wrapper whose data is a single RecommendForumParcel. It is null until setData is
 * called.
 */
package com.quatalio.gamebox.bean.comment;

import com.quatalio.gamebox.bean.BaseParcel;

public class PHCommunityParcel extends BaseParcel {
    private RecommendForumParcel data;

    public RecommendForumParcel getData() {
        return data;
    }

    public void setData(RecommendForumParcel data) {
        this.data = data;
    }
}
