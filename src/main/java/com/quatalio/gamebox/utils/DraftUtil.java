/*
 * Saves or updates a draft on a background thread and stores the record with LitePal. Local images
 * are copied into a folder under DRAFT_PATH named after the draft's timestamp. Callers set the
 * task up with saveDraft or updateDraft and then execute it. doInBackground updates a row when an
 * old timestamp was given and inserts one otherwise, and onPostExecute calls the callback on the
 * main thread. savePic rewrites image references to point at the copies. Static helpers list
 * drafts and delete them together with their folders.
 */
package com.quatalio.gamebox.utils;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quatalio.gamebox.bean.DraftData;
import com.quatalio.gamebox.bean.ImgParcel;
import com.quatalio.gamebox.constant.Contants;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 草稿保存
 */
public class DraftUtil extends AsyncTask<Void, Void, Boolean> {

    private OnPostExecuteCallBack callBack;
    /**
     * Left null by saveDraft, which makes doInBackground insert a new row instead of updating one.
     */
    private String oldTimestamp;
    private DraftData draftData;
    private static int maxPicCount = 9;

    public interface OnPostExecuteCallBack {
        void onFinish();
    }

    //修改草稿内容
    public DraftUtil updateDraft(String oldTimestamp, DraftData draftData, OnPostExecuteCallBack callBack) {
        // This only stores the arguments and returns this, so execute can be chained. Nothing runs
        // until the task executes.
        this.callBack = callBack;
        this.oldTimestamp = oldTimestamp;
        this.draftData = draftData;
        return this;
    }

    //保存草稿
    public DraftUtil saveDraft(DraftData draftData, OnPostExecuteCallBack callBack) {
        this.callBack = callBack;
        this.draftData = draftData;
        return this;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // An empty or null old timestamp means a new draft: images are copied and the record is
        // inserted with save(). Otherwise the row with the old timestamp is rewritten. The result
        // is true in both branches.
        if (TextUtils.isEmpty(oldTimestamp)) {
            savePic(draftData).save();
        } else {
            updateDraft(oldTimestamp, draftData);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);
        // The callback is optional, so a null one simply means no notification.
        if (callBack != null)
            callBack.onFinish();
    }

    /**
     * 清空草稿
     */
    public static void delAllDraft() {
        // Deletes the whole draft directory and every DraftData row.
        FileManager.deleteDir(new File(Contants.DRAFT_PATH));
        DataSupport.deleteAll(DraftData.class);
    }

    /**
     * 删除草稿
     */
    public static void delDraft(String timestamp) {
        try {
            // Both the folder and the rows with this timestamp are removed. Any exception is
            // printed and swallowed, so the caller carries on.
            String folderName = Contants.DRAFT_PATH + "/" + timestamp;
            FileManager.deleteDir(new File(folderName));
            DataSupport.deleteAll(DraftData.class, "timestamp = ?", timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复草稿
     */
    public static List<DraftData> getAllDrafts() {
        // Returns the newest drafts first. A null result becomes an empty list, so callers can
        // iterate without a null check.
        List<DraftData> draftDatas = DataSupport.order("timestamp desc").find(DraftData.class);
        if (draftDatas == null) return new ArrayList<>();
        else return draftDatas;
    }

    /**
     * 更新草稿
     */
    private void updateDraft(String oldTimestamp, DraftData data) {
        String folderName = Contants.DRAFT_PATH + "/" + oldTimestamp;
        DraftData draftData = savePic(data);

        // When the draft's timestamp has changed, the old folder is deleted only after savePic has
        // copied its images into the new one. Deleting it first would remove files the copy reads
        // from.
        String folderNameNew = Contants.DRAFT_PATH + "/" + draftData.getTimestamp();
        if (!folderNameNew.equals(folderName))
            FileManager.deleteDir(new File(folderName));
        // Only these seven columns are written, on the row that matches the old timestamp, so the
        // same row takes on the new timestamp.
        ContentValues values = new ContentValues();
        values.put("timestamp", draftData.getTimestamp());
        values.put("type", draftData.getType());
        values.put("content", draftData.getContent());
        values.put("title", draftData.getTitle());
        values.put("date", draftData.getDate());
        values.put("picJson", draftData.getPicJson());
        values.put("forumId", draftData.getForumId());
        DataSupport.updateAll(DraftData.class, values, "timestamp = ?", String.valueOf(oldTimestamp));
    }

    private DraftData savePic(DraftData draftData) {
        String folderNameNew = Contants.DRAFT_PATH + "/" + draftData.getTimestamp();
        // Post drafts keep their images in a map from original path to stored path; all other
        // types keep a list of ImgParcel.
        if (draftData.getType() == DraftData.typePost) {
            LinkedHashMap<String, String> draftPicsPath = new LinkedHashMap<>();
            if (!draftData.getPicMap().isEmpty()) {
                FileManager.createDir(folderNameNew);
                int i = 0;
                for (Map.Entry<String, String> entry : draftData.getPicMap().entrySet()) {

                    String oldFileName = entry.getKey();
                    // Paths starting with "http" are kept as they are. Local files are copied to
                    // <folder>/<index>.png, and the index counts every entry, remote ones
                    // included. For example, a remote entry followed by a local one stores the
                    // local file as 1.png.
                    if (entry.getValue().startsWith("http")) {
                        draftPicsPath.put(oldFileName, entry.getValue());
                    } else {
                        String newFileName = folderNameNew + "/" + i + ".png";
                        // If the source already has the same MD5 as the target file, no copy is
                        // made and the original path is kept. If the copy fails, the entry is left
                        // out of the map.
                        if (!FileManager.getFileMD5(oldFileName).equals(FileManager.getFileMD5(newFileName))) {
                            if (FileManager.fileChannelCopy(new File(oldFileName), new File(newFileName)))
                                draftPicsPath.put(oldFileName, newFileName);
                        } else draftPicsPath.put(oldFileName, oldFileName);
                    }
                    i++;
                }
            }

            // The draft's image list is replaced by the map built above, so any image whose copy
            // failed drops out of the draft.
            draftData.setPicList(draftPicsPath);

            // 修改帖子内容中图片路径
            if (!TextUtils.isEmpty(draftData.getContent()) && !draftPicsPath.isEmpty()) {
                for (Map.Entry<String, String> entry : draftPicsPath.entrySet()) {
                    draftData.setContent(draftData.getContent().replace(entry.getKey(), entry.getValue()));
                }
            }
        } else {
            // The same copy rules apply to other draft types, but the result is an ordered list of
            // ImgParcel. An image whose copy fails is dropped from the list.
            ArrayList<ImgParcel> draftPicsPath = new ArrayList<>();
            if (!draftData.getPicList().isEmpty()) {
                FileManager.createDir(folderNameNew);
                for (int i = 0; i < draftData.getPicList().size(); i++) {
                    String oldFileName = ((ImgParcel) draftData.getPicList().get(i)).getImg();
                    if (oldFileName.startsWith("http")) {
                        ImgParcel temp = new ImgParcel();
                        temp.setImg(oldFileName);
                        draftPicsPath.add(temp);

                    } else {
                        String newFileName = folderNameNew + "/" + i + ".png";

                        if (!FileManager.getFileMD5(oldFileName).equals(FileManager.getFileMD5(newFileName))) {
                            if (FileManager.fileChannelCopy(new File(oldFileName), new File(newFileName))) {
                                ImgParcel temp = new ImgParcel();
                                temp.setImg(newFileName);
                                draftPicsPath.add(temp);
                            }
                        } else {
                            ImgParcel temp = new ImgParcel();
                            temp.setImg(oldFileName);
                            draftPicsPath.add(temp);
                        }
                    }

                }
            }
            draftData.setPicList(draftPicsPath);
        }
        return draftData;
    }
}
