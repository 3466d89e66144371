/*
 * Deletes a path by handing a File for it to FileManager.deleteDir.
 */
package com.quatalio.gamebox.utils;

import java.io.File;

/**
 * SD卡文件操作
 */
public class SDCardUtils {

    /**
     * 删除目录及其中的所有文件
     */
    public static void deleteDirectory(String path) {
        FileManager.deleteDir(new File(path));
    }
}
