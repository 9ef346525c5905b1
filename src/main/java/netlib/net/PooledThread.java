package netlib.net;

/**
 * ThreadPool 的工作线程
 */
final class PooledThread extends Thread {

    PooledThread(ThreadPool pool, Runnable runnable, String name) {
        super(runnable, name);
    }
}
