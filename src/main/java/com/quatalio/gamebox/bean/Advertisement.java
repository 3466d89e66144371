package com.quatalio.gamebox.bean;

import java.io.Serializable;

/**
 * The splash-screen advert: what to show (resType 2 is a picture at resUrl), how long to count
 * down, the skip button's kind, and what a tap does (action 3 downloads target as packageName,
 * action 2 opens target as a web page). Passed to MainActivity in its Intent.
 */
public class Advertisement implements Serializable {

    /**
     * Every field is a primitive or a String, so the whole advert survives being serialized into
     * the Intent.
     */
    private int advertId;
    private int action;
    private String packageName;
    private String target;
    private int resType;
    private String resUrl;
    private int buttonType;
    private int countTime;
    private int expiredTime;

    public int getAdvertId() {
        return advertId;
    }

    public void setAdvertId(int advertId) {
        this.advertId = advertId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getResType() {
        return resType;
    }

    public String getResUrl() {
        return resUrl;
    }

    public int getButtonType() {
        return buttonType;
    }

    public int getCountTime() {
        return countTime;
    }

    public int getExpiredTime() {
        return expiredTime;
    }
}
