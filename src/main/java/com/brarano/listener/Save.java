package com.brarano.listener;

import java.io.InputStream;

/**
 * Writes a download stream to storage; startPos is the file offset at which writing begins.
 */
public interface Save {
    void saveData(InputStream inputStream, long startPos) throws Exception;
}
