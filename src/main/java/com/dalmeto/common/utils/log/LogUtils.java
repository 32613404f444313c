package com.dalmeto.common.utils.log;

import android.util.Log;

/**
 * Log output of the shared helpers, all under one tag.
 */
public class LogUtils {

    private static final String TAG = "dalmeto";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    /**
     * Logs a long text in pieces of at most size characters, since one log line is cut short.
     */
    public static void showLargeLog(String msg, int size) {
        for (int i = 0; i < msg.length(); i += size) {
            Log.e(TAG, msg.substring(i, Math.min(msg.length(), i + size)));
        }
    }
}
