/*
 * Adds to AppDetailInfo a list of FloorInfo children, so entries can nest to any depth.
 */
package com.quatalio.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class FloorInfo extends AppDetailInfo implements Serializable {

    private List<FloorInfo> game;

    public List<FloorInfo> getGame() {
        return game;
    }

    public void setGame(List<FloorInfo> game) {
        this.game = game;
    }

}
