/*
 * File helpers for creating a file's parent directories and for copying one file over another
 * through NIO channels.
 */
package com.brarano.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtil {

    /**
     * 创建文件所在的目录，目录已存在或创建成功返回true
     */
    public static boolean createFileParentDir(String filePath) {
        File parent = new File(filePath).getParentFile();
        // A bare name such as 'a.apk' has no parent and counts as success. mkdirs creates every
        // missing level.
        return parent == null || parent.exists() || parent.mkdirs();
    }

    /**
     * 复制文件，目标文件已存在时被覆盖
     *
     * @param deleteSource 复制成功后是否删除源文件
     */
    public static boolean copyFile(File source, File dest, boolean deleteSource) throws IOException {
        createFileParentDir(dest.getAbsolutePath());
        FileChannel in = null;
        FileChannel out = null;
        try {
            in = new FileInputStream(source).getChannel();
            // FileOutputStream truncates an existing dest before any bytes arrive.
            out = new FileOutputStream(dest).getChannel();
            long size = in.size();
            long position = 0;
            // transferTo may move fewer bytes than asked, so the loop advances position by each
            // call's count until size is reached. An empty source copies nothing and leaves dest
            // empty.
            while (position < size) {
                position += in.transferTo(position, size - position, out);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
        // Reached only after both channels closed without an exception.
        if (deleteSource) {
            source.delete();
        }
        return true;
    }
}
