package com.quatalio.gamebox.utils;

/**
 * Callback that receives a userID and adds a community view for it.
 */
public interface HPCommunityListener {

    void addCommunityView(int userID);
}
