/*
 * Plain holder for one entry: a name, an icon, an action type and three action details (display
 * resource, display order, target). All six are strings with no defaults, so each getter returns
 * null until its setter runs.
 */
package com.quatalio.gamebox.bean;

import java.io.Serializable;

public class SortTop implements Serializable {
    private String name;

    public String getAction_display_res() {
        return action_display_res;
    }

    public void setAction_display_res(String action_display_res) {
        this.action_display_res = action_display_res;
    }

    /**
     * The display order is kept as a String, so any numeric ordering has to parse it first.
     */
    public String getAction_display_order() {
        return action_display_order;
    }

    public void setAction_display_order(String action_display_order) {
        this.action_display_order = action_display_order;
    }

    public String getAction_target() {
        return action_target;
    }

    public void setAction_target(String action_target) {
        this.action_target = action_target;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Fields are declared after the accessors. Their order in the class changes nothing.
     */
    private String icon;
    private String action_type;

    private String action_display_res;
    private String action_display_order;
    private String action_target;


}
