package com.quatalio.gamebox.bean;

/**
 * Response wrapper whose data field holds follow and fan list data.
 */
public class FocusFansListParcel extends BaseParcel {

    private FocusFansDataParcel data;

    public FocusFansDataParcel getData() {
        return data;
    }

    public void setData(FocusFansDataParcel data) {
        this.data = data;
    }

}
