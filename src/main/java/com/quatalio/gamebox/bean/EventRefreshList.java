package com.quatalio.gamebox.bean;

/**
 * 刷新动态或社区帖子列表的EventBus
 */
public class EventRefreshList {

    /**
     * type is a plain int checked against these two values only.
     */
    public static final int type_dynamic = 0;
    public static final int type_community = 1;

    private int type;
    /**
     * Kept for type_dynamic too, where it names no forum.
     */
    private int forumId;

    /**
     * type says which list to refresh; forumId names the forum for type_community.
     */
    public EventRefreshList(int type, int forumId) {
        this.type = type;
        this.forumId = forumId;
    }

    public int getType() {
        return type;
    }

    public int getForumId() {
        return forumId;
    }
}
