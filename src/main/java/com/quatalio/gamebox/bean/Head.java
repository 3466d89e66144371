/*
 * Holds five action and resource strings that share their names with fields in AppDetailInfo, with
 * plain getters and setters. AppDetailInfo gives action_display_res and action_display_order
 * numeric-text defaults, but every field here starts null. Code that moves values between the two
 * must therefore handle null.
 */
package com.quatalio.gamebox.bean;

import java.io.Serializable;

public class Head implements Serializable {
    /**
     * All five are Strings, which matches AppDetailInfo's types for these names.
     */
    private String action_display_res;
    private String action_display_order;
    private String action_type;
    private String action_target;
    private String res_url;

    public String getAction_display_res() {
        return action_display_res;
    }

    public void setAction_display_res(String action_display_res) {
        this.action_display_res = action_display_res;
    }

    public String getAction_display_order() {
        return action_display_order;
    }

    public void setAction_display_order(String action_display_order) {
        this.action_display_order = action_display_order;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getAction_target() {
        return action_target;
    }

    public void setAction_target(String action_target) {
        this.action_target = action_target;
    }

    public String getRes_url() {
        return res_url;
    }

    public void setRes_url(String res_url) {
        this.res_url = res_url;
    }
}
