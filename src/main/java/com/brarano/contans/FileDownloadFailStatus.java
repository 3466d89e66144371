/*
 * Exception that carries an int failure code alongside an optional cause, with the known codes as
 * constants; callers read the public erroeCode field to tell failures apart.
 */
package com.brarano.contans;

public class FileDownloadFailStatus extends Exception {

    public static final int TYPE_URL_UNKNOW = 10100;
    public static final int TYPE_URL_CHANGE = 10200;
    public static final int TYPE_URL_ILLEGAL = 10001;
    public static final int TYPE_BAD_HTTP_RESPONSE_CODE = 10002;
    public static final int TYPE_STORAGE_SPACE_IS_FULL = 10003;
    public static final int TYPE_SAVE_FILE_NOT_EXIST = 10004;
    public static final int TYPE_NETWORK_DENIED = 10005;
    public static final int TYPE_URL_OVER_REDIRECT_COUNT = 10006;
    public static final int TYPE_DOWN_FILE_NAME_ERROR = 10007;

    /**
     * Both constructors overwrite this, so the TYPE_URL_UNKNOW default never survives
     * construction.
     */
    public int erroeCode = TYPE_URL_UNKNOW;

    public FileDownloadFailStatus(int erroeCode) {
        this.erroeCode = erroeCode;
    }

    public FileDownloadFailStatus(int erroeCode, Throwable throwable) {
        super(throwable);
        this.erroeCode = erroeCode;
    }

}
