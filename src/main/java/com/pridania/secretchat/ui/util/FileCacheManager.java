package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.os.Handler;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * The file downloads that run, by file id: the connection of each (a download runs while it is
 * here), and the handler of the screen that shows its progress now (a screen opened again takes
 * over the running download's progress). One manager per account.
 */
public class FileCacheManager {

	private static final Map<String, FileCacheManager> INSTANCES = new HashMap<String, FileCacheManager>();
	private static final Map<String, HttpURLConnection> CONNECTIONS = new HashMap<String, HttpURLConnection>();
	private static final Map<String, Handler> HANDLERS = new HashMap<String, Handler>();

	private final String clientId;

	private FileCacheManager(String clientId) {
		this.clientId = clientId;
	}

	public static synchronized FileCacheManager getInstance(Context context, String clientId) {
		String key = String.valueOf(clientId);
		FileCacheManager manager = INSTANCES.get(key);
		if (manager == null) {
			manager = new FileCacheManager(clientId);
			INSTANCES.put(key, manager);
		}
		return manager;
	}

	public String getClientId() {
		return clientId;
	}

	/** True while the download of fileId runs. */
	public static synchronized boolean isDownloading(String fileId) {
		return CONNECTIONS.containsKey(fileId);
	}

	public static synchronized void putConnection(String fileId, HttpURLConnection connection) {
		CONNECTIONS.put(fileId, connection);
	}

	/** The screen's handler that gets the download's progress from now on. */
	public static synchronized void setCacheHandler(String fileId, Handler handler) {
		HANDLERS.put(fileId, handler);
	}

	public static synchronized Handler getCacheHandler(String fileId) {
		return HANDLERS.get(fileId);
	}

	/** Ends the download of fileId (its connection is closed) and forgets it. */
	public static void removeTask(String fileId) {
		HttpURLConnection connection;
		synchronized (FileCacheManager.class) {
			connection = CONNECTIONS.remove(fileId);
		}
		if (connection != null) {
			connection.disconnect();
		}
	}
}
