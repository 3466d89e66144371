/*
 * Groups one HRecommendInfo under horizontal and a list of FloorInfo under floor. Neither has a
 * default, so both are null until set and callers must check before use.
 */
package com.quatalio.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendInfo implements Serializable {
    private HRecommendInfo horizontal;

    public HRecommendInfo getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(HRecommendInfo horizontal) {
        this.horizontal = horizontal;
    }

    private List<FloorInfo> floor;

    public List<FloorInfo> getFloor() {
        return floor;
    }

    public void setFloor(List<FloorInfo> floor) {
        this.floor = floor;
    }
}
