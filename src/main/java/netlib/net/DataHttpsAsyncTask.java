/*
 * Gets a JSON response over HTTPS or from a local database cache, as chosen by dataMode, and
 * returns the object parsed by jsonHelper or an error object from ErrorCodeUtil. The cache key is
 * the request URL joined with the params map's toString. serverMode records whether the returned
 * data came from the server. LOCAL reads only the cache, and LOCAL_SERVER falls back to the
 * server. SERVER uses only the server, and SERVER_LOCAL falls back to the cache.
 */
package netlib.net;

import android.app.Application;
import android.content.Context;

import com.pridania.secretchat.R;

import java.util.HashMap;

import netlib.db.DataDBUtil;
import netlib.helper.BaseJsonHelper;
import netlib.helper.DataServiceHelper;
import netlib.util.ErrorCodeUtil;

public class DataHttpsAsyncTask extends BaseDataAsyncTask {
	protected DataMode dataMode = null;
	protected BaseJsonHelper jsonHelper = null;
	/**
	 * When true, server content that parsed successfully is stored under the cache key.
	 */
	private boolean saveToDB = false;

	/**
	 * Defaults to SERVER mode with no caching.
	 */
	public DataHttpsAsyncTask(String TAG, DataServiceHelper mDataServiceHelper,	BaseJsonHelper jsonHelper ) {
		this(TAG,mDataServiceHelper,jsonHelper,DataMode.SERVER);
	}
	
	public DataHttpsAsyncTask(String TAG, DataServiceHelper mDataServiceHelper,	BaseJsonHelper jsonHelper,DataMode dataMode ) {
		super(TAG,mDataServiceHelper);
		this.jsonHelper = jsonHelper;
		this.context = jsonHelper.getContext();
		this.dataMode = dataMode;
		this.saveToDB = false;
	}
	
	public DataHttpsAsyncTask(String TAG, DataServiceHelper mDataServiceHelper,	BaseJsonHelper jsonHelper,DataMode dataMode,boolean saveToDB) {
		super(TAG,mDataServiceHelper);
		this.jsonHelper = jsonHelper;
		this.context = jsonHelper.getContext();
		this.dataMode = dataMode;
		this.saveToDB = saveToDB;
	}

	@Override
	protected Object getData() {
		Object obj = null;
		String url = jsonHelper.createReqUrl();
		HashMap<String, String> params = jsonHelper.createReqParams();
		Context appContext;
		// The database singleton and the HTTPS call both receive the application context.
		if (context instanceof Application) {
			appContext = context;
		} else {
			appContext = context.getApplicationContext();
		}

		if(dataMode == DataMode.LOCAL || dataMode == DataMode.LOCAL_SERVER) {
			serverMode = false;
			String str = DataDBUtil.getInstance(appContext).getList(TAG, url+params.toString());
			if (str != null && !ErrorCodeUtil.isError(str)) {
				obj = jsonHelper.parseJson(str);
			} else {
				if(dataMode == DataMode.LOCAL_SERVER) {
					String content = HttpsUrlConnection.getHttpsContent(appContext, url, params, R.raw.online_server_keystore);
					if (content != null && !ErrorCodeUtil.isError(content)) {
						obj = jsonHelper.parseJson(content);
					}
					if (obj == null) {
						// The error object is built from the cache result str, which may be null,
						// not from the server content.
						obj = ErrorCodeUtil.getError(str);
					} else {
						serverMode = true;
						if (saveToDB) {
							DataDBUtil.getInstance(appContext).saveList(TAG, url+params.toString(), content);
						}
					}
				} else {
					obj = ErrorCodeUtil.getError(str);
				}
			}
		} else if(dataMode == DataMode.SERVER || dataMode == DataMode.SERVER_LOCAL) {
			serverMode = true;
			String str = HttpsUrlConnection.getHttpsContent(appContext, url, params, R.raw.online_server_keystore);
			// A response flagged by ErrorCodeUtil is never parsed; obj also stays null if
			// parseJson returns null.
			if (str != null && !ErrorCodeUtil.isError(str)) {
				obj = jsonHelper.parseJson(str);
			}
			if (obj == null) {
				if(dataMode == DataMode.SERVER) {
					obj = ErrorCodeUtil.getError(str);
				} else {
					String local = DataDBUtil.getInstance(appContext).getList(TAG, url+params.toString());
					if (local != null && !ErrorCodeUtil.isError(local)) {
						// The cache fallback resets serverMode, so callers can tell that the data
						// did not come from the server.
						serverMode = false;
						obj = jsonHelper.parseJson(local);
					} else {
						obj = ErrorCodeUtil.getError(str);
					}
				}
			} else if (saveToDB) {
				// Only reached after a successful parse, so error responses are never cached.
				DataDBUtil.getInstance(appContext).saveList(TAG, url+params.toString(), str);
			}
		}
		return obj;
	}

	public DataMode getDataMode() {
		return dataMode;
	}
}
