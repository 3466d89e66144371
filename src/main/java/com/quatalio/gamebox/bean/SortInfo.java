package com.quatalio.gamebox.bean;

import java.io.Serializable;

/**
 * A sub-category: one tab of the category detail screen.
 */
public class SortInfo implements Serializable {

    /**
     * SortTile.id picks one of these tabs by matching this id.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
