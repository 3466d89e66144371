package com.quatalio.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What the category detail screen opens with: the parent category's name, its sub-categories as
 * tabs, and the id of the tab to select. Passed in the Intent.
 */
public class SortTile implements Serializable {

    /**
     * This is the id of the sub-category tab to select, not the parent's. It should match one
     * SortInfo id in category.
     */
    private String id;
    private String parent_name;
    /**
     * SortInfo is Serializable, so the whole tile, list included, fits in an Intent.
     */
    private List<SortInfo> category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public List<SortInfo> getCategory() {
        return category;
    }

    public void setCategory(List<SortInfo> category) {
        this.category = category;
    }
}
