/*
 * Writes each OkHttp logging line to Android's log at info level, tagged okhttp and prefixed "http
 * : ".
 */
package com.quatalio.gamebox.net.support;

import android.util.Log;

public class  Logger implements LoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        Log.i("okhttp", "http : " + message);
    }
}
