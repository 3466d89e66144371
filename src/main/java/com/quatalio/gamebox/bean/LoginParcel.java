/*
 * Adds to BaseParcel a single UserDataParcel payload, null until set, and declares Serializable
 * itself.
 */
package com.quatalio.gamebox.bean;

import java.io.Serializable;

public class LoginParcel extends BaseParcel implements Serializable{

    private UserDataParcel data;

    public UserDataParcel getData() {
        return data;
    }

    public void setData(UserDataParcel data) {
        this.data = data;
    }

}
