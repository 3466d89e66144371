/*
 * Adds to GiftInfo a public name string and a private int game_id.
 */
package com.quatalio.gamebox.bean;

public class GiftDetailInfo extends GiftInfo {

    public String name;
    private int game_id;
}
