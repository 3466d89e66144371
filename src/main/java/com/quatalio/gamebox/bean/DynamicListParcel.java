/*
 * Adds to BaseParcel one data field holding a DynamicPageParcel, null until set.
 */
package com.quatalio.gamebox.bean;

public class DynamicListParcel extends BaseParcel {

    private DynamicPageParcel data;

    public DynamicPageParcel getData() {
        return data;
    }

    public void setData(DynamicPageParcel data) {
        this.data = data;
    }

}
