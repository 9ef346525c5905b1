package com.pridania.secretchat.ui.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The older screens' worker threads. getExecutor and its other names (getExecutorService,
 * getThreadPool, getCommonPool, getBackgroundPool, getTaskExecutor, a().c()) share one pool of
 * background threads; file and preload work has a pool of its own; sending and connecting each
 * run on one thread so their tasks keep their order; getUiExecutor runs tasks on the main thread.
 */
public class ThreadManager {

    private static ThreadManager sInstance;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, new NamedFactory("ThreadManager"));
    private final ExecutorService mIoExecutor = Executors.newFixedThreadPool(2, new NamedFactory("ThreadManager-io"));
    private final ExecutorService mSendExecutor = Executors.newSingleThreadExecutor(new NamedFactory("ThreadManager-send"));
    private final ExecutorService mConnectionExecutor = Executors.newSingleThreadExecutor(new NamedFactory("ThreadManager-connection"));
    private final Executor mUiExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                handler.post(command);
            }
        }
    };

    private ThreadManager() {
    }

    public static synchronized ThreadManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadManager();
        }
        return sInstance;
    }

    /** The same as getInstance(). */
    public static ThreadManager a() {
        return getInstance();
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    public ExecutorService getExecutorService() {
        return mExecutor;
    }

    public ExecutorService getThreadPool() {
        return mExecutor;
    }

    public ExecutorService getCommonPool() {
        return mExecutor;
    }

    public ExecutorService getBackgroundPool() {
        return mExecutor;
    }

    public ExecutorService getTaskExecutor() {
        return mExecutor;
    }

    /** The same as getExecutor(). */
    public ExecutorService c() {
        return mExecutor;
    }

    public ExecutorService getIoExecutor() {
        return mIoExecutor;
    }

    public ExecutorService getPreloadExecutor() {
        return mIoExecutor;
    }

    public ExecutorService getSendExecutor() {
        return mSendExecutor;
    }

    public ExecutorService getConnectionExecutor() {
        return mConnectionExecutor;
    }

    public Executor getUiExecutor() {
        return mUiExecutor;
    }

    private static final class NamedFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger number = new AtomicInteger();

        NamedFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, name + '-' + number.getAndIncrement());
            t.setDaemon(true);
            return t;
        }
    }
}
