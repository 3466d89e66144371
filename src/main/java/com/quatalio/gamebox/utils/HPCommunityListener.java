package com.quatalio.gamebox.utils;

/**
 * Callback that receives the row position of a post that is opened, so the host can refresh that
 * row and record the view.
 */
public interface HPCommunityListener {

    void addCommunityView(int position);
}
