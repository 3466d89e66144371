/*
 * Writes one block of downloaded data from a stream into a local file at a given offset, reporting
 * progress to an optional OnFileSaveListener. saveData opens the file in read-write mode, seeks to
 * the block's start, and copies 4 KB chunks until the stream ends, stop() is called, the end
 * offset is passed or the cached record marks a changed path. Every outcome, including exceptions,
 * ends in a single onSaveDataEnd call from the finally block, and isStopped then reports true.
 */
package com.brarano.manager;

import com.brarano.cacher.DownloadCacher;
import com.brarano.listener.Save;
import com.brarano.listener.Stoppable;
import com.brarano.utils.FileUtil;
import com.brarano.utils.MyLog;
import com.brarano.utils.URLChangeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 保存数据
 */

public class FileSaver implements Save, Stoppable {
    private static final int BUFFER_SIZE_WRITE_TO_FILE = 1024 * 4;
    private int mBufferSizeWriteToFile = BUFFER_SIZE_WRITE_TO_FILE;
    /**
     * Absolute file offset where this block ends; writing stops once a chunk crosses it, and the
     * save counts as complete only if the file pointer reaches it.
     */
    private long mEndPos;
    private boolean mIsStopped;
    private OnFileSaveListener mOnFileSaveListener;
    private String saveFilePath;
    private long mBlockSize;
    private DownloadCacher mDownloadCacher;
    private String id;
    /**
     * Guards notifyEnd so onSaveDataEnd fires at most once per instance.
     */
    private boolean mIsNotifyEnd;

    public FileSaver(String saveFilePath, long blockSize, long endPos, DownloadCacher downloadCacher, String id) {
        mBlockSize = blockSize;
        this.saveFilePath = saveFilePath;

        mEndPos = endPos;
        mIsStopped = false;
        mIsNotifyEnd = false;
        mDownloadCacher = downloadCacher;
        this.id = id;

    }

    /**
     * Callbacks run on the saving thread: onSaveDataStart once after the file is opened and
     * positioned, onSavingData after each chunk write, onSaveDataEnd once at the end.
     */
    public interface OnFileSaveListener {
        void onSaveDataStart();

        void onSavingData(int needNotifySize, long needHandleSize);

        void onSaveDataEnd(int increaseSize, boolean isCompleted, Exception e);
    }

    public void setOnFileSaveListener(OnFileSaveListener onFileSaveListener) {
        mOnFileSaveListener = onFileSaveListener;
    }

    @Override
    public void saveData(InputStream inputStream, long startPosInTotal) throws Exception {
        MyLog.e("下载：","开始往本地保存文件信息");
        RandomAccessFile randomAccessFile = null;
        byte[] buffer = new byte[mBufferSizeWriteToFile];
        boolean isNormalComplete = false;
        Exception exception = null;
        try {
            FileUtil.createFileParentDir(saveFilePath);
            MyLog.e("下载：","临时下载文件路径: " + saveFilePath);
            File file = new File(saveFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            MyLog.e("下载：","文件是否存在: " + file.exists());
            // This estimate is read once and passed unchanged with every onSavingData call.
            long allNeedHandleSize = inputStream.available();
            randomAccessFile = new RandomAccessFile(file,"rw");
            // Seeking lets several blocks of one download write into the same file at their own
            // offsets.
            randomAccessFile.seek(startPosInTotal);
            notifyStart();
            boolean isReachEndPos = false;
            while (!mIsStopped) {
                int readSize = inputStream.read(buffer, 0, mBufferSizeWriteToFile);
                // 读完或下载地址已变更时停止写入
                if (readSize == -1 || mDownloadCacher.getDownloadFile(id).getIsChangePath() != 0) {
                    break;
                }
                // Checked before every chunk, so deleting the file mid-download aborts with an
                // exception reported as a failed save.
                if (!file.exists()){
                  throw new IllegalArgumentException("文件被删除！");
                }else {
                    // With the pointer at 9000, a 4096-byte read and mEndPos 12000, 13096 - 12000
                    // > 0, so the whole chunk is written and the loop then stops.
                    if ((randomAccessFile.getFilePointer() + readSize) - mEndPos > 0) {
                        isReachEndPos = true;
                    }
                    randomAccessFile.write(buffer, 0, readSize);
                    notifySaving(readSize, allNeedHandleSize);
                    if (isReachEndPos) {
                        break;
                    }
                }
            }

            isNormalComplete = randomAccessFile.getFilePointer() >= mEndPos;
            // Only value 1 deletes the cached record and raises URLChangeException; other nonzero
            // values just end the loop.
            if (mDownloadCacher.getDownloadFile(id).getIsChangePath()==1){
                mDownloadCacher.deleteDownloadFile(mDownloadCacher.getDownloadFile(id));
                throw new URLChangeException();
            }
        } catch (Exception e) {
            isNormalComplete = false;
            exception = e;
            e.printStackTrace();
        } finally {
            if (null != randomAccessFile) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Passes 0 as the size, since chunk sizes were already reported through onSavingData.
            notifyEnd(0, isNormalComplete, exception);
            mIsStopped = true;
        }

    }

    private void notifyStart() {
        if (null != mOnFileSaveListener) {
            mOnFileSaveListener.onSaveDataStart();
        }
    }

    private boolean notifySaving(int needNotifySize, long needHandleSize) {
        boolean isNeedNotify = false;
        if (null != mOnFileSaveListener) {
            mOnFileSaveListener.onSavingData(needNotifySize, needHandleSize);
            isNeedNotify = true;
        }
        return isNeedNotify;
    }

    private void notifyEnd(int needNotifySize, boolean isCompleted, Exception e) {
        if (!mIsNotifyEnd) {
            if (null != mOnFileSaveListener) {
                mOnFileSaveListener.onSaveDataEnd(needNotifySize, isCompleted, e);
            }
            mIsNotifyEnd = true;
        }
    }

    @Override
    public void stop() {
        mIsStopped = true;
    }

    @Override
    public boolean isStopped() {
        return mIsStopped;
    }

}
