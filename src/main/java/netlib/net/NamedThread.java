package netlib.net;

/**
 * PriorityThreadFactory 的工作线程：运行前把线程优先级设为工厂的 mPriority（android.os.Process 的优先级）
 */
final class NamedThread extends Thread {

    private final PriorityThreadFactory factory;

    NamedThread(PriorityThreadFactory factory, Runnable runnable, String name) {
        super(runnable, name);
        this.factory = factory;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(factory.mPriority);
        super.run();
    }
}
