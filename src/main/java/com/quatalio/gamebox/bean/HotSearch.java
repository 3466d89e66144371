package com.quatalio.gamebox.bean;

import java.util.List;

/**
 * One page of hot search words; total is the number of pages, as text.
 */
public class HotSearch {

    /**
     * Text, so it has to be parsed before it is compared with a page number.
     */
    private String total;
    private List<NameGame> list;

    public String getTotal() {
        return total;
    }

    public List<NameGame> getList() {
        return list;
    }
}
