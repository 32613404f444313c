/*
 * Thin wrappers over android.util.Log that write debug, info, warning and error messages under one
 * fixed tag. Each level has a form with and without a Throwable whose stack trace is logged.
 */
package com.lordetia.star.note.android.util;

import android.util.Log;

/**
 * Log输出类。
 */
public class LogUtil {

    /**
     * Every message from this class shares this tag, so changing it changes how app logs are
     * filtered in logcat.
     */
    private static final String TAG = "star-cook";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg, Throwable e) {
        Log.d(TAG, msg, e);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String msg, Throwable e) {
        Log.i(TAG, msg, e);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String msg, Throwable e) {
        Log.w(TAG, msg, e);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
