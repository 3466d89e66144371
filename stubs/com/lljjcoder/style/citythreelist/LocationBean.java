// Stand-in for CityPicker's chosen location: province, city and district (area).
package com.lljjcoder.style.citythreelist;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationBean implements Parcelable {
    private CityBean province;
    private CityBean city;
    private CityBean area;

    public LocationBean() {
    }

    public CityBean getProvince() {
        return province;
    }

    public void setProvince(CityBean province) {
        this.province = province;
    }

    public CityBean getCity() {
        return city;
    }

    public void setCity(CityBean city) {
        this.city = city;
    }

    public CityBean getArea() {
        return area;
    }

    public void setArea(CityBean area) {
        this.area = area;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(province, flags);
        dest.writeParcelable(city, flags);
        dest.writeParcelable(area, flags);
    }

    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel source) {
            LocationBean bean = new LocationBean();
            bean.province = source.readParcelable(CityBean.class.getClassLoader());
            bean.city = source.readParcelable(CityBean.class.getClassLoader());
            bean.area = source.readParcelable(CityBean.class.getClassLoader());
            return bean;
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };
}
