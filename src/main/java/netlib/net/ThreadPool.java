/*
 * Process-wide pool of eight fixed worker threads, created lazily by the synchronized getInstance
 * so only one exists. The pool is its own thread factory, naming workers ThreadPool-0,
 * ThreadPool-1 and so on. submit runs the given Thread only as a Runnable on a worker.
 */
package netlib.net;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多线程管理类
 */
public final class ThreadPool implements ThreadFactory {

    private final Executor mExecutor;
    
    private ThreadPool() {
        mExecutor = Executors.newFixedThreadPool(8, this);
    }

    private final AtomicInteger mNumber = new AtomicInteger();

    @Override
    public final Thread newThread(Runnable runnable) {
        return new PooledThread(this, runnable, "ThreadPool" + '-' + mNumber.getAndIncrement());
    }

    public final void submit(final Thread task) {
        mExecutor.execute(task);
    }
    private static ThreadPool mThreadPool;
    public static synchronized ThreadPool getInstance() {
        if (mThreadPool == null) {
            mThreadPool = new ThreadPool();
        }
        return mThreadPool;
    }

}
