package com.quatalio.gamebox.bean;

import com.quatalio.gamebox.bean.comment.GameCommentEntity;

import java.util.List;

/**
 * One page of dynamics or posts; last is 1 on the final page.
 */
public class DynamicPageParcel {

    /**
     * An int that is never set reads 0, which counts as "not the final page".
     */
    private int last;
    private List<GameCommentEntity> list;

    public int getLast() {
        return last;
    }

    public List<GameCommentEntity> getList() {
        return list;
    }
}
