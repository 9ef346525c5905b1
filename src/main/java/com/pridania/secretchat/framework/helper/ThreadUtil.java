/*
 * Holds a process-wide set of executors so callers share worker threads by purpose instead of
 * creating their own. getInstance builds the single instance on its first call and returns that
 * same instance afterwards. Every executor is created at that moment, and the getters only hand
 * out those same objects. Apart from the three fixed pools of three threads, each executor has one
 * thread, so tasks on it run one at a time in submission order.
 */
package com.pridania.secretchat.framework.helper;

import android.content.Context;

import com.pridania.secretchat.base.MeTalkApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private ExecutorService singleThreadExecutor;

    private ExecutorService fixedThreadPool;
    private ExecutorService fixedThreadPoolDown;
    private ExecutorService fixedThreadPoolUpload;

    private ExecutorService cachedThreadPool;

    private ExecutorService imageThreadService;

    private ExecutorService uploadThreadService;

    private ExecutorService rsaThreadService;

    private ExecutorService MQTTServiceThread;

    private static ThreadUtil threadUtil;

    private ThreadUtil(Context context) {
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        // Each of the three fixed pools runs at most three tasks at once and queues the rest.
        fixedThreadPool = Executors.newFixedThreadPool(3);
        fixedThreadPoolDown = Executors.newFixedThreadPool(3);
        fixedThreadPoolUpload = Executors.newFixedThreadPool(3);
        cachedThreadPool = Executors.newSingleThreadExecutor();
        imageThreadService = Executors.newSingleThreadExecutor();
        uploadThreadService = Executors.newSingleThreadExecutor();
        rsaThreadService = Executors.newSingleThreadExecutor();
        MQTTServiceThread = Executors.newSingleThreadExecutor();
    }

    public static ThreadUtil getInstance(Context context) {
        if (threadUtil == null) {
            threadUtil = new ThreadUtil(MeTalkApplication.getInstance());
        }
        return threadUtil;
    }

    /**
     * Despite its field name, this returns a single-thread executor, so tasks submitted here run
     * one after another rather than in parallel.
     */
    public ExecutorService getCachThreadService() {
        return cachedThreadPool;
    }

    public ExecutorService getFixedThreadPool() {
        return fixedThreadPool;
    }

    public ExecutorService getFixedThreadPoolDown() {
        return fixedThreadPoolDown;
    }

    public ExecutorService getFixedThreadPoolUpload() {
        return fixedThreadPoolUpload;
    }

    public ExecutorService getImageSingleThreadExecutor() {
        return imageThreadService;
    }

    public ExecutorService getMQTTServiceThread() {
        return MQTTServiceThread;
    }

    public ExecutorService getRsaThreadService() {
        return rsaThreadService;
    }

    public ExecutorService getSingleThreadExecutor() {
        return singleThreadExecutor;
    }

    public ExecutorService getUploadThreadService() {
        return uploadThreadService;
    }
}
