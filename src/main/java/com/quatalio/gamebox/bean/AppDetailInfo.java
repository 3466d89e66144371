/*
 * Holds one game entry as serializable fields with getters and setters. It is used on its own,
 * extended by FloorInfo, and held by CrackInfo and GiftInfoList. Most accessors store and return
 * values unchanged, so nothing keeps fields consistent with one another. Two reads differ:
 * getDownload_num and getFormatFileSize turn stored numbers into text through StringUtils on every
 * call. Several fields start with defaults, which getters return until a setter replaces them, and
 * lists are shared with callers by reference.
 */
package com.quatalio.gamebox.bean;

import android.graphics.drawable.Drawable;

import com.quatalio.gamebox.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class AppDetailInfo implements Serializable {
    /**
     * Kept as text here, while CrackInfo declares its id as an int, so ids copied between the two
     * need converting.
     */
    private String id;//游戏ID
    /**
     * Starts as an empty string, so getGame_name returns "" rather than null until a setter runs;
     * setGame_name stores null if given null.
     */
    private String game_name = "";
    /**
     * This is one of three independent size fields: this String, the int size and the long
     * file_size are set and read separately, and no method keeps them in step.
     */
    private String game_size;
    private String game_ver;
    private String game_recommend;
    /**
     * Held as a String, so ordering version codes needs parsing; versionName and game_ver are
     * separate strings that nothing here ties to it.
     */
    private String versionCode;
    private String versionName;
    private String game_short_intro;
    private String game_icon;
    /**
     * game_category and category are two separate strings, and both default to empty text.
     */
    private String game_category = "";
    private String category = "";
    private String download_address = "";
    private int size = 0;
    /**
     * Defaults to numeric text rather than an int, like game_note and the four display fields
     * below, so readers compare or parse strings.
     */
    private String horizontal = "2";
    private String game_note = "1";
    /**
     * Defaults to 0, and setState stores any int without a range check.
     */
    private int state = 0;
    private String recommend;
    private String cachesize;
    private String update_time;
    /**
     * The lists here start null and are stored and returned by reference, so a caller that changes
     * a list it passed in or got back changes this object's data too.
     */
    private List<String> screenshot;
    private String game_intro;
    private String game_type = "";
    /**
     * Defaults to a non-empty literal, unlike most String fields here, which start null.
     */
    private String apk_source = "官方";
    private String language;
    private String game_network;
    private String package_name;
    private int developer_id;
    private String developer;
    private String permission;
    private String testResult;
    private String payType;
    private List<String> tag;
    private List<GiftInfo> gift;//游戏的礼包
    /**
     * A String here, while CrackInfo declares action_target as an int; more_target below is the
     * reverse, an int here and a String there.
     */
    private String action_target;
    private String action_type;
    private int more_target = 0;
    /**
     * Stored as the raw count, but its only getter returns formatted text, so the long cannot be
     * read back through this class.
     */
    private long download_num;
    private String type;
    private String floor_name;
    private String res_url;
    /**
     * Head declares fields with these four names plus action_type, action_target and res_url, but
     * leaves all of them null by default, unlike the defaults here.
     */
    private String more_display_res = "1";
    private String more_display_order = "0";
    private String action_display_res = "1";
    private String action_display_order = "0";
    /**
     * Defaults to 0 and is an int like developer_id, while most other identifiers here are
     * strings.
     */
    private int forum_id = 0;
    private int check;
    /**
     * Raw size in whatever unit the caller supplies; getFile_size returns it unchanged and
     * getFormatFileSize formats it.
     */
    private long file_size;
    private int ceshi;
    private int show;
    /**
     * Read through two getters, getOpen and isOpen, which return this same field.
     */
    private boolean isOpen;
    private boolean isComment;

    /**
     * Android's Drawable does not implement Serializable, so Java serialization of this object, or
     * of a bean holding it, throws NotSerializableException when appIcon holds an instance whose
     * class does not add Serializable. A null appIcon serializes fine. It starts null, and nothing
     * in this class derives it from game_icon.
     */
    private Drawable appIcon = null;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFloor_name() {
        return floor_name;
    }

    public void setFloor_name(String floor_name) {
        this.floor_name = floor_name;
    }

    public String getRes_url() {
        return res_url;
    }

    public void setRes_url(String res_url) {
        this.res_url = res_url;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getAction_target() {
        return action_target;
    }

    public void setAction_target(String action_target) {
        this.action_target = action_target;
    }

    public int getMore_target() {
        return more_target;
    }

    public void setMore_target(int more_target) {
        this.more_target = more_target;
    }

    public String getMore_display_res() {
        return more_display_res;
    }

    public void setMore_display_res(String more_display_res) {
        this.more_display_res = more_display_res;
    }

    public String getMore_display_order() {
        return more_display_order;
    }

    public void setMore_display_order(String more_display_order) {
        this.more_display_order = more_display_order;
    }

    public String getAction_display_res() {
        return action_display_res;
    }

    public void setAction_display_res(String action_display_res) {
        this.action_display_res = action_display_res;
    }

    public String getAction_display_order() {
        return action_display_order;
    }

    public void setAction_display_order(String action_display_order) {
        this.action_display_order = action_display_order;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_category() {
        return game_category;
    }

    public void setGame_category(String game_category) {
        this.game_category = game_category;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDownload_num() {
        // Returns text rather than the long given to setDownload_num: each call passes the raw
        // count to StringUtils.getDownFormatNum. The getter and setter types therefore differ, and
        // the output format is decided in that helper.
        return StringUtils.getDownFormatNum(download_num);
    }

    public void setDownload_num(long download_num) {
        this.download_num = download_num;
    }

    public String getDownload_address() {
        return download_address;
    }

    public void setDownload_address(String download_address) {
        this.download_address = download_address;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getGame_size() {
        return game_size;
    }

    public void setGame_size(String game_size) {
        this.game_size = game_size;
    }

    public String getGame_short_intro() {
        return game_short_intro;
    }

    public void setGame_short_intro(String game_short_intro) {
        this.game_short_intro = game_short_intro;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getGame_ver() {
        return game_ver;
    }

    public void setGame_ver(String game_ver) {
        this.game_ver = game_ver;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public String getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(String horizontal) {
        this.horizontal = horizontal;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getCachesize() {
        return cachesize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCachesize(String cachesize) {
        this.cachesize = cachesize;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getGame_recommend() {
        return game_recommend;
    }

    public void setGame_recommend(String game_recommend) {
        this.game_recommend = game_recommend;
    }

    public String getGame_note() {
        return game_note;
    }

    public void setGame_note(String game_note) {
        this.game_note = game_note;
    }

    public List<String> getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(List<String> screenshot) {
        this.screenshot = screenshot;
    }

    public String getGame_intro() {
        return game_intro;
    }

    public void setGame_intro(String game_intro) {
        this.game_intro = game_intro;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGame_network() {
        return game_network;
    }

    public void setGame_network(String game_network) {
        this.game_network = game_network;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public int getDeveloper_id() {
        return developer_id;
    }

    public void setDeveloper_id(int developer_id) {
        this.developer_id = developer_id;
    }

    public String getApk_source() {
        return apk_source;
    }

    public void setApk_source(String apk_source) {
        this.apk_source = apk_source;
    }

    public String getTestResult() {
        return testResult;
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public List<GiftInfo> getGift() {
        return gift;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public long getFile_size() {
        return file_size;
    }

    public String getFormatFileSize() {
        // Formats file_size anew on each call through StringUtils.getFormatFileSize; getFile_size
        // above gives the unformatted long.
        return StringUtils.getFormatFileSize(file_size);
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public int getCeshi() {
        return ceshi;
    }

    public void setCeshi(int ceshi) {
        this.ceshi = ceshi;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public boolean getOpen() {
        // Returns the same field as isOpen(), so the two getters always agree.
        return isOpen;
    }

    public void setOpen(boolean open) {
        // Updates the one field that both getOpen and isOpen read.
        isOpen = open;
    }
    public boolean isOpen() {
        return isOpen;
    }

    public boolean isComment() {
        return isComment;
    }

    public void setComment(boolean comment) {
        isComment = comment;
    }
}
