/*
 * Holds the state of one download (id, URL, target directory and name, size and progress counters,
 * status and resource metadata) and maps it to and from rows of an SQLite table. The nested Table
 * class supplies the table and column names plus the CREATE statement.
 * getContentValues(DownloadFileInfo) turns an object into ContentValues keyed by those names, and
 * getContentValues(Cursor) rebuilds an object from the current cursor row. Both mapping methods
 * must stay in step with the column list in getCreateTableSql: a column left out of either side is
 * simply not written, or is left at its default when read.
 */
package com.brarano.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable so instances can go through Java serialization; every field is a String,
 * int or long.
 */
public class DownloadFileInfo implements Serializable {

    /**
     * Stored in the app_id column, not in _id. Together with mUrl it forms the table's primary
     * key, and DetectUrlFileCacher keys its map by this value.
     */
    private String mId;
    private String mUrl;
    private String mFileDir;
    private String mFileName;
    private String mETag;
    private String mLastModified;
    private String mAcceptRangeType;
    private int mTaskSource;
    /**
     * The 12-argument constructor copies mFileDir here, so both start equal. Objects from the
     * no-argument constructor, or from a cursor without a zip_path column, keep null.
     */
    private String zipPath;
    private String relativePath;
    private String packgeName;
    /**
     * Persisted as INTEGER in the isChangePath column; it stays 0 unless set, since no constructor
     * assigns it.
     */
    private int isChangePath;
    /**
     * Kept as text and read through getmInstantSpeed, which turns null or empty into "0".
     */
    private String mInstantSpeed;
    private String resourceType;
    private String resourceInfo;
    private int mPastTime;
    /**
     * Neither constructor sets this, so it starts at 0, as do mDownloadedSize and mTaskSource.
     */
    private int mStatus;
    private long mDownloadedSize;
    private long mFileSize;

    /**
     * Leaves every field at its Java default (null or 0). getContentValues(Cursor) uses it before
     * filling fields column by column.
     */
    public DownloadFileInfo() {
        super();
    }

    /**
     * Sets only the listed fields; status, downloaded size, task source, resource type and info,
     * and isChangePath stay 0 or null. zipPath is seeded from mFileDir, so passing "/sdcard/dl" as
     * mFileDir makes both getmFileDir() and getZipPath() return "/sdcard/dl".
     */
    public DownloadFileInfo(String mId, String mUrl, long mFileSize, String mETag,
                            String mLastModified, String mAcceptRangeType, String mFileDir,
                            String mFileName, int mPastTime, String mInstantSpeed, String relativePath,String packgeName) {
        super();
        this.mId = mId;
        this.mUrl = mUrl;
        this.mFileSize = mFileSize;
        this.mETag = mETag;
        this.mLastModified = mLastModified;
        this.mAcceptRangeType = mAcceptRangeType;
        this.mFileDir = mFileDir;
        this.mFileName = mFileName;
        this.mPastTime = mPastTime;
        this.mInstantSpeed = mInstantSpeed;
        this.zipPath = mFileDir;
        this.relativePath = relativePath;
        this.packgeName = packgeName;
    }

    public String getPackgeName() {
        return packgeName;
    }

    public void setPackgeName(String packgeName) {
        this.packgeName = packgeName;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }
    public int getIsChangePath() {
        return isChangePath;
    }

    public void setIsChangePath(int isChangePath) {
        this.isChangePath = isChangePath;
    }
    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }
    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceInfo() {
        return resourceInfo;
    }

    public void setResourceInfo(String resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    /**
     * Names the SQLite table and its columns and builds its schema. The outer class's two mapping
     * methods use these constants both as ContentValues keys and as cursor column names.
     */
    public static final class Table {
        public static final String TABLE_DOWNLOAD_FILE_NAME = "kb_download_file";
        /**
         * _id is declared as a plain INTEGER column. getContentValues(DownloadFileInfo) never
         * writes it and getContentValues(Cursor) never reads it back; the primary key is (app_id,
         * url) instead.
         */
        public static final String COLUMN_NAME_OF_FIELD_ID = "_id";
        public static final String COLUMN_NAME_OF_FIELD_appId = "app_id";
        public static final String COLUMN_NAME_OF_FIELD_URL = "url";
        public static final String COLUMN_NAME_OF_FIELD_DOWNLOADED_SIZE = "downloaded_size";
        public static final String COLUMN_NAME_OF_FIELD_FILE_SIZE = "file_size";
        public static final String COLUMN_NAME_OF_FIELD_FILE_DIR = "file_dir";
        public static final String COLUMN_NAME_OF_FIELD_FILE_NAME = "file_name";
        public static final String COLUMN_NAME_OF_FIELD_STATUS = "status";
        public static final String COLUMN_NAME_OF_FIELD_SOURCE = "source";
        public static final String COLUMN_NAME_OF_PAST_TIME = "past_time";
        public static final String COLUMN_NAME_OF_INSTANT_SPEED = "instant_speed";
        public static final String COLUMN_NAME_OF_RESOURCE_INFO = "resource_info";
        public static final String COLUMN_NAME_OF_RESOURCE_TYPE = "resource_type";
        public static final String COLUMN_NAME_OF_ZIP_PATH = "zip_path";
        /**
         * Although private, this constant is still reachable from the outer class. Code outside
         * DownloadFileInfo cannot name this column or relativePath.
         */
        private static final String COLUMN_NAME_OF_ISCHANGE_DOWNURL = "isChangePath";
        private static final String COLUMN_NAME_OF_RELATIVE_PATH = "relativePath";
        public static final String COLUMN_NAME_OF_PACKGENAME = "packgeName";


        /**
         * Produces one CREATE TABLE IF NOT EXISTS statement, so running it against a database that
         * already has the table changes nothing. Because of the composite PRIMARY KEY(app_id,
         * url), a second row with the same id and URL pair conflicts on a plain insert. The same
         * id with a different URL is stored as a separate row.
         */
        public static String getCreateTableSql() {
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_DOWNLOAD_FILE_NAME)
                    .append("(").append(COLUMN_NAME_OF_FIELD_ID).append(" INTEGER,")
                    .append(COLUMN_NAME_OF_FIELD_appId).append(" TEXT,")
                    .append(COLUMN_NAME_OF_FIELD_URL).append(" TEXT,")
                    .append(COLUMN_NAME_OF_FIELD_DOWNLOADED_SIZE).append(" INTEGER,")
                    .append(COLUMN_NAME_OF_FIELD_FILE_SIZE).append(" INTEGER,")
                    .append(COLUMN_NAME_OF_FIELD_FILE_DIR).append(" TEXT,")
                    .append(COLUMN_NAME_OF_FIELD_FILE_NAME).append(" TEXT,")
                    .append(COLUMN_NAME_OF_FIELD_STATUS).append(" INTEGER,")
                    .append(COLUMN_NAME_OF_PAST_TIME).append(" INTEGER,")
                    .append(COLUMN_NAME_OF_INSTANT_SPEED).append(" TEXT,")
                    .append(COLUMN_NAME_OF_FIELD_SOURCE).append(" INTEGER,")
                    .append(COLUMN_NAME_OF_RESOURCE_INFO).append(" TEXT,")
                    .append(COLUMN_NAME_OF_ZIP_PATH).append(" TEXT,")
                    .append(COLUMN_NAME_OF_RESOURCE_TYPE).append(" TEXT,")
                    .append(COLUMN_NAME_OF_ISCHANGE_DOWNURL).append(" INTEGER,")
                    .append(COLUMN_NAME_OF_RELATIVE_PATH).append(" TEXT,")
                    .append(COLUMN_NAME_OF_PACKGENAME).append(" TEXT,")
                    .append("PRIMARY KEY(")
                    .append(COLUMN_NAME_OF_FIELD_appId).append(",").append(COLUMN_NAME_OF_FIELD_URL).append("))");
            return sqlBuilder.toString();
        }

        public static List<String> getUpdateTableSql(int oldVersion) {
            return new ArrayList<String>();
        }
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }


    public String getmFileName() {
        return mFileName;
    }

    public void setmFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getmFileDir() {
        return mFileDir;
    }

    public void setmFileDir(String mFileDir) {
        this.mFileDir = mFileDir;
    }

    public long getmFileSize() {
        return mFileSize;
    }

    public void setmFileSize(long mFileSize) {
        this.mFileSize = mFileSize;
    }

    public long getmDownloadedSize() {
        return mDownloadedSize;
    }

    public void setmDownloadedSize(long mDownloadedSize) {
        this.mDownloadedSize = mDownloadedSize;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public String getmETag() {
        return mETag;
    }

    public void setmETag(String mETag) {
        this.mETag = mETag;
    }

    public String getmLastModified() {
        return mLastModified;
    }

    public void setmLastModified(String mLastModified) {
        this.mLastModified = mLastModified;
    }

    public String getmAcceptRangeType() {
        return mAcceptRangeType;
    }

    public void setmAcceptRangeType(String mAcceptRangeType) {
        this.mAcceptRangeType = mAcceptRangeType;
    }

    public int getmTaskSource() {
        return mTaskSource;
    }

    public void setmTaskSource(int mTaskSource) {
        this.mTaskSource = mTaskSource;
    }

    public int getmPastTime() {
        return mPastTime;
    }

    public void setmPastTime(int mPastTime) {
        this.mPastTime = mPastTime;
    }

    /**
     * Never returns null or empty. For example, a row read with a NULL instant_speed, or an object
     * given "", yields "0". Any other string, even a non-numeric one, is returned unchanged.
     */
    public String getmInstantSpeed() {
        if (TextUtils.isEmpty(mInstantSpeed)) {
            return "0";
        }
        return mInstantSpeed;
    }

    public void setmInstantSpeed(String mInstantSpeed) {
        this.mInstantSpeed = mInstantSpeed;
    }

    /**
     * Alias of getmTaskSource; both read the same mTaskSource field. Both mapping methods go
     * through this pair rather than the m-prefixed one.
     */
    public int getTaskSource() {
        return mTaskSource;
    }

    public void setTaskSource(int mTaskSource) {
        this.mTaskSource = mTaskSource;
    }

    /**
     * Reads every value from the argument, not from this instance, so any DownloadFileInfo can
     * serve as the receiver. It writes 16 columns, leaves _id unset and puts mId into app_id.
     * Instant speed passes through its getter, so a null speed is stored as "0" rather than NULL.
     */
    public ContentValues getContentValues(DownloadFileInfo downloadFileInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DownloadFileInfo.Table.COLUMN_NAME_OF_FIELD_appId, downloadFileInfo.getmId());
        contentValues.put(DownloadFileInfo.Table.COLUMN_NAME_OF_FIELD_URL, downloadFileInfo.getmUrl());
        contentValues.put(DownloadFileInfo.Table.COLUMN_NAME_OF_FIELD_DOWNLOADED_SIZE, downloadFileInfo.getmDownloadedSize());
        contentValues.put(DownloadFileInfo.Table.COLUMN_NAME_OF_FIELD_FILE_SIZE, downloadFileInfo.getmFileSize());
        contentValues.put(DownloadFileInfo.Table.COLUMN_NAME_OF_FIELD_FILE_DIR, downloadFileInfo.getmFileDir());
        contentValues.put(DownloadFileInfo.Table.COLUMN_NAME_OF_FIELD_FILE_NAME, downloadFileInfo.getmFileName());
        contentValues.put(DownloadFileInfo.Table.COLUMN_NAME_OF_FIELD_STATUS, downloadFileInfo.getmStatus());
        contentValues.put(DownloadFileInfo.Table.COLUMN_NAME_OF_FIELD_SOURCE, downloadFileInfo.getTaskSource());
        contentValues.put(DownloadFileInfo.Table.COLUMN_NAME_OF_PAST_TIME, downloadFileInfo.getmPastTime());
        contentValues.put(DownloadFileInfo.Table.COLUMN_NAME_OF_INSTANT_SPEED, downloadFileInfo.getmInstantSpeed());
        contentValues.put(DownloadFileInfo.Table.COLUMN_NAME_OF_RESOURCE_INFO, downloadFileInfo.getResourceInfo());
        contentValues.put(DownloadFileInfo.Table.COLUMN_NAME_OF_RESOURCE_TYPE, downloadFileInfo.getResourceType());
        contentValues.put(DownloadFileInfo.Table.COLUMN_NAME_OF_ZIP_PATH, downloadFileInfo.getZipPath());
        contentValues.put(DownloadFileInfo.Table.COLUMN_NAME_OF_ISCHANGE_DOWNURL, downloadFileInfo.getIsChangePath());
        contentValues.put(DownloadFileInfo.Table.COLUMN_NAME_OF_RELATIVE_PATH, downloadFileInfo.getRelativePath());
        contentValues.put(DownloadFileInfo.Table.COLUMN_NAME_OF_PACKGENAME, downloadFileInfo.getPackgeName());
        return contentValues;
    }

    /**
     * Reads only the row the cursor currently points at, so the caller must first move it onto a
     * row, for example with moveToFirst or moveToNext. The cursor is neither advanced nor closed.
     * Returns null for a null or closed cursor. Each column found by name fills its field, while a
     * column absent from the query (index -1) leaves the field at its default. For example, a
     * projection of just app_id and url gives an object whose sizes and status are 0.
     */
    public DownloadFileInfo getContentValues(Cursor cursor) {
        DownloadFileInfo downloadFileInfo = null;
        if (cursor != null && !cursor.isClosed()) {
            downloadFileInfo = new DownloadFileInfo();
            int index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_FIELD_appId);
            if (index != -1) downloadFileInfo.setmId(cursor.getString(index));
            index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_FIELD_URL);
            if (index != -1) downloadFileInfo.setmUrl(cursor.getString(index));
            index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_FIELD_DOWNLOADED_SIZE);
            if (index != -1) downloadFileInfo.setmDownloadedSize(cursor.getLong(index));
            index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_FIELD_FILE_SIZE);
            if (index != -1) downloadFileInfo.setmFileSize(cursor.getLong(index));
            index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_FIELD_FILE_DIR);
            if (index != -1) downloadFileInfo.setmFileDir(cursor.getString(index));
            index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_FIELD_FILE_NAME);
            if (index != -1) downloadFileInfo.setmFileName(cursor.getString(index));
            index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_FIELD_STATUS);
            if (index != -1) downloadFileInfo.setmStatus(cursor.getInt(index));
            index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_FIELD_SOURCE);
            if (index != -1) downloadFileInfo.setTaskSource(cursor.getInt(index));
            index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_PAST_TIME);
            if (index != -1) downloadFileInfo.setmPastTime(cursor.getInt(index));
            index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_INSTANT_SPEED);
            // Stores the raw string, which may be null; the getter still reports "0" for it.
            if (index != -1) downloadFileInfo.setmInstantSpeed(cursor.getString(index));
            index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_RESOURCE_INFO);
            if (index != -1) downloadFileInfo.setResourceInfo(cursor.getString(index));
            index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_RESOURCE_TYPE);
            if (index != -1) downloadFileInfo.setResourceType(cursor.getString(index));
            index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_ZIP_PATH);
            // Sets zipPath directly from its own column. Unlike the 12-argument constructor,
            // nothing here copies file_dir into it.
            if (index != -1) downloadFileInfo.setZipPath(cursor.getString(index));
            index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_ISCHANGE_DOWNURL);
            if (index != -1) downloadFileInfo.setIsChangePath(cursor.getInt(index));
            index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_RELATIVE_PATH);
            if (index != -1) downloadFileInfo.setRelativePath(cursor.getString(index));
            index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_PACKGENAME);
            if (index != -1) downloadFileInfo.setPackgeName(cursor.getString(index));

        }
        return downloadFileInfo;
    }
}
