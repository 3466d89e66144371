/*
 * Wraps one RecommendForumParcel, which is given to the constructor and can be replaced through
 * the setter. The event holds that same instance, not a copy.
 */
package com.quatalio.gamebox.bean;

import com.quatalio.gamebox.bean.comment.RecommendForumParcel;

/**
 * 传递推荐版块的EventBus
 */

public class EventForum {

    private RecommendForumParcel recommendForumParcel;

    public EventForum(RecommendForumParcel recommendForumParcel) {
        this.recommendForumParcel = recommendForumParcel;
    }

    public RecommendForumParcel getRecommendForumParcel() {
        return recommendForumParcel;
    }

    public void setRecommendForumParcel(RecommendForumParcel recommendForumParcel) {
        this.recommendForumParcel = recommendForumParcel;
    }
}
