package netlib.net;

import android.content.Context;
import android.os.AsyncTask;

import netlib.helper.DataServiceHelper;

/**
 * 数据请求任务的基类：子类在 getData 中取数据（网络或本地缓存）。
 * execute 时传入的参数原样交回 DataServiceHelper 的 onUpdateProgress 和 postExecute。
 */
public abstract class BaseDataAsyncTask extends AsyncTask<Object, Integer, Object> {

	/** 标识，同时作为缓存的 tag */
	protected String TAG;
	protected Context context;
	/** 本次结果是否来自服务器（false 表示来自本地缓存） */
	protected boolean serverMode;
	protected DataServiceHelper serviceHelper;
	private Object[] callbackParams = new Object[0];

	public BaseDataAsyncTask(String tag, DataServiceHelper serviceHelper) {
		this.TAG = tag;
		this.serviceHelper = serviceHelper;
	}

	/**
	 * 在后台线程中取数据
	 */
	protected abstract Object getData();

	@Override
	protected void onPreExecute() {
		if (serviceHelper != null) {
			serviceHelper.preExecute();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		callbackParams = params == null ? new Object[0] : params;
		return getData();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (serviceHelper != null && values != null && values.length > 0) {
			serviceHelper.onUpdateProgress(TAG, values[0], callbackParams);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (serviceHelper != null) {
			serviceHelper.postExecute(TAG, result, callbackParams);
		}
	}

	public boolean isServerMode() {
		return serverMode;
	}
}
