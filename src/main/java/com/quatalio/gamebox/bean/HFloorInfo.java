/*
 * Pairs one HRecommendInfo with a list of FloorInfo. Because FloorInfo extends AppDetailInfo,
 * serializing this object needs each floor's appIcon to be null or serializable.
 */
package com.quatalio.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class HFloorInfo implements Serializable {

    private HRecommendInfo horizontal;
    private List<FloorInfo> floor;

    public HRecommendInfo getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(HRecommendInfo horizontal) {
        this.horizontal = horizontal;
    }

    public List<FloorInfo> getFloor() {
        return floor;
    }

    public void setFloor(List<FloorInfo> floor) {
        this.floor = floor;
    }
}
