package com.quatalio.gamebox.bean;

/**
 * An image the server holds: its id, the MD5 of its file, and its URL as domain plus path.
 */
public class ImgMd5Parcel {

    private String id;
    /**
     * Can be compared with ImgParcel's md5 of a local file.
     */
    private String file_md5;
    private String domain;
    private String path;

    public String getId() {
        return id;
    }

    public String getFile_md5() {
        return file_md5;
    }

    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }
}
