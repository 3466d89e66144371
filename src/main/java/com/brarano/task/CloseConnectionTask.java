/*
 * Releases a download connection: closes the stream first, then disconnects, skipping whichever is
 * null. A failed close is only logged, and the disconnect still runs.
 */
package com.brarano.task;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 关闭输入流并断开连接
 */
public class CloseConnectionTask implements Runnable {

    private HttpURLConnection mConnection;
    private InputStream mInputStream;

    public CloseConnectionTask(HttpURLConnection connection, InputStream inputStream) {
        mConnection = connection;
        mInputStream = inputStream;
    }

    @Override
    public void run() {
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mConnection != null) {
            mConnection.disconnect();
        }
    }
}
