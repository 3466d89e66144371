/*
 * Read-only Serializable category; child holds its sub-categories as SortInfo, the type
 * SortContentAdapter lists by name.
 */
package com.quatalio.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A top-level game category with its cover and its sub-categories.
 */
public class SortContent implements Serializable {

    private String id;
    private String name;
    private String cate_cover;
    private List<SortInfo> child;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCate_cover() {
        return cate_cover;
    }

    public List<SortInfo> getChild() {
        return child;
    }
}
