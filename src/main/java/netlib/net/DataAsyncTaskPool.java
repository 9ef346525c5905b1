package netlib.net;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 数据请求任务池：普通请求与 HTTPS 请求各自排队执行（各一个线程，按提交顺序），
 * executeHttpsFirst 的请求不排队、立即执行；cleanQuen 取消所有未完成的请求。
 * execute 系列方法的 objs 作为回调参数交回 DataServiceHelper。
 */
public class DataAsyncTaskPool {

	private static DataAsyncTaskPool instance;

	private final Executor normalExecutor = Executors.newSingleThreadExecutor(
			new PriorityThreadFactory("DataAsyncTaskPool", android.os.Process.THREAD_PRIORITY_BACKGROUND));
	private final Executor httpsExecutor = Executors.newSingleThreadExecutor(
			new PriorityThreadFactory("DataAsyncTaskPool-https", android.os.Process.THREAD_PRIORITY_BACKGROUND));
	private final Executor firstExecutor = Executors.newCachedThreadPool(
			new PriorityThreadFactory("DataAsyncTaskPool-first", android.os.Process.THREAD_PRIORITY_DEFAULT));
	private final List<BaseDataAsyncTask> tasks = new ArrayList<BaseDataAsyncTask>();

	private DataAsyncTaskPool() {
	}

	public static synchronized DataAsyncTaskPool getInstance(Context context) {
		if (instance == null) {
			instance = new DataAsyncTaskPool();
		}
		return instance;
	}

	public void execute(BaseDataAsyncTask task, Object... objs) {
		run(task, normalExecutor, objs);
	}

	public void executeHttps(BaseDataAsyncTask task, Object... objs) {
		run(task, httpsExecutor, objs);
	}

	public void executeHttpsFirst(BaseDataAsyncTask task, Object... objs) {
		run(task, firstExecutor, objs);
	}

	/**
	 * 取消所有未完成的请求，它们的结果不再回调
	 */
	public synchronized void cleanQuen() {
		for (BaseDataAsyncTask task : tasks) {
			task.cancel(true);
		}
		tasks.clear();
	}

	private synchronized void run(BaseDataAsyncTask task, Executor executor, Object... objs) {
		Iterator<BaseDataAsyncTask> it = tasks.iterator();
		while (it.hasNext()) {
			if (it.next().getStatus() == AsyncTask.Status.FINISHED) {
				it.remove();
			}
		}
		tasks.add(task);
		task.executeOnExecutor(executor, objs);
	}
}
