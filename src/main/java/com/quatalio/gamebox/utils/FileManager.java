/*
 * File helpers: make a directory path, delete a tree depth-first, copy through FileUtil, and hash
 * a file's content to a hex MD5 string.
 */
package com.quatalio.gamebox.utils;

import com.brarano.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileManager {

    public static boolean createDir(String dirPath) {
        File dir = new File(dirPath);
        // True when the path already exists, so repeated calls succeed.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * 删除目录及其中的所有文件
     */
    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
        // Runs after the children are deleted, because File.delete removes a directory only when
        // it is empty.
        dir.delete();
    }

    public static boolean fileChannelCopy(File source, File dest) {
        try {
            return FileUtil.copyFile(source, dest, false);
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException is printed and reported as false.
            return false;
        }
    }

    /**
     * 文件内容的md5，文件不存在或读取失败时为空串
     */
    public static String getFileMD5(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 reads the digest as unsigned, and %032x restores the leading zeros that
            // BigInteger drops, so the result is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
