/*
 * Response wrapper carrying a list of RecUserParcel entries. The list starts empty, so getData
 * returns non-null unless setData is given null.
 */
package com.quatalio.gamebox.bean;

import java.util.ArrayList;
import java.util.List;

public class RecUserData extends BaseParcel {
    private List<RecUserParcel> data = new ArrayList<RecUserParcel>();

    public List<RecUserParcel> getData() {
        return data;
    }

    public void setData(List<RecUserParcel> data) {
        this.data = data;
    }
}
