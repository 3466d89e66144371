package com.brarano.listener;

import java.io.InputStream;

/**
 * Writes a download stream to storage; fileLength is the expected length of that stream.
 */
public interface Save {
    void saveData(InputStream inputStream, long fileLength) throws Exception;
}
