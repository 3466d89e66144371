/*
 * Stores and reads two local tables through a ContentResolver: download records keyed by apkid and
 * gift records keyed by gift_id. Callers get the shared instance from getInstance, which must run
 * before any other method because the resolver is a static field set only there. Download rows
 * hold the app's id, name, icon, download url, package name and a state string. insertDownData and
 * updateDownInfo write them, and the query methods rebuild AppDetailInfo objects without the
 * state, with queryDowningDate keeping only state "1". Gift rows are written once by
 * insertGiftData and read back into GiftInfo objects by queryGift and queryGiftDate.
 */
package com.quatalio.gamebox.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quatalio.gamebox.GameBoxApplication;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.GiftInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 *
 */
public class DBOperate {

    /**
     * Reassigned from the application on every getInstance call; insertGiftData takes its query
     * resolver from here rather than from the cached contentResolver.
     */
    private static Context context;

    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static DBOperate instance = null;
    public static final String TAG = "DBOperate";

    /**
     * Set once, when getInstance first builds the instance, and used by every other method; it
     * stays null until then, so no method here works before getInstance has run.
     */
    private static ContentResolver contentResolver;

    /**
     * Lock held while the instance and its resolver are first created.
     */
    private static final Object syncObj = new Object();

    /**
     * Refreshes context on every call, then builds the instance and fetches the resolver only
     * while instance is still null; later calls return the same object.
     */
    public static DBOperate getInstance() {
        context = GameBoxApplication.getInstance();
        if (instance == null) {
            synchronized (syncObj) {
                instance = new DBOperate();
                contentResolver = context.getContentResolver();
            }
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * 描述：插入下载记录，已存在时更新为下载中状态.
     */
    public void insertDownData(AppDetailInfo mAppDetailInfo) {

        // Looks for a row with the same apkid, turning the id into text with + "" so it matches
        // how the insert below and updateDownInfo store it.
        Cursor cursor = contentResolver.query(
                CustomeTables.DOWNLOADMAGAGER_Table.CONTENT_URI,
                null, "apkid=?",
                new String[]{mAppDetailInfo.getId() + ""},
                null);

        // No matching row, so a new one is inserted with state "1". Any null getter result is
        // stored as the text "null" because of the + "" concatenation.
        if (null != cursor && cursor.getCount() <= 0) {

            ContentValues values = new ContentValues();
            values.put("apkid", mAppDetailInfo.getId() + "");
            values.put("apkname", mAppDetailInfo.getGame_name() + "");
            values.put("apkicon", mAppDetailInfo.getGame_icon() + "");
            values.put("downloadurl", mAppDetailInfo.getDownload_address() + "");
            values.put("packagename", mAppDetailInfo.getPackage_name() + "");
            values.put("state", "1");
            contentResolver.insert(CustomeTables.DOWNLOADMAGAGER_Table.CONTENT_URI, values);
        } else {
            // A row with this apkid already exists, so it is rewritten with the current fields and
            // state "1" instead of adding a second row for the same id.
            updateDownInfo(mAppDetailInfo, "1");
        }
        cursor.close();

    }


    /**
     * 描述：按下载地址查询下载记录.
     */
    public AppDetailInfo queryInfoByUrl(String downloadUrl) {
        // Matches the exact downloadurl text; a null argument is sent as the string "null" because
        // of the + "".
        Cursor cursor = contentResolver.query(
                CustomeTables.DOWNLOADMAGAGER_Table.CONTENT_URI,
                null, "downloadurl=?",
                new String[]{downloadUrl + ""},
                null);
        AppDetailInfo mAppDetailInfo = null;
        // An empty cursor skips the loop and leaves the result null.
        if (null != cursor && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                // Each pass replaces mAppDetailInfo, so when several rows match, the last one read
                // is returned. The state column is never copied into the object.
                do {
                    mAppDetailInfo = new AppDetailInfo();
                    int idColumn = cursor.getColumnIndex("apkid");
                    int nameColumn = cursor.getColumnIndex("apkname");
                    int iconColumn = cursor.getColumnIndex("apkicon");
                    int urlColume = cursor.getColumnIndex("downloadurl");
                    int packageColume = cursor.getColumnIndex("packagename");
                    mAppDetailInfo.setId(cursor.getString(idColumn));
                    mAppDetailInfo.setGame_name(cursor.getString(nameColumn));
                    mAppDetailInfo.setGame_icon(cursor.getString(iconColumn));
                    mAppDetailInfo.setDownload_address(cursor.getString(urlColume));
                    mAppDetailInfo.setPackage_name(cursor.getString(packageColume));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            cursor.close();
        }

        // Null when no row matched.
        return mAppDetailInfo;
    }

    /**
     * 描述：按包名查询下载记录.
     */
    public AppDetailInfo queryInfoByPag(String packagename) {
        // Same lookup as queryInfoByUrl but on packagename; when one package has several rows, the
        // last row read wins.
        Cursor cursor = contentResolver.query(
                CustomeTables.DOWNLOADMAGAGER_Table.CONTENT_URI,
                null, "packagename=?",
                new String[]{packagename + ""},
                null);
        AppDetailInfo mAppDetailInfo = null;
        if (null != cursor && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    mAppDetailInfo = new AppDetailInfo();
                    int idColumn = cursor.getColumnIndex("apkid");
                    int nameColumn = cursor.getColumnIndex("apkname");
                    int iconColumn = cursor.getColumnIndex("apkicon");
                    int urlColume = cursor.getColumnIndex("downloadurl");
                    int packageColume = cursor.getColumnIndex("packagename");
                    mAppDetailInfo.setId(cursor.getString(idColumn));
                    mAppDetailInfo.setGame_name(cursor.getString(nameColumn));
                    mAppDetailInfo.setGame_icon(cursor.getString(iconColumn));
                    mAppDetailInfo.setDownload_address(cursor.getString(urlColume));
                    mAppDetailInfo.setPackage_name(cursor.getString(packageColume));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            cursor.close();
        }

        return mAppDetailInfo;
    }


    /**
     * 描述：按应用 id 查询下载记录.
     */
    public AppDetailInfo queryInfoById(int id) {
        // The int id is turned into text, so 42 becomes "42", to match apkid as stored by
        // insertDownData.
        Cursor cursor = contentResolver.query(
                CustomeTables.DOWNLOADMAGAGER_Table.CONTENT_URI,
                null, "apkid=?",
                new String[]{id + ""},
                null);
        AppDetailInfo mAppDetailInfo = null;
        if (null != cursor && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    mAppDetailInfo = new AppDetailInfo();
                    int idColumn = cursor.getColumnIndex("apkid");
                    int nameColumn = cursor.getColumnIndex("apkname");
                    int iconColumn = cursor.getColumnIndex("apkicon");
                    int urlColume = cursor.getColumnIndex("downloadurl");
                    int packageColume = cursor.getColumnIndex("packagename");
                    mAppDetailInfo.setId(cursor.getString(idColumn));
                    mAppDetailInfo.setGame_name(cursor.getString(nameColumn));
                    mAppDetailInfo.setGame_icon(cursor.getString(iconColumn));
                    mAppDetailInfo.setDownload_address(cursor.getString(urlColume));
                    mAppDetailInfo.setPackage_name(cursor.getString(packageColume));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            cursor.close();
        }

        // Null when no row has that apkid; otherwise the values of the last matching row.
        return mAppDetailInfo;
    }

    /**
     * 描述：查询出所有下载过的数据
     */
    public List<AppDetailInfo> queryAllDownDate() {
        List<AppDetailInfo> appInfos = new ArrayList<AppDetailInfo>();
        // No selection is given, so every download row is returned whatever its state; no sort
        // order is passed either.
        Cursor cursor = contentResolver.query(
                CustomeTables.DOWNLOADMAGAGER_Table.CONTENT_URI,
                null, null, null, null);

        if (null != cursor && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    AppDetailInfo mAppDetailInfo = new AppDetailInfo();
                    int idColumn = cursor.getColumnIndex("apkid");
                    int nameColumn = cursor.getColumnIndex("apkname");
                    int iconColumn = cursor.getColumnIndex("apkicon");
                    int urlColume = cursor.getColumnIndex("downloadurl");
                    int packageColume = cursor.getColumnIndex("packagename");
                    mAppDetailInfo.setId(cursor.getString(idColumn));
                    mAppDetailInfo.setGame_name(cursor.getString(nameColumn));
                    mAppDetailInfo.setGame_icon(cursor.getString(iconColumn));
                    mAppDetailInfo.setDownload_address(cursor.getString(urlColume));
                    mAppDetailInfo.setPackage_name(cursor.getString(packageColume));
                    // A fresh object per row keeps the list entries independent of each other.
                    appInfos.add(mAppDetailInfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            cursor.close();
        }

        // Empty, not null, when the table has no rows, since the list is created before the query
        // runs.
        return appInfos;
    }


    /**
     * 描述：查询出所有正在下载的数据
     */
    public List<AppDetailInfo> queryDowningDate() {
        List<AppDetailInfo> appInfos = new ArrayList<AppDetailInfo>();
        // Only rows whose state is exactly "1" are returned. A null cursor gives an empty list
        // here because the else branch skips it.
        Cursor cursor = contentResolver.query(
                CustomeTables.DOWNLOADMAGAGER_Table.CONTENT_URI,
                null, "state=?", new String[]{"1"}, null);
        if (null != cursor && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    AppDetailInfo mAppDetailInfo = new AppDetailInfo();
                    int idColumn = cursor.getColumnIndex("apkid");
                    int nameColumn = cursor.getColumnIndex("apkname");
                    int iconColumn = cursor.getColumnIndex("apkicon");
                    int urlColume = cursor.getColumnIndex("downloadurl");
                    int packageColume = cursor.getColumnIndex("packagename");
                    mAppDetailInfo.setId(cursor.getString(idColumn));
                    mAppDetailInfo.setGame_name(cursor.getString(nameColumn));
                    mAppDetailInfo.setGame_icon(cursor.getString(iconColumn));
                    mAppDetailInfo.setDownload_address(cursor.getString(urlColume));
                    mAppDetailInfo.setPackage_name(cursor.getString(packageColume));
                    appInfos.add(mAppDetailInfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else if (null != cursor) {
            cursor.close();
        }


        return appInfos;
    }


    /**
     * 描述：更新下载记录及其状态.
     */
    public void updateDownInfo(AppDetailInfo mAppDetailInfo, String state) {
        // Writes all five columns plus the given state, so the stored row ends up mirroring
        // mAppDetailInfo.
        ContentValues values = new ContentValues();
        values.put("apkid", mAppDetailInfo.getId() + "");
        values.put("apkname", mAppDetailInfo.getGame_name() + "");
        values.put("apkicon", mAppDetailInfo.getGame_icon() + "");
        values.put("downloadurl", mAppDetailInfo.getDownload_address() + "");
        values.put("packagename", mAppDetailInfo.getPackage_name() + "");
        values.put("state", state);

        // Only rows whose apkid equals the record's id change, and if none exists nothing is
        // inserted. For example, passing state "2" drops the row from queryDowningDate, which
        // selects state "1", while queryAllDownDate still lists it.
        contentResolver.update(CustomeTables.DOWNLOADMAGAGER_Table.CONTENT_URI, values, "apkid=?",
                new String[]{mAppDetailInfo.getId() + ""});

    }

    /**
     * Adds a gift row only when none with the same gift_id is stored. An existing row is left
     * untouched, unlike insertDownData, which rewrites its match.
     */
    public void insertGiftData(GiftInfo gift) {
        // This query goes through context's resolver, while the insert below uses the cached
        // contentResolver.
        Cursor cursor = context.getContentResolver().query(CustomeTables.GiftInfo_Table.CONTENT_URI,
                null, "gift_id=?", new String[]{gift.getId() + ""},
                null);
        if (null != cursor) {
            if (cursor.getCount() <= 0) {
                ContentValues values = new ContentValues();
                // Each null field is left out of the values instead of being written, so that
                // column gets no value from this insert.
                if (gift.getId() != null) {
                    values.put("gift_id", gift.getId());
                }

                if (gift.getGame_icon() != null) {
                    values.put("gameIcon", gift.getGame_icon());
                }
                if (gift.getGame_name() != null) {
                    values.put("gameName", gift.getGame_name());
                }
                if (gift.getGiftbag_name() != null) {
                    values.put("giftname", gift.getGiftbag_name());
                }
                if (gift.getStarttime() != null) {
                    values.put("startTime", gift.getStarttime());
                }
                if (gift.getEndtime() != null) {
                    values.put("endTime", gift.getEndtime());
                }
                if (gift.getUsed() != null) {
                    // The used count goes into a column named numner, which queryGift and
                    // queryGiftDate read back with the same spelling.
                    values.put("numner", gift.getUsed());
                }
                if (gift.getIntro() != null) {
                    values.put("intro", gift.getIntro());
                }
                if (gift.getUse_way() != null) {
                    values.put("useIntro", gift.getUse_way());
                }
                if (gift.getKey() != null) {
                    values.put("key", gift.getKey());
                }
                // Runs only when the lookup found no row with this gift_id.
                contentResolver.insert(CustomeTables.GiftInfo_Table.CONTENT_URI, values);
            }
        }
        cursor.close();

    }

    /**
     * 描述：按礼包 id 查询礼包.
     */
    public GiftInfo queryGift(String giftId) {
        // Only the first matching row is read. The cursor is closed whether or not a row is
        // found.
        Cursor cursor = contentResolver.query(
                CustomeTables.GiftInfo_Table.CONTENT_URI,
                null, "gift_id=?",
                new String[]{giftId + ""},
                null);
        // Stays null when the cursor is null or holds no rows.
        GiftInfo gift = null;
        if (null != cursor && cursor.getCount() != 0) {
            cursor.moveToFirst();
            gift = new GiftInfo();
            int idColumn = cursor.getColumnIndex("gift_id");
            int iconColumn = cursor.getColumnIndex("gameIcon");
            int nameColumn = cursor.getColumnIndex("gameName");
            int giftNameColumn = cursor.getColumnIndex("giftname");
            int startTimeColumn = cursor.getColumnIndex("startTime");
            int endTimeColumn = cursor.getColumnIndex("endTime");
            int usedColumn = cursor.getColumnIndex("numner");
            int introColumn = cursor.getColumnIndex("intro");
            int useIntroColumn = cursor.getColumnIndex("useIntro");
            int keyColumn = cursor.getColumnIndex("key");

            // These column names must match the ones insertGiftData writes, including numner and
            // key, or the fields read back wrong.
            gift.setId(cursor.getString(idColumn));
            gift.setGame_icon(cursor.getString(iconColumn));
            gift.setGame_name(cursor.getString(nameColumn));
            gift.setGiftbag_name(cursor.getString(giftNameColumn));
            gift.setStarttime(cursor.getString(startTimeColumn));
            gift.setEndtime(cursor.getString(endTimeColumn));
            gift.setUsed(cursor.getString(usedColumn));
            gift.setIntro(cursor.getString(introColumn));
            gift.setUse_way(cursor.getString(useIntroColumn));
            gift.setKey(cursor.getString(keyColumn));
            cursor.close();

        } else if (null != cursor) {
            cursor.close();
        }
        return gift;
    }

    /**
     * 描述：查询出所有礼包数据
     */
    public List<GiftInfo> queryGiftDate() {
        // Builds one new GiftInfo per stored row, or returns an empty list when the table has
        // none.
        List<GiftInfo> giftInfos = new ArrayList<GiftInfo>();
        Cursor cursor = contentResolver.query(
                CustomeTables.GiftInfo_Table.CONTENT_URI,
                null, null, null, null);

        if (null != cursor && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    GiftInfo gift = new GiftInfo();
                    int idColumn = cursor.getColumnIndex("gift_id");
                    int iconColumn = cursor.getColumnIndex("gameIcon");
                    int nameColumn = cursor.getColumnIndex("gameName");
                    int giftNameColumn = cursor.getColumnIndex("giftname");
                    int startTimeColumn = cursor.getColumnIndex("startTime");
                    int endTimeColumn = cursor.getColumnIndex("endTime");
                    int usedColumn = cursor.getColumnIndex("numner");
                    int introColumn = cursor.getColumnIndex("intro");
                    int useIntroColumn = cursor.getColumnIndex("useIntro");
                    int keyColumn = cursor.getColumnIndex("key");
                    gift.setId(cursor.getString(idColumn));
                    gift.setGame_icon(cursor.getString(iconColumn));
                    gift.setGame_name(cursor.getString(nameColumn));
                    gift.setGiftbag_name(cursor.getString(giftNameColumn));
                    gift.setStarttime(cursor.getString(startTimeColumn));
                    gift.setEndtime(cursor.getString(endTimeColumn));
                    gift.setUsed(cursor.getString(usedColumn));
                    gift.setIntro(cursor.getString(introColumn));
                    gift.setUse_way(cursor.getString(useIntroColumn));
                    gift.setKey(cursor.getString(keyColumn));
                    giftInfos.add(gift);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            cursor.close();
        }


        return giftInfos;
    }

    /**
     * Removes every download row whose apkid equals id; if no row matches, nothing is deleted.
     */
    public void deleteDownDataById(String id) {

        String where = "apkid=?";

        String[] whereValue = {id};

        contentResolver.delete(CustomeTables.DOWNLOADMAGAGER_Table.CONTENT_URI, where, whereValue);
    }

    /**
     * Matches on gift_id and removes every gift row with that id.
     */
    public void deleteGiftDataByTime(String id) {

        String where = "gift_id=?";

        String[] whereValue = {id};

        contentResolver.delete(CustomeTables.GiftInfo_Table.CONTENT_URI, where, whereValue);
    }
}
