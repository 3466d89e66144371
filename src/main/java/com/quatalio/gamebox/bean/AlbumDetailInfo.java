package com.quatalio.gamebox.bean;

import java.util.List;

/**
 * An album's name and one page of its games.
 */
public class AlbumDetailInfo {

    private String name;
    private List<AppDetailInfo> game;

    public String getName() {
        return name;
    }

    public List<AppDetailInfo> getGame() {
        return game;
    }
}
