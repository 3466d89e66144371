package com.quatalio.gamebox.bean.comment;

import com.quatalio.gamebox.bean.UserDataParcel;

import java.io.Serializable;

/**
 * A forum (a game's community): its logo and name, its moderator (owner, null when only the
 * administrators run it), how many subscribe to it and whether the logged-in user does
 * (subscrible_status 1).
 */
public class RecommendForumParcel implements Serializable {

    /**
     * Serializable, so owner's class must be Serializable too for the whole forum to be written.
     */
    private int id;
    private String name;
    private String logo;
    private UserDataParcel owner;
    /**
     * Count and status are set separately; after a subscribe, set both, e.g. status 1 and count
     * 120 to 121.
     */
    private int subscrible_num;
    private int subscrible_status;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public UserDataParcel getOwner() {
        return owner;
    }

    public int getSubscrible_num() {
        return subscrible_num;
    }

    public void setSubscrible_num(int subscrible_num) {
        this.subscrible_num = subscrible_num;
    }

    public int getSubscrible_status() {
        return subscrible_status;
    }

    public void setSubscrible_status(int subscrible_status) {
        this.subscrible_status = subscrible_status;
    }
}
