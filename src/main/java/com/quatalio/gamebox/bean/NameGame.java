/*
 * Serializable name record; key and used have getters only, so nothing in this class sets them.
 */
package com.quatalio.gamebox.bean;

import java.io.Serializable;

/**
 * 游戏名：搜索默认词、热词、联想词，领取礼包时也带回激活码和剩余比例
 */
public class NameGame implements Serializable {
    private String id;
    private String game_name;
    private String key;
    private String used;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getKey() {
        return key;
    }

    public String getUsed() {
        return used;
    }
}
