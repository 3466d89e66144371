package com.quatalio.gamebox.bean;

import java.util.List;

/**
 * One page of followed users or fans; last is 1 on the final page.
 */
public class FocusFansDataParcel {

    private int last;
    private List<UserDataParcel> list;

    public FocusFansDataParcel() {
    }

    /**
     * For building a page locally; passing last 1 marks it as the final page.
     */
    public FocusFansDataParcel(int last, List<UserDataParcel> list) {
        this.last = last;
        this.list = list;
    }

    public int getLast() {
        return last;
    }

    public List<UserDataParcel> getList() {
        return list;
    }
}
