/*
 * Groups a list of AppDetailInfo games under one entry that has its own type, name and action
 * fields, all reached through plain getters and setters. Its id and action_target are ints and
 * more_target is a String, the opposite of the same-named fields in AppDetailInfo, so values
 * passed between the two need converting. The game list starts null and is stored and returned by
 * reference.
 */
package com.quatalio.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class CrackInfo implements Serializable {

    private String type;
    private String floor_name;
    private String res_url;
    private String action_type;
    private int id;
    /**
     * Defaults to 0 when no setter runs.
     */
    private int action_target = 0;
    private String more_target;
    private List<AppDetailInfo> game;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFloor_name() {
        return floor_name;
    }

    public void setFloor_name(String floor_name) {
        this.floor_name = floor_name;
    }

    public String getRes_url() {
        return res_url;
    }

    public void setRes_url(String res_url) {
        this.res_url = res_url;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAction_target() {
        return action_target;
    }

    public void setAction_target(int action_target) {
        this.action_target = action_target;
    }

    public String getMore_target() {
        return more_target;
    }

    public void setMore_target(String more_target) {
        this.more_target = more_target;
    }

    public List<AppDetailInfo> getGame() {
        return game;
    }

    public void setGame(List<AppDetailInfo> game) {
        this.game = game;
    }

}
