/*
 * Defines the contract shared by ComProvider and its callers: the authority, plus one nested class
 * per table with its content URI and column names. ComProvider builds its CREATE TABLE statements
 * and default sort from these constants and registers its UriMatcher paths under AUTHORITY.
 * Callers use the same names as ContentValues keys and projection columns, so renaming a constant
 * changes the schema on both sides.
 */
package com.quatalio.gamebox.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CustomeTables {
    private CustomeTables() {
    }

    /**
     * Must equal the authority ComProvider registers its URIs under. Each CONTENT_URI is built
     * from it.
     */
    public static final String AUTHORITY = "com.quatalio.app.provider";

    /**
     * 用户下载表
     */
    public static final class AppInfo_Table implements BaseColumns {
        /**
         * Private constructors keep these holder classes from being instantiated.
         */
        private AppInfo_Table() {
        }
        /**
         * Its last path segment "app_info" is the path ComProvider matches to CUSTOM_APP_INFO.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"+"app_info");
        /**
         * Redeclares BaseColumns._ID with the same value "_id". It is the autoincrement primary
         * key in each table.
         */
        public static final String _ID = "_id";
        /**
         * SQL fragment for ascending id order. It starts with a space, so it can be appended after
         * other SQL.
         */
        public static final String DEFAULT_SORT_ORDER = " _id ASC";
        public static final String APKID = "apkid";                 //app的id
        public static final String APKNAME = "apkname";             //Application的名称
        public static final String APKICON = "apkicon";             //apk的图标
        public static final String PAGENAME="pagename";             //app的包名
        public static final String CLASSNAME="classname";           //app的mainActivity名称
        public static final String VERSION = "version";             //版本号
        public static final String SIZE = "size";                   //app的文件大小
        public static final String ISUPDATE = "isupdate";           //app是否需要更新
        public static final String DOWNLOADURL = "downloadurl";     //app的下载地址
        public static final String TYPE = "type";                   //app的下载的类型
        public static final String DATEPATH = "datepath";         //app的保存目录
        public static final String FILEPATH = "filepath";         //app的文件路径
    }

    /**
     * Columns of the download_manager table, which ComProvider creates with every column except
     * _id as text.
     */
    public static final class DOWNLOADMAGAGER_Table implements BaseColumns{
        private DOWNLOADMAGAGER_Table(){}

        /**
         * Path "download_manager" matches ComProvider's CUSTOM_DOWNLOAD_MANAGER code.
         */
        public static final Uri CONTENT_URI=Uri.parse("content://"+AUTHORITY+"/"+"download_manager");
        public static final String _ID = "_id";
        public static final String DEFAULT_SORT_ORDER = " _id ASC";
        public static final String APKID = "apkid";
        public static final String APKNAME="apkname";
        public static final String APKICON="apkicon";
        public static final String DOWNLOADURL="downloadurl";
        /**
         * Stored as text, like every non-id column in this table.
         */
        public static final String STATE="state";
        public static final String PACKAGENAME="packagename";
    }

    //gift_info
    public static final class GiftInfo_Table implements BaseColumns{
        /**
         * Columns of the gift_info table.
         */
        private GiftInfo_Table() {
        }
        /**
         * Path "gift_info" matches ComProvider's CUSTOM_GIFT_INFO code.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + "gift_info");
        public static final String _ID = "_id";
        public static final String DEFAULT_SORT_ORDER = " _id ASC";
        /**
         * The constant is named GIGT_ID, but the column name is "gift_id". Code should refer to
         * the constant.
         */
        public static final String GIGT_ID = "gift_id";       //礼包id
        public static final String GAMEICON = "gameIcon";       //游戏图标
        public static final String GAMENAME="gameName";         //游戏名称
        /**
         * The column name is spelled "numner". It must match the spelling in ComProvider's CREATE
         * statement.
         */
        public static final String NUMNER = "numner";           //礼包数量
        public static final String STARTTIME = "startTime";     //起始时间
        public static final String ENDTIME = "endTime";         //结束时间
        public static final String GIFTNAME = "giftname";       //礼包名称
        public static final String INTRO = "intro";             //礼包介绍
        public static final String USEINTRO = "useIntro";       //使用介绍
        public static final String COMPANY="company";           //厂商
        /**
         * The activation code is stored in a column literally named "key".
         */
        public static final String KEY="key";                   //激活码
    }

}
