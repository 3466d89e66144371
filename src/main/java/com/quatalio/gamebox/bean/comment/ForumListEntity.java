package com.quatalio.gamebox.bean.comment;

import java.util.List;

/**
 * One page of forums; an empty list ends the paging.
 */
public class ForumListEntity {

    /**
     * Returned as is, not copied, so changes to it change this page.
     */
    private List<RecommendForumParcel> list;

    public List<RecommendForumParcel> getList() {
        return list;
    }
}
