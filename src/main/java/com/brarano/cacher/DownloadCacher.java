/*
 * Keeps download records in a SQLite database, with one file row per download in kb_download_file
 * and its byte-range rows in kb_download_block, and mirrors the file records in a concurrent
 * in-memory map keyed by each record's id. The constructor loads every stored file row, passes it
 * through a status recovery step, writes it back and caches it, so later lookups are usually
 * served from memory. Add, update and delete methods write the database under one shared lock and
 * then adjust the map. Block rows come from divideFile and are stored next to their file row. Some
 * read methods query the database directly and return objects that are not cached.
 */
package com.brarano.cacher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.brarano.FileDownloadManager;
import com.brarano.FileDownloader;
import com.brarano.bean.ChildThreadInfo;
import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadStatus;
import com.brarano.db.DatabaseHelper;
import com.brarano.utils.DownloadFileUtil;
import com.brarano.utils.MyLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadCacher {

    /**
     * Number of blocks divideFile splits a file into. With the value 1, every file gets exactly
     * one block that covers its whole size.
     */
    private static final long THREAD_SIZE = 1;

    /**
     * Created once in the constructor. Every method asks it for a writable database and treats a
     * null result as failure or as an empty answer.
     */
    private DatabaseHelper mDatabaseHelper;

    /**
     * Cache of file records keyed by getmId(), which is the same value the app_id column holds.
     * getDownloadFile and getDownloadFiles hand out these same objects, so setters a caller runs
     * on them also change the cached record.
     */
    private Map<String, DownloadFileInfo> mDownloadFileInfoMap;

    /**
     * Serializes database writes and the put-then-get in getDownloadFile. Reads and most map
     * lookups run without it.
     */
    private final Object mModifyLock = new Object();

    public DownloadCacher(Context context) {
        MyLog.e("下载：", "初始化下载器,从数据库中读取数据");
        mDatabaseHelper = new DatabaseHelper(context);
        // The map must exist before the load below, because getDownloadFilesFromCursor puts each
        // loaded record into it.
        mDownloadFileInfoMap = new ConcurrentHashMap<String, DownloadFileInfo>();
        initDownloadFileInfoMapFromDb();
    }

    /**
     * Returns the ResourceTypeCallback held by the FileDownloadManager configuration. The value
     * returned by the FileDownloader call on the next line is discarded.
     */
    private ResourceTypeCallback getResourceTypeCallback () {
        FileDownloader.getFileDownloadManager();
        return FileDownloadManager.getFileDownloadConfiguration().getBuilder().getResourceType();
    }
    
    /**
     * Loads every row of kb_download_file. The cursor helper does the recovery, write-back and
     * caching, so the returned list is only used here to log each record's resource type.
     */
    private void initDownloadFileInfoMapFromDb() {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.query("kb_download_file", null,
                    null, null, null, null, null);
            
            List<DownloadFileInfo> downloadFileInfos = getDownloadFilesFromCursor(cursor);
            for (DownloadFileInfo downloadFileInfo : downloadFileInfos) {
                Log.e("DownloadFileInfo", downloadFileInfo.getResourceType());
            }

            // The cursor is closed only after the helper has consumed all of its rows.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (downloadFileInfos != null && downloadFileInfos.size() <= 0) {
            }
        }
    }

    /**
     * 获取DownloadFileInfo
     */
    public List<DownloadFileInfo> getDownloadFiles() {
        // Returns a new list of the cached records, each checked against the disk first. When the
        // map is empty the result is a new empty list, never null.
        List<DownloadFileInfo> infos = null;
        if (null != mDownloadFileInfoMap && mDownloadFileInfoMap.size() > 0) {
            infos = new ArrayList<DownloadFileInfo>(
                    mDownloadFileInfoMap.values());
            if (null != infos) {
                for (DownloadFileInfo downloadFileInfo : infos) {
                    // checkDownloadFileStatus may reset a record whose file is missing, so the
                    // caller sees the corrected size and status.
                    checkDownloadFileStatus(downloadFileInfo);
                }
            }
        } else {
            infos = new ArrayList<DownloadFileInfo>();
        }
        return infos;
    }

    /**
     * Turns every cursor row into a record and runs it through recoveryExceptionStatus. Each
     * record is then written back with updateDownloadInfo and put into the map. Because the
     * write-back runs before the put, a record whose id is not yet in the map is written with its
     * own values.
     */
    private List<DownloadFileInfo> getDownloadFilesFromCursor(Cursor cursor) {
        List<DownloadFileInfo> downloadFileInfos = new ArrayList<DownloadFileInfo>();
        while (cursor != null && cursor.moveToNext()) {
            DownloadFileInfo downloadFileInfo = new DownloadFileInfo();
            // The empty instance is only used to call the cursor-reading method. A null result
            // skips the row.
            downloadFileInfo = downloadFileInfo.getContentValues(cursor);
            if (downloadFileInfo != null) {
                //修正异常状态的下载文件的状态
                downloadFileInfo = DownloadFileUtil.recoveryExceptionStatus(downloadFileInfo);
                updateDownloadInfo(downloadFileInfo);
                mDownloadFileInfoMap.put(downloadFileInfo.getmId(),
                        downloadFileInfo);
                downloadFileInfos.add(downloadFileInfo);
            }
        }
        return downloadFileInfos;
    }

    /**
     * Resets a record that has downloaded bytes but whose file at getmFileDir() no longer exists.
     * The record's size becomes 0 and its status DOWNLOAD_STATUS_DEGAULT, and the change is
     * persisted. Example: downloadedSize 500, file deleted, status not WAITING gives size 0,
     * status DEGAULT. Waiting records and records with size 0 are left alone. Exceptions are
     * printed and swallowed, so callers still receive the record.
     */
    private void checkDownloadFileStatus(DownloadFileInfo downloadFileInfo) {
        try {
            if (downloadFileInfo != null
                    && downloadFileInfo.getmDownloadedSize() > 0) {
                String saveFilePath = downloadFileInfo.getmFileDir();
                File saveFile = new File(saveFilePath);
                if ((null == saveFile || !saveFile.exists())
                        && downloadFileInfo.getmStatus() != FileDownloadStatus.DOWNLOAD_STATUS_WAITING) {
                    downloadFileInfo.setmDownloadedSize(0);
                    downloadFileInfo
                            .setmStatus(FileDownloadStatus.DOWNLOAD_STATUS_DEGAULT);
                    updateDownloadInfo(downloadFileInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建下载文件对象
     */
    public DownloadFileInfo createDownloadFileInfo(
            DownloadFileInfo detectUrlFileInfo) {
        // Returns the same object only if it passes isLegal and addDownloadFile stores it;
        // otherwise returns null. On success that object becomes the cached entry.
        if (!DownloadFileUtil.isLegal(detectUrlFileInfo)) {
            detectUrlFileInfo = null;
        } else {
            boolean isSucceed = addDownloadFile(detectUrlFileInfo);
            if (!isSucceed) {
                detectUrlFileInfo = null;
            }
        }
        return detectUrlFileInfo;
    }

    /**
     * Inserts the file row and its block rows in one transaction. The record is cached only when
     * the file insert returns a row id, since SQLiteDatabase.insert returns -1 when the row cannot
     * be inserted. A null argument, no database or null content values all give false.
     */
    public boolean addDownloadFile(DownloadFileInfo downloadFileInfo) {
        if (downloadFileInfo == null) {
            return false;
        }
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        if (db == null) {
            return false;
        }

        ContentValues values = downloadFileInfo.getContentValues(downloadFileInfo);
        List<ContentValues> childValues = new ArrayList<ContentValues>();
        List<ChildThreadInfo> childs = divideFile(downloadFileInfo);
        for (ChildThreadInfo ch : childs) {
            childValues.add(ch.getContentValues(ch));
        }

        if (values == null) {
            return false;
        }
        boolean result = false;
        // The lock is held for the whole transaction, so no other writer from this class
        // interleaves between the file row and its block rows.
        synchronized (mModifyLock) {
            try {
                db.beginTransaction();
                long id = db.insert("kb_download_file", null, values);
                for (ContentValues val : childValues) {
                    db.insert("kb_download_block", null, val);
                }
                db.setTransactionSuccessful();
                if (id != -1) {
                    mDownloadFileInfoMap.put(downloadFileInfo.getmId(),
                            downloadFileInfo);
                    result = true;
                }
            } catch (Exception e) {
                result = false;
            } catch (Throwable e) {
                // other throwables are swallowed, the result stays as it is
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached. An
                // exception thrown before that point rolls back every insert of this call.
                db.endTransaction();
            }
        }
        return result;
    }

    /**
     * Returns the rows whose resource_type matches. When the map holds a record with the same id,
     * that cached object is returned in its place, so callers see live progress. add(0, …)
     * reverses the cursor order. A null or empty type gives an empty list without touching the
     * database.
     */
    public List<DownloadFileInfo> getDownloadROMs(String resourceType) {
        List<DownloadFileInfo> downloadFileInfos = new ArrayList<DownloadFileInfo>();
        if (!TextUtils.isEmpty(resourceType)) {
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            if (db != null) {
                Cursor cursor = db.query("kb_download_file",
                        null, "resource_type= ?",
                        new String[]{resourceType}, null, null, null);
                while (cursor != null && cursor.moveToNext()) {
                    DownloadFileInfo downloadFileInfo = new DownloadFileInfo();
                    downloadFileInfo = downloadFileInfo
                            .getContentValues(cursor);
                    if (downloadFileInfo != null) {
                        DownloadFileInfo memory = mDownloadFileInfoMap.get(downloadFileInfo.getmId());
                        if (memory != null) {
                            downloadFileInfo = memory;
                        }
                        downloadFileInfos.add(0, downloadFileInfo);
                    }
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return downloadFileInfos;
    }

    /**
     * Returns the rows whose status equals the argument, turned into a string for the selection
     * argument. Rows are neither cached nor swapped for cached objects, so they are detached
     * copies. add(0, …) puts them in reverse cursor order.
     */
    public List<DownloadFileInfo> getDownloadStatus(int status) {
        List<DownloadFileInfo> downloadFileInfos = new ArrayList<DownloadFileInfo>();
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.query("kb_download_file",
                    null, "status= ?",
                    new String[]{status + ""}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                DownloadFileInfo downloadFileInfo = new DownloadFileInfo();
                downloadFileInfo = downloadFileInfo.getContentValues(cursor);
                if (downloadFileInfo != null) {
                    downloadFileInfos.add(0, downloadFileInfo);
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return downloadFileInfos;
    }

    /**
     * Looks in the cache first. If the id is not cached, it takes the first row with a matching
     * app_id and caches it. Either path ends with checkDownloadFileStatus. An empty id or no
     * matching row gives null.
     */
    public DownloadFileInfo getDownloadFile(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        DownloadFileInfo downloadFileInfo = null;
        if (mDownloadFileInfoMap.get(appId) != null) {
            downloadFileInfo = mDownloadFileInfoMap.get(appId);
        } else {
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            if (db == null) {
                return null;
            }
            Cursor cursor = db.query("kb_download_file",
                    null, "app_id= ?", new String[]{appId + ""}, null, null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                downloadFileInfo = new DownloadFileInfo();
                downloadFileInfo = downloadFileInfo.getContentValues(cursor);
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (downloadFileInfo == null) {
                return null;
            }
            // The put and the read-back run together under the lock, so the returned object is the
            // one now stored in the map.
            synchronized (mModifyLock) {
                mDownloadFileInfoMap.put(appId,
                        downloadFileInfo);
                downloadFileInfo = mDownloadFileInfoMap.get(appId);
            }
        }
        checkDownloadFileStatus(downloadFileInfo);

        return downloadFileInfo;
    }

    /**
     * Returns the first row whose packgeName column equals the argument, without caching it. A
     * null fileName becomes the string "null" through concatenation. No database or no matching
     * row gives null.
     */
    public DownloadFileInfo getDownloadFileByFileName(String fileName) {
        DownloadFileInfo downloadFileInfo = null;
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.query("kb_download_file",
                    null, "packgeName= ?", new String[]{fileName + ""}, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                downloadFileInfo = new DownloadFileInfo();
                downloadFileInfo = downloadFileInfo.getContentValues(cursor);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        if (downloadFileInfo != null) {
            return downloadFileInfo;
        }
        return null;
    }
    
    /**
     * If the id is cached, copies only status, file dir and the change-path flag onto the cached
     * record, then writes that record's full values. If it is not cached, the argument's own
     * values are written. Returns true only when exactly one app_id row changed. A null argument
     * throws NullPointerException at getmId().
     */
    public boolean updateDownloadInfoState(DownloadFileInfo downloadFileInfo) {
        ContentValues contentValues = null;
        DownloadFileInfo mdownloadFileInfo = mDownloadFileInfoMap.get(downloadFileInfo.getmId());
        if (mdownloadFileInfo != null) {
            mdownloadFileInfo.setmStatus(downloadFileInfo.getmStatus());
            mdownloadFileInfo.setmFileDir(downloadFileInfo.getmFileDir());
            mdownloadFileInfo.setIsChangePath(downloadFileInfo.getIsChangePath());
            contentValues = downloadFileInfo.getContentValues(mdownloadFileInfo);
        } else {
            contentValues = downloadFileInfo.getContentValues(downloadFileInfo);
        }
        
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        boolean isSucceed = false;
        if (db != null) {
            synchronized (mModifyLock) {
                int result = db.update("kb_download_file", contentValues,
                        "app_id=?", new String[]{downloadFileInfo.getmId() + ""});
                if (result == 1) {
                    isSucceed = true;
                }
            }
        }

        return isSucceed;
    }
    
    /**
     * Like updateDownloadInfoState, but copies name, dir, downloaded size, status, past time,
     * instant speed and resource info, not the change-path flag. The result is again true only
     * when exactly one app_id row was updated.
     */
    public boolean updateDownloadInfo(DownloadFileInfo downloadFileInfo) {
        ContentValues contentValues = null;
        DownloadFileInfo mdownloadFileInfo = mDownloadFileInfoMap.get(downloadFileInfo.getmId());
        if (mdownloadFileInfo != null) {
            mdownloadFileInfo.setmFileName(downloadFileInfo.getmFileName());
            mdownloadFileInfo.setmFileDir(downloadFileInfo.getmFileDir());
            mdownloadFileInfo.setmDownloadedSize(downloadFileInfo.getmDownloadedSize());
            mdownloadFileInfo.setmStatus(downloadFileInfo.getmStatus());
            mdownloadFileInfo.setmPastTime(downloadFileInfo.getmPastTime());
            mdownloadFileInfo.setmInstantSpeed(downloadFileInfo.getmInstantSpeed());
            mdownloadFileInfo.setResourceInfo(downloadFileInfo.getResourceInfo());
            contentValues = downloadFileInfo.getContentValues(mdownloadFileInfo);
        } else {
            contentValues = downloadFileInfo.getContentValues(downloadFileInfo);
        }

        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        boolean isSucceed = false;
        if (db != null) {
            synchronized (mModifyLock) {
                int result = db.update("kb_download_file", contentValues,
                        "app_id=?", new String[]{downloadFileInfo.getmId() + ""});
                if (result == 1) {
                    isSucceed = true;
                }
            }
        }

        return isSucceed;
    }

    /**
     * 删除数据库中的下载记录
     */
    public boolean deleteDownloadFile(DownloadFileInfo downloadFileInfo) {
        // Deletes the file row and all its block rows in one transaction. The map entry is
        // removed, and true returned, only when exactly one file row was deleted.
        if (null == downloadFileInfo) {
            return false;
        }
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        if (db == null) {
            return false;
        }

        boolean result = false;
        String appId = downloadFileInfo.getmId();
        synchronized (mModifyLock) {
            try {
                db.beginTransaction();
                int deleteResult = db.delete("kb_download_file",
                        "app_id= ?", new String[]{downloadFileInfo.getmId() + ""});
                db.delete("kb_download_block",
                        "app_id= ?", new String[]{downloadFileInfo.getmId() + ""});
                db.setTransactionSuccessful();
                if (deleteResult == 1) {
                    mDownloadFileInfoMap.remove(appId);
                    result = true;
                }
            } catch (Exception e) {
                result = false;
            } catch (Throwable e) {
                // other throwables are swallowed, the result stays as it is
            } finally {
                db.endTransaction();
            }
        }
        return result;

    }

    /**
     * 更改状态
     * @throws Exception
     */
    public void updateStatus(String appId, int status, int increaseSize)
            throws Exception {
        // Goes through getDownloadFile, which may load the record from the database and cache it.
        // An unknown id does nothing.
        DownloadFileInfo downloadFileInfo = getDownloadFile(appId);
        if (downloadFileInfo != null) {
            synchronized (mModifyLock) {
                boolean isStatusChange = false;
                if (status != downloadFileInfo.getmStatus()) {
                    isStatusChange = true;
                }
                // The record is persisted only when the status differs or increaseSize is
                // positive.
                if (isStatusChange || increaseSize > 0) {
                    if (isStatusChange) {
                        downloadFileInfo.setmStatus(status);
                    }
                    // Progress is added only if the total stays within the file size. Example:
                    // downloaded 900, file size 1000, increase 200 gives 1100 > 1000, so the size
                    // is left at 900, but a status change is still saved.
                    if (increaseSize > 0
                            && (downloadFileInfo.getmDownloadedSize() + increaseSize <= downloadFileInfo
                            .getmFileSize())) {
                        downloadFileInfo
                                .setmDownloadedSize(downloadFileInfo
                                        .getmDownloadedSize()
                                        + increaseSize);
                    }

                    // The argument is the cached object itself, so the copy inside
                    // updateDownloadInfo changes nothing in memory and only writes the row.
                    updateDownloadInfo(downloadFileInfo);
                }
            }
        }
    }

    /**
     * 分割文件
     */
    public List<ChildThreadInfo> divideFile(DownloadFileInfo downloadFileInfo) {
        // Splits the file size evenly into THREAD_SIZE blocks, and the first block also takes the
        // leftover bytes. Example with size 1003 and THREAD_SIZE 1: remainder 0 and blockSize
        // 1003. The constructor gets 0 twice, 1002 and 1003. setBlockSize then sets 1003 and
        // setEndPos sets 1003. A size of 0 gives blockSize 0 and an end position of 0.
        List<ChildThreadInfo> childs = new ArrayList<ChildThreadInfo>();
        long remainder = downloadFileInfo.getmFileSize() % THREAD_SIZE;
        long blockSize = downloadFileInfo.getmFileSize() / THREAD_SIZE;

        for (int i = 0; i < THREAD_SIZE; i++) {
            ChildThreadInfo child = new ChildThreadInfo(
                    downloadFileInfo.getmId(), 0, i * blockSize,
                    (i + 1) * blockSize - 1, blockSize, i * blockSize);
            if (i == 0) {
                child.setBlockSize(blockSize + remainder);
                child.setEndPos((i + 1) * blockSize + remainder);
            }
            childs.add(child);
        }
        return childs;
    }

    /**
     * Returns the block rows stored for the id, possibly an empty list. It returns null only when
     * no database is available.
     */
    public List<ChildThreadInfo> getChildThreadFromDB(String appId) {
        List<ChildThreadInfo> childs = null;
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.query("kb_download_block", null,
                    "app_id= ?", new String[]{appId + ""},
                    null, null, null);
            childs = getChildThreadFromCursor(cursor);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return childs;
    }

    private List<ChildThreadInfo> getChildThreadFromCursor(Cursor cursor) {
        List<ChildThreadInfo> childs = new ArrayList<ChildThreadInfo>();
        while (cursor != null && cursor.moveToNext()) {
            ChildThreadInfo childThreadInfo = new ChildThreadInfo();
            childThreadInfo = childThreadInfo.getContentValues(cursor);

            if (childThreadInfo != null) {
                childs.add(childThreadInfo);
            }
        }

        return childs;
    }

    /**
     * 更新线程
     */
    public void updateChildThread(ChildThreadInfo childThreadInfo) {
        // Matches the block row by both its own _id and its parent id. The number of updated rows
        // is not checked.
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        if (db != null) {
            synchronized (mModifyLock) {
                String whereCause = "_id=?" + " and "
                        + "app_id=?";
                ContentValues contentValues = childThreadInfo
                        .getContentValues(childThreadInfo);
                db.update("kb_download_block", contentValues, whereCause, new String[]{childThreadInfo.get_id() + "", childThreadInfo.getParentId() + ""});
            }
        }
    }

    /**
     * 添加线程
     */
    public long addThreadInfo(ChildThreadInfo childThreadInfo) {
        // Returns the new row id from insert, or -1 when there is no database or the insert fails.
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        long result = -1;
        if (db == null) {
            return result;
        }
        synchronized (mModifyLock) {
            ContentValues contentValues = childThreadInfo
                    .getContentValues(childThreadInfo);
            result = db.insert("kb_download_block", null, contentValues);
        }
        return result;
    }

    /**
     * 清除线程信息
     */
    public void clearChildThread(String appId) {
        // Removes every block row for the id, while the file row and the cache are left untouched.
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        if (db != null) {
            synchronized (mModifyLock) {
                db.delete("kb_download_block",
                        "app_id=?", new String[]{appId});
            }
        }
    }

    /**
     * 创建子线程
     */
    public List<ChildThreadInfo> createChildThreads(
            DownloadFileInfo downloadFileInfo) {
        // Builds blocks with divideFile and inserts them all in one transaction. Each new row id
        // is stored on its child through set_id, so updateChildThread can later match the row by
        // _id.
        int i = 0;
        List<ChildThreadInfo> childs = divideFile(downloadFileInfo);
        List<ContentValues> childValues = new ArrayList<ContentValues>();
        for (i = 0; i < childs.size(); i++) {
            ChildThreadInfo ch = childs.get(i);
            childValues.add(ch.getContentValues(ch));
        }

        if (childValues == null || childValues.isEmpty()) {
            return null;
        }
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        if (db == null) {
            // No database gives null, while an exception inside the transaction rolls back the
            // inserts but still returns the children with whatever ids were set before the
            // failure.
            return null;
        }

        synchronized (mModifyLock) {
            try {
                db.beginTransaction();
                for (i = 0; i < childValues.size(); i++) {
                    ContentValues val = childValues.get(i);
                    long id = db.insert("kb_download_block", null, val);
                    childs.get(i).set_id(id);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // other throwables are swallowed, the children are returned anyway
            } finally {
                db.endTransaction();
            }
        }

        return childs;
    }

    /**
     * A single-method callback that maps one resource type string to another.
     * getResourceTypeCallback reads it from the download configuration.
     */
    public interface ResourceTypeCallback {
        String getResourceType(String resourceType);
    }

}
