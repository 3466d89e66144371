/*
 * Opens the download database and creates its file table and block table from the SQL each bean's
 * Table class supplies.
 */
package com.brarano.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brarano.bean.ChildThreadInfo;
import com.brarano.bean.DownloadFileInfo;

/**
 * 下载记录数据库：kb_download_file 保存下载文件，kb_download_block 保存各分块的进度
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "kb_download.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DownloadFileInfo.Table.getCreateTableSql());
        db.execSQL(ChildThreadInfo.Table.getCreateTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when DB_VERSION rises above the version stored on the device. Only the file
        // table's update statements for the old version are executed, in the order they are
        // returned.
        for (String sql : DownloadFileInfo.Table.getUpdateTableSql(oldVersion)) {
            db.execSQL(sql);
        }
    }
}
