/*
 * Adds to BaseParcel a list of ImgMd5Parcel that starts empty and stays non-null unless a setter
 * passes null.
 */
package com.quatalio.gamebox.bean;

import java.util.ArrayList;
import java.util.List;

public class ImgMd5ListParcel extends BaseParcel{

    private List<ImgMd5Parcel> data = new ArrayList<>();

    public List<ImgMd5Parcel> getData() {
        return data;
    }

    public void setData(List<ImgMd5Parcel> data) {
        this.data = data;
    }
}
