/*
 * Serves three SQLite tables — app info, download manager and gift info — through a
 * ContentProvider keyed on the CustomeTables authority. A static UriMatcher turns each table URI
 * into a code, and query, insert, update and delete switch on that code to pick the table,
 * throwing IllegalArgumentException for anything else. Every write notifies the ContentResolver,
 * and query cursors register for notifications on their URI, so observers reload after changes.
 * The one DatabaseHelper is created in onCreate, kept in a static field, and is also what
 * applyBatch uses to wrap a batch in a single transaction.
 */
package com.quatalio.gamebox.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.quatalio.gamebox.utils.MyLog;

import java.util.ArrayList;

public class ComProvider extends ContentProvider {
    private static final String TAG = "ComProvider";

	/**
	 * Match codes that the UriMatcher returns for each table path.
	 */
	private static final int CUSTOM_APP_INFO = 1;
	private static final int CUSTOM_DOWNLOAD_MANAGER = 2;
	private static final int CUSTOM_GIFT_INFO=3;


    /**
     * Database file name and schema version. onUpgrade runs only when this number is raised above
     * the version stored in the file.
     */
    private static final String DATABASE_NAME = "kuaiba.db";
    private static final int DATABASE_VERSION = 1;
    
	private static final String TABLE_DOWNLOAD_MANAGER = "download_manager";
	private static final String TABLE_APP_INFO = "app_info";
	private static final String TABLE_GIFT_INFO="gift_info";

    /**
     * Maps the three table URIs to codes. Only the bare table paths are registered, so a URI with
     * a row id appended does not match.
     */
    private static final UriMatcher sUriMatcher;

    /**
     * Static, so every caller of getDatabaseHelper shares the provider's helper. It stays null
     * until the provider's onCreate has run.
     */
    private static DatabaseHelper mOpenHelper;

    /**
     * Each statement uses "if not exists", so running it against a database that already has the
     * table changes nothing.
     */
    private final String CRETETE_TABLE_APP_INFO="create table if not exists " + TABLE_APP_INFO + " ("+CustomeTables.AppInfo_Table._ID+" integer primary key autoincrement,"+CustomeTables.AppInfo_Table.APKID+" text,"+CustomeTables.AppInfo_Table.APKNAME+" text,"+CustomeTables.AppInfo_Table.APKICON+" text,"+CustomeTables.AppInfo_Table.PAGENAME+" text,"+CustomeTables.AppInfo_Table.CLASSNAME+" text,"+CustomeTables.AppInfo_Table.VERSION+" text,"+CustomeTables.AppInfo_Table.SIZE+" text,"+CustomeTables.AppInfo_Table.ISUPDATE+" text,"+CustomeTables.AppInfo_Table.DOWNLOADURL+" text,"+CustomeTables.AppInfo_Table.TYPE+" text,"+CustomeTables.AppInfo_Table.DATEPATH+" text,"+CustomeTables.AppInfo_Table.FILEPATH+" text"+")";
    private final String CRETETE_TABLE_DOWNLOAD_MANAGER="create table if not exists " + TABLE_DOWNLOAD_MANAGER + " ("+CustomeTables.DOWNLOADMAGAGER_Table._ID+" integer primary key autoincrement,"+CustomeTables.DOWNLOADMAGAGER_Table.APKID+" text,"+CustomeTables.DOWNLOADMAGAGER_Table.APKNAME+" text,"+CustomeTables.DOWNLOADMAGAGER_Table.APKICON+" text,"+CustomeTables.DOWNLOADMAGAGER_Table.DOWNLOADURL+" text,"+CustomeTables.DOWNLOADMAGAGER_Table.STATE+" text,"+CustomeTables.DOWNLOADMAGAGER_Table.PACKAGENAME+" text"+")";
    private final String CRETETE_TABLE_GIFT_INFO="create table if not exists " + TABLE_GIFT_INFO + " ("+CustomeTables.GiftInfo_Table._ID+" integer primary key autoincrement,"+CustomeTables.GiftInfo_Table.GIGT_ID+" text,"+CustomeTables.GiftInfo_Table.GAMEICON+" txet,"+CustomeTables.GiftInfo_Table.GAMENAME+" text,"+CustomeTables.GiftInfo_Table.NUMNER+" text,"+CustomeTables.GiftInfo_Table.STARTTIME+" text,"+CustomeTables.GiftInfo_Table.ENDTIME+" text,"+CustomeTables.GiftInfo_Table.GIFTNAME+" text,"+CustomeTables.GiftInfo_Table.INTRO+" text,"+CustomeTables.GiftInfo_Table.USEINTRO+" text,"+CustomeTables.GiftInfo_Table.COMPANY+" text,"+CustomeTables.GiftInfo_Table.KEY+" text,version text"+")";

    /**
     * Opens kuaiba.db and creates the three tables.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            // For a new file, getWritableDatabase already calls onCreate, so the explicit call
            // repeats the CREATE statements. "if not exists" turns the second run into a no-op,
            // and on an existing file it adds any missing table.
            SQLiteDatabase db = this.getWritableDatabase();
            onCreate(db);//创建数据库表
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            MyLog.e(TAG, "DatabaseHelper .onCreate()");
            db.execSQL(CRETETE_TABLE_APP_INFO);
            db.execSQL(CRETETE_TABLE_DOWNLOAD_MANAGER);
            db.execSQL(CRETETE_TABLE_GIFT_INFO);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops the listed tables and reruns onCreate only for a real upgrade. The three
            // provider tables are kept as they are, because onCreate skips tables that exist.
            if (newVersion > oldVersion) {
            	db.execSQL("drop table if exists customcontacts;");
            	db.execSQL("drop table if exists group_log;");
                onCreate(db);
            }
        }
    }

    static {
        // NO_MATCH (-1) is returned for unregistered URIs, which every operation turns into
        // IllegalArgumentException.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(CustomeTables.AUTHORITY, "app_info", CUSTOM_APP_INFO);
        sUriMatcher.addURI(CustomeTables.AUTHORITY, "download_manager", CUSTOM_DOWNLOAD_MANAGER);
        sUriMatcher.addURI(CustomeTables.AUTHORITY, "gift_info", CUSTOM_GIFT_INFO);
    }

    @Override
    public boolean onCreate() {
        MyLog.e(TAG, "ComProvider .onCreate()");
        // Opening the database happens here, on provider creation, because the helper's
        // constructor opens it right away.
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Returns the shared helper, or null if the provider has not been created yet.
     */
    public static final DatabaseHelper getDatabaseHelper() {
        return mOpenHelper;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String orderBy = sortOrder;
        // Selects the table from the URI. When sortOrder is empty, the results are ordered by _id
        // ascending.
        switch (sUriMatcher.match(uri)) {

            case CUSTOM_APP_INFO:
                qb.setTables(TABLE_APP_INFO);
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = CustomeTables.AppInfo_Table._ID;
                }
                break;

            case CUSTOM_DOWNLOAD_MANAGER:
                qb.setTables(TABLE_DOWNLOAD_MANAGER);
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = CustomeTables.DOWNLOADMAGAGER_Table._ID;
                }
                break;

            case CUSTOM_GIFT_INFO:
                qb.setTables(TABLE_GIFT_INFO);
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = CustomeTables.GiftInfo_Table._ID;
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Selection and selectionArgs pass straight through to SQLiteQueryBuilder, and groupBy and
        // having are always null.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null,
                null, orderBy);
        // Ties the cursor to the queried URI, so the notifyChange calls in insert, update and
        // delete let it signal observers.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }


    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        Uri returnUri;
        // Hands each table to its own insert helper. A null ContentValues yields a null Uri and no
        // row.
        switch (sUriMatcher.match(uri)) {

        case CUSTOM_APP_INFO:
            returnUri = insertAppInfo(uri, initialValues);
        	break;

        case CUSTOM_DOWNLOAD_MANAGER:
            returnUri = insertDownloadManager(uri, initialValues);
        	break;

        case CUSTOM_GIFT_INFO:
            returnUri = insertGiftInfo(uri, initialValues);
            break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return returnUri;

    }

    /**
     * Repeats the URI check so it fails the same way if called directly. The caller's
     * ContentValues are passed to SQLite unchanged.
     */
    private Uri insertAppInfo(Uri uri, ContentValues initialValues) {
        Uri rowUri;
        if (sUriMatcher.match(uri) != CUSTOM_APP_INFO) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (initialValues == null){
        	rowUri = null;
        }else {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            // _ID is the nullColumnHack, so an empty ContentValues still inserts a row with an
            // auto-assigned id.
            long rowId = db.insert(TABLE_APP_INFO, CustomeTables.AppInfo_Table._ID, initialValues);
            // SQLiteDatabase.insert returns -1 on failure, which becomes an SQLException. Row ids
            // from autoincrement start at 1.
            if (rowId > 0) {
            	// For example, rowId 7 gives AppInfo_Table.CONTENT_URI with "/7" appended. That
            	// row URI is what gets notified and returned.
            	rowUri = ContentUris.withAppendedId(CustomeTables.AppInfo_Table.CONTENT_URI, rowId);
                getContext().getContentResolver().notifyChange(rowUri, null);
            }else {
            	throw new SQLException("Failed to insert row into " + uri);
			}
        }
        return rowUri;
    }

    private Uri insertDownloadManager(Uri uri, ContentValues initialValues) {
        ContentValues values;
        Uri rowUri;
        if (sUriMatcher.match(uri) != CUSTOM_DOWNLOAD_MANAGER) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (initialValues == null){
            rowUri = null;
        }else {
            // Copies the caller's values before inserting into the download-manager table.
            // Otherwise it works like insertAppInfo.
            values = new ContentValues(initialValues);
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            long rowId = db.insert(TABLE_DOWNLOAD_MANAGER, CustomeTables.DOWNLOADMAGAGER_Table._ID, values);
            if (rowId > 0) {
                rowUri = ContentUris.withAppendedId(CustomeTables.DOWNLOADMAGAGER_Table.CONTENT_URI, rowId);
                getContext().getContentResolver().notifyChange(rowUri, null);
            }else {
                throw new SQLException("Failed to insert row into " + uri);
            }
        }
        return rowUri;
    }

    private Uri insertGiftInfo(Uri uri, ContentValues initialValues) {
        ContentValues values;
        Uri rowUri;
        if (sUriMatcher.match(uri) != CUSTOM_GIFT_INFO) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (initialValues == null){
            rowUri = null;
        }else {
            // Same steps as the download-manager insert, against gift_info.
            values = new ContentValues(initialValues);
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            long rowId = db.insert(TABLE_GIFT_INFO, CustomeTables.GiftInfo_Table._ID, values);
            if (rowId > 0) {
                rowUri = ContentUris.withAppendedId(CustomeTables.GiftInfo_Table.CONTENT_URI, rowId);
                getContext().getContentResolver().notifyChange(rowUri, null);
            }else {
                throw new SQLException("Failed to insert row into " + uri);
            }
        }
        return rowUri;
    }

    /**
     * Deletes the rows matching where and whereArgs from the matched table. A null where deletes
     * every row.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (sUriMatcher.match(uri)) {

            case CUSTOM_APP_INFO:
            	count = db.delete(TABLE_APP_INFO, where, whereArgs);
            	break;

            case CUSTOM_DOWNLOAD_MANAGER:
            	count = db.delete(TABLE_DOWNLOAD_MANAGER, where, whereArgs);
            	break;

            case CUSTOM_GIFT_INFO:
                count = db.delete(TABLE_GIFT_INFO, where, whereArgs);
                break;
            default:
            	throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies the table URI even when no row was removed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where,String[] whereArgs) {
    	int count;
    	SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (sUriMatcher.match(uri)) {

        case CUSTOM_APP_INFO:
        	count = db.update(TABLE_APP_INFO, values, where, whereArgs);
        	break;

        case CUSTOM_DOWNLOAD_MANAGER:
            count = db.update(TABLE_DOWNLOAD_MANAGER, values, where, whereArgs);
            break;

            case CUSTOM_GIFT_INFO:
                count = db.update(TABLE_GIFT_INFO, values, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);

        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    //批量操作数据库，放在同一个事务中
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // Opens a transaction on the same shared database that insert, update and delete use.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The base implementation applies each operation through this provider's insert,
            // update or delete, so they all join the open transaction.
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            // If any operation threw, setTransactionSuccessful was skipped, and endTransaction
            // rolls back the whole batch.
            db.endTransaction();
        }
    }

    @Override
    public String getType(Uri uri) {
        sUriMatcher.match(uri);
        throw new IllegalArgumentException("Unknown URI " + uri);
    }
}
