/*
 * Creates threads named after the given name plus a counter from zero, such as worker-0 and
 * worker-1; the priority is kept on the factory, which each NamedThread receives.
 */
package netlib.net;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 原理和ThreadPool一样，只不过这里可以修改线程的名字和优先级
 */
public class PriorityThreadFactory implements ThreadFactory {
	private final String mName;
	private final AtomicInteger mNumber = new AtomicInteger();
	final int mPriority;

	public PriorityThreadFactory(String name, int priority) {
		mName = name;
		mPriority = priority;
	}

	@Override
	public Thread newThread(Runnable r) {
		return new NamedThread(this, r, mName + '-' + mNumber.getAndIncrement());
	}
}
