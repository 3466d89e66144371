/*
 * Pairs the focus flag with a user id string. The constructor sets both, and the setters can
 * replace either one before receivers read them.
 */
package com.quatalio.gamebox.bean;

/**
 * 对用户的关注或取消关注
 */

public class EventFocusUser {

    private boolean isToFocus;

    private String uid;

    public EventFocusUser(boolean isToFocus, String uid){
        this.isToFocus = isToFocus;
        this.uid = uid;
    }

    public boolean isToFocus() {
        return isToFocus;
    }

    public void setToFocus(boolean toFocus) {
        isToFocus = toFocus;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
