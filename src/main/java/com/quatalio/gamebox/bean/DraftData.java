/*
 * Keeps a draft's type, forum, title, text and pictures as a LitePal record that is also
 * Serializable. The pictures exist twice: as the picList list and as its Gson text in picJson. The
 * setters keep the two in step, getPicList rebuilds the list from the text, and getPicJson
 * rewrites the text from the list. The constructor's timestamp also fixes the day string in date.
 */
package com.quatalio.gamebox.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quatalio.gamebox.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class DraftData extends DataSupport implements Serializable {
    public static int typePost = 0;
    public static int typeDynamic = 1;
    private long timestamp;
    private int type;
    private String forumId = "";
    private String content = "";
    private String title = "";
    private String date = "";   //当前日期（天数）
    private String picJson = "";   //图片存放的json

    //获取图片列表
    public ArrayList<ImgParcel> getPicList() {
        //数据解析
        if (picList.isEmpty() && !TextUtils.isEmpty(picJson)) {
            // Runs only when the list is empty but picJson has text, as on a record loaded with
            // only picJson filled.
            picList = new Gson().fromJson(picJson, new TypeToken<ArrayList<ImgParcel>>() {
            }.getType());
        }
        return picList;
    }

    //图片保存地址
    public LinkedHashMap<String, String> getPicMap() {
        LinkedHashMap<String, String> picList = new LinkedHashMap<>();
        if (this.picList.isEmpty()) {
            this.picList = getPicList();
        }

        for (int i = 0; i < this.picList.size(); i++) {
            // Each path is both key and value, so repeats collapse in first-seen order: a, b, a
            // gives {a=a, b=b}.
            picList.put(this.picList.get(i).getImg(), this.picList.get(i).getImg());
        }
        return picList;
    }

    public ArrayList<ImgParcel> picList = new ArrayList<>();    //图片数据集合
    //图片列表
    public void setPicList(ArrayList<ImgParcel> picList) {
        // A null or empty argument becomes a fresh list, so picJson reads "[]"; a non-empty list
        // is kept by reference.
        if (picList == null || picList.isEmpty()) {
            picList = new ArrayList<>();
        }
        this.picList = picList;
        this.picJson = new Gson().toJson(picList);
    }

    public void setPicList(LinkedHashMap<String, String> picMap) {
        // Clears the list in place, so a list earlier passed to the other setter is emptied too;
        // the map's keys are ignored.
        this.picList.clear();
        if (picMap != null && !picMap.isEmpty()) {
            for (Map.Entry<String, String> entry : picMap.entrySet()) {
                ImgParcel imgParcel = new ImgParcel();
                imgParcel.setImg(entry.getValue());
                this.picList.add(imgParcel);
            }
        }
        picJson = new Gson().toJson(this.picList);
    }

    //图片json
    public String getPicJson() {
        // Overwrites picJson from picList. While picList is still empty, before getPicList has
        // rebuilt it, stored pictures become "[]".
        picJson = new Gson().toJson(picList);
        return picJson;
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public DraftData(long timestamp) {
        this.timestamp = timestamp;
        // date has no setter and is fixed only here.
        this.date = DateUtil.timeStamp2Date(String.valueOf(timestamp), "yyyy-MM-dd");
    }

    //获取当前时间戳
    public long getTimestamp() {
        return timestamp;
    }

    //0 表示帖子
    //1 表示非帖子
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    //获取内容 文本信息
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    //获取标题
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }
}
