/*
 * Serializable, so it can be put in an Intent or Bundle as it is; id has a setter but no getter in
 * this class.
 */
package com.quatalio.gamebox.bean;

import java.io.Serializable;

/**
 * 一张图片：地址（本地路径或上传后的网络地址），上传后服务器给的图片id，上传前的本地路径和文件md5
 */
public class ImgParcel implements Serializable {
    private String img;
    private String id;
    private String local;
    private String md5;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
