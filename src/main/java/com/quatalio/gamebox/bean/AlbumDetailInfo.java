package com.quatalio.gamebox.bean;

import java.util.List;

/**
 * An album's name, its description, its cover picture and one page of its games.
 */
public class AlbumDetailInfo {

    private String name;
    private String intro;
    private String res_url;
    /**
     * Not Serializable, unlike AlbumInfo, so it cannot go into an Intent as is.
     */
    private List<AppDetailInfo> game;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getRes_url() {
        return res_url;
    }

    public List<AppDetailInfo> getGame() {
        return game;
    }
}
