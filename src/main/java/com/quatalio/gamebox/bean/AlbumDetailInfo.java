package com.quatalio.gamebox.bean;

import java.util.List;

/**
 * An album's name, its cover picture and one page of its games.
 */
public class AlbumDetailInfo {

    private String name;
    private String res_url;
    private List<AppDetailInfo> game;

    public String getName() {
        return name;
    }

    public String getRes_url() {
        return res_url;
    }

    public List<AppDetailInfo> getGame() {
        return game;
    }
}
