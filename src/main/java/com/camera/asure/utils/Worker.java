package com.camera.asure.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs work on one background thread (one shot after another) and hands results to the main
 * thread.
 */
public class Worker {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "asure-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void postWorker(Runnable runnable) {
        WORKER.execute(runnable);
    }

    public static void postMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
