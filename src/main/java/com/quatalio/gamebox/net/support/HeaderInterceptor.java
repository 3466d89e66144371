/*
 * Passes each OkHttp request on unchanged, except that a request whose address contains "index/"
 * gets a Keep-Alive Connection header added.
 */
package com.quatalio.gamebox.net.support;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        // The test looks at the whole URL string, query included, so index/ anywhere matches;
        // addHeader appends rather than replaces.
        if (request.url().toString().contains("index/")) {
            Request keepAliveRequest = request.newBuilder().addHeader("Connection", "Keep-Alive").build();
            response = chain.proceed(keepAliveRequest);
        } else {
            response = chain.proceed(request);
        }
        return response;
    }
}
