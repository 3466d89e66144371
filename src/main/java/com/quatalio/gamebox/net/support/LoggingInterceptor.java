package com.quatalio.gamebox.net.support;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Hands each request and its response to a Logger: at Level.BODY the method, URL, headers and
 * text body of the request, then the status, time taken, headers and text body of the response.
 * Multipart and other non-text bodies are named by their size only. The response body is read
 * from a copy, so the caller still gets all of it.
 */
public final class LoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        /** Nothing is logged. */
        NONE,
        /** Request and response lines, headers and text bodies. */
        BODY
    }

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;
    /**
     * Volatile, so a level set on one thread is seen by the next request on another.
     */
    private volatile Level level = Level.NONE;

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        logger.log("--> " + request.method() + " " + request.url());
        logger.log(request.headers().toString());
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            if (isText(requestBody.contentType())) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                logger.log(buffer.readString(charsetOf(requestBody.contentType())));
            } else {
                // contentLength is -1 when unknown, and that is printed as is.
                logger.log("(" + requestBody.contentLength() + "-byte body)");
            }
        }
        logger.log("--> END " + request.method());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e);
            // Rethrown after logging, so the caller sees the same failure.
            throw e;
        }
        // Nanoseconds to whole milliseconds, rounded down: 250400000 ns gives 250 ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;

        // response.request() is the request that produced this response, which may differ from the
        // one sent, e.g. after a redirect.
        logger.log("<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + tookMs + "ms)");
        logger.log(response.headers().toString());
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            if (isText(responseBody.contentType())) {
                BufferedSource source = responseBody.source();
                // Buffers the whole body in memory, however large, so the full text can be logged
                // before the caller reads it.
                source.request(Long.MAX_VALUE);
                logger.log(source.buffer().clone().readString(charsetOf(responseBody.contentType())));
            } else {
                logger.log("(" + responseBody.contentLength() + "-byte body)");
            }
        }
        logger.log("<-- END HTTP");
        return response;
    }

    /**
     * A null type counts as non-text. "application/json; charset=utf-8" counts by its subtype,
     * "text/html" by its type.
     */
    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        return "text".equals(type.type()) || type.subtype().contains("json")
                || type.subtype().contains("x-www-form-urlencoded");
    }

    private static Charset charsetOf(MediaType type) {
        // UTF-8 when the type names no charset.
        return type.charset(UTF8);
    }
}
