/*
 * Carries one gift pack across process and component boundaries as a Parcelable. The Parcel
 * constructor and writeToParcel handle all twelve fields in one fixed order, and CREATOR is how
 * Android rebuilds an instance from the parcel. Most fields have a getter and setter; game_id has
 * only a getter, and appIcon only a setter.
 */
package com.quatalio.gamebox.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gift pack of a game. starttime and endtime are Unix seconds as text, used is the percentage
 * of codes left as text ("0" when none are left), key is the code the user got. Passed to
 * GiftDetailActivity in its Intent, and stored in the local gift table (DBOperate).
 */
public class GiftInfo implements Parcelable {

    private String id;
    /**
     * The only int field, so it is written with writeInt and read with readInt; every other field
     * goes through the string calls.
     */
    private int game_id;
    private String game_name;
    private String game_icon;
    private String giftbag_name;
    private String starttime;
    private String endtime;
    private String used;
    private String intro;
    private String use_way;
    private String key;
    private String appIcon;

    public GiftInfo() {
    }

    /**
     * Reads the fields in exactly the order and types writeToParcel writes them; a field added to
     * one method must go in the same place in the other, or every later field takes another's
     * value.
     */
    protected GiftInfo(Parcel in) {
        id = in.readString();
        game_id = in.readInt();
        game_name = in.readString();
        game_icon = in.readString();
        giftbag_name = in.readString();
        starttime = in.readString();
        endtime = in.readString();
        used = in.readString();
        intro = in.readString();
        use_way = in.readString();
        key = in.readString();
        appIcon = in.readString();
    }

    /**
     * flags is not used; null strings pass through writeString and come back as null from
     * readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(game_id);
        dest.writeString(game_name);
        dest.writeString(game_icon);
        dest.writeString(giftbag_name);
        dest.writeString(starttime);
        dest.writeString(endtime);
        dest.writeString(used);
        dest.writeString(intro);
        dest.writeString(use_way);
        dest.writeString(key);
        dest.writeString(appIcon);
    }

    /**
     * 0 says the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must be a public static final field named CREATOR for Android to unparcel this type;
     * newArray builds arrays when a typed list or array of gifts is read.
     */
    public static final Creator<GiftInfo> CREATOR = new Creator<GiftInfo>() {
        @Override
        public GiftInfo createFromParcel(Parcel in) {
            return new GiftInfo(in);
        }

        @Override
        public GiftInfo[] newArray(int size) {
            return new GiftInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public String getGiftbag_name() {
        return giftbag_name;
    }

    public void setGiftbag_name(String giftbag_name) {
        this.giftbag_name = giftbag_name;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUse_way() {
        return use_way;
    }

    public void setUse_way(String use_way) {
        this.use_way = use_way;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * appIcon travels through the parcel but this class gives no getter for it.
     */
    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }
}
