/*
 * Pairs a list of RecUserParcel entries with a list of GameCommentEntity entries; both start empty
 * rather than null.
 */
package com.quatalio.gamebox.bean;

import com.quatalio.gamebox.bean.comment.GameCommentEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicTotalParcel implements Serializable {

    private List<RecUserParcel> hotdata = new ArrayList<>();

    private List<GameCommentEntity> otherdata = new ArrayList<>();

    public void clear() {
        // Empties both lists in place, so a list handed in through a setter or taken from a getter
        // is emptied as well.
        hotdata.clear();
        otherdata.clear();
    }

    public List<RecUserParcel> getHotdata() {
        return hotdata;
    }

    public void setHotdata(List<RecUserParcel> hotdata) {
        this.hotdata = hotdata;
    }

    public List<GameCommentEntity> getOtherdata() {
        return otherdata;
    }

    public void setOtherdata(List<GameCommentEntity> otherdata) {
        this.otherdata = otherdata;
    }
}
