/*
 * Adds to BaseParcel a FocusFansDataParcel payload, which is either filled through the setter or
 * built from recommended users.
 */
package com.quatalio.gamebox.bean;

import java.util.ArrayList;
import java.util.List;

public class FocusFansListParcel extends BaseParcel {

    private FocusFansDataParcel data;

    public FocusFansListParcel() {
    }

    /** The recommended users, as one last page. */
    public FocusFansListParcel(RecUserData recommended) {
        super(recommended);
        List<UserDataParcel> users = new ArrayList<>();
        // Keeps only each entry's recommended user, in source order, then wraps them together with
        // 1 in a FocusFansDataParcel.
        for (RecUserParcel user : recommended.getData()) {
            users.add(user.getRecommend_user());
        }
        data = new FocusFansDataParcel(1, users);
    }

    public FocusFansDataParcel getData() {
        return data;
    }

    public void setData(FocusFansDataParcel data) {
        this.data = data;
    }

}
