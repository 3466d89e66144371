package com.quatalio.gamebox.bean;

import java.util.List;

/**
 * One page of messages; last is 1 on the final page.
 */
public class MsgDataParcel {

    /**
     * An int that is never set reads 0, which counts as "not the final page".
     */
    private int last;
    private List<MsgListParcel> list;

    public int getLast() {
        return last;
    }

    public List<MsgListParcel> getList() {
        return list;
    }
}
