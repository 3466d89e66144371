package com.quatalio.gamebox.bean;

import java.util.List;

/**
 * A ranking page: the banner on top (head) and the ranked games.
 */
public class RankAppInfo {

    /**
     * Not Serializable, so a ranking page cannot go into an Intent as is.
     */
    private Head head;
    private List<AppDetailInfo> list;

    public Head getHead() {
        return head;
    }

    public List<AppDetailInfo> getList() {
        return list;
    }
}
