/*
 * Runs background work on one lazily created, process-wide pool of eight worker threads. The class
 * is its own thread factory, so each worker is named ThreadPool-0, ThreadPool-1 and so on, and
 * drops to background priority before running tasks.
 */
package com.pridania.secretchat.framework.helper.media.load.thread;

import android.support.annotation.NonNull;

import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池(单例模式)
 */
public final class ThreadPool implements ThreadFactory {

    private static ThreadPool mThreadPool;

    private final AtomicInteger mNumber;
    private final Executor mExecutor;

    private ThreadPool() {
        super();
        this.mNumber = new AtomicInteger();
        this.mExecutor = Executors.newFixedThreadPool(8, this);
    }

    public static synchronized ThreadPool getInstance() {
        if (null == mThreadPool) {
            mThreadPool = new ThreadPool();
        }
        return mThreadPool;
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        return new Thread(runnable, StringHandler.format("ThreadPool-%s", mNumber.getAndIncrement())) {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                super.run();
            }
        };
    }

    public void submit(Thread thread) {
        // The given Thread is used only as a Runnable: its run method executes on a pool worker,
        // and the object itself is never started.
        mExecutor.execute(thread);
    }

}
