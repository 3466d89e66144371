package com.quatalio.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The horizontal row of recommended games on the home page, with its title.
 */
public class HRecommendInfo implements Serializable {

    private String floor_name;
    /**
     * Putting this into an Intent serializes the game list too, so each AppDetailInfo has to be
     * serializable as well.
     */
    private List<AppDetailInfo> game;

    public String getFloor_name() {
        return floor_name;
    }

    public List<AppDetailInfo> getGame() {
        return game;
    }
}
