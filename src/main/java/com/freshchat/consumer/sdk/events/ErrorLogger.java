/*
 * Writes a throwable's message and stack trace to the Android error log under one tag.
 */
package com.freshchat.consumer.sdk.events;

import android.util.Log;

public class ErrorLogger {

    private static final String TAG = "ChatSdk";

    public static void log(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }
}
