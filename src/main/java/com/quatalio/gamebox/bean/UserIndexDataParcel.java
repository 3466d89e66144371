package com.quatalio.gamebox.bean;

import java.io.Serializable;

/**
 * A user's home: the user, whether the logged-in user follows them, and the totals of their
 * fans, follows, favourite posts and dynamics, subscribed forums, posts and dynamics.
 */
public class UserIndexDataParcel implements Serializable {

    /**
     * Serializable reaches into the fields: writing this object also writes user_info and the
     * seven totals, so their classes must be Serializable too, or writing fails with
     * NotSerializableException.
     */
    private UserDataParcel user_info;
    private int follow_status;
    /**
     * All seven totals share the FansEntity type.
     */
    private RecUserParcel.FansEntity fans;
    private RecUserParcel.FansEntity follow;
    private RecUserParcel.FansEntity fav_note;
    private RecUserParcel.FansEntity fav_topic;
    private RecUserParcel.FansEntity forum_subscrible;
    private RecUserParcel.FansEntity forum_note;
    private RecUserParcel.FansEntity topic;

    public UserDataParcel getUser_info() {
        return user_info;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public RecUserParcel.FansEntity getFans() {
        return fans;
    }

    public RecUserParcel.FansEntity getFollow() {
        return follow;
    }

    public RecUserParcel.FansEntity getFav_note() {
        return fav_note;
    }

    public RecUserParcel.FansEntity getFav_topic() {
        return fav_topic;
    }

    public RecUserParcel.FansEntity getForum_subscrible() {
        return forum_subscrible;
    }

    public RecUserParcel.FansEntity getForum_note() {
        return forum_note;
    }

    public RecUserParcel.FansEntity getTopic() {
        return topic;
    }
}
