/*
 * Sends OkHttp log messages to logcat at debug level under a fixed tag, splitting long messages
 * first.
 */
package com.talvabex.shared.log;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * A simple {@link HttpLoggingInterceptor.Logger} implementation for use on the Android platform.
 */
public class AndroidLogger implements HttpLoggingInterceptor.Logger {

    private static final int LOG_CHUNK_SIZE = 4000;
    private final String tag;

    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(String message) {
        int messageLength = message.length();
        // Each Log.d call gets at most 4000 characters. A 9000-character message becomes chunks
        // 0–4000, 4000–8000 and 8000–9000, and an empty message logs nothing. Carriage returns are
        // stripped from each chunk.
        for (int start = 0; start < messageLength; start += LOG_CHUNK_SIZE) {
            int max = Math.min(messageLength, start + LOG_CHUNK_SIZE);
            logChunk(message.substring(start, max).replaceAll("\r", ""));
        }
    }

    public void logChunk(String chunkedMessage) {
        Log.d(getTag(), chunkedMessage);
    }

    public String getTag() {
        return tag;
    }
}
