/*
 * Holds two lists: recommend, of SortTop items, and category, of SortContent items. Neither has a
 * default, so both are null until set.
 */
package com.quatalio.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class Sort implements Serializable {
    private List<SortTop> recommend;

    public List<SortTop> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<SortTop> recommend) {
        this.recommend = recommend;
    }

    public List<SortContent> getCategory() {
        return category;
    }

    public void setCategory(List<SortContent> category) {
        this.category = category;
    }

    private List<SortContent> category;

}
