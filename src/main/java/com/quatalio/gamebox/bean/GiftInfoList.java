/*
 * Extends GiftInfo while also nesting one GiftInfo, a list of GiftInfo and an AppDetailInfo. Each
 * is stored and returned by reference and is null until set.
 */
package com.quatalio.gamebox.bean;

import java.util.List;

public class GiftInfoList extends GiftInfo {

    private GiftInfo info;
    private List<GiftInfo> list;
    private AppDetailInfo game_info;

    public GiftInfo getInfo() {
        return info;
    }

    public void setInfo(GiftInfo info) {
        this.info = info;
    }

    public List<GiftInfo> getList() {
        return list;
    }

    public void setList(List<GiftInfo> list) {
        this.list = list;
    }

    public AppDetailInfo getGame_info() {
        return game_info;
    }

    public void setGame_info(AppDetailInfo game_info) {
        this.game_info = game_info;
    }
}
