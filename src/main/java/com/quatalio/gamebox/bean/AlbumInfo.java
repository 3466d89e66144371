package com.quatalio.gamebox.bean;

import java.io.Serializable;

/**
 * An album (a themed list of games). display_res "1" shows it with its picture; otherwise
 * display_order "1" shows it ranked and anything else as a plain list. Passed to the album
 * screens in their Intents.
 */
public class AlbumInfo implements Serializable {

    private String id;
    private String name;
    private String intro;
    private String res_url;
    /**
     * Both flags are text compared with "1", not numbers. display_order only counts when
     * display_res is not "1".
     */
    private String display_res;
    private String display_order;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getRes_url() {
        return res_url;
    }

    public String getDisplay_res() {
        return display_res;
    }

    public void setDisplay_res(String display_res) {
        this.display_res = display_res;
    }

    public String getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(String display_order) {
        this.display_order = display_order;
    }
}
