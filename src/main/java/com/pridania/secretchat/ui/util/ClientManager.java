package com.pridania.secretchat.ui.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 转发管理器: one per account (clientId). A screen that forwards messages or files sets its callback;
 * the forward's outcome (how many items went out, or that it failed) is handed to that callback.
 */
public class ClientManager {

	/** Told how a forward ended. */
	public interface Callback {
		void onForwardFinished(boolean success, int count);
	}

	private static final Map<String, ClientManager> INSTANCES = new HashMap<String, ClientManager>();

	private final Context context;
	private final String clientId;
	private Callback callback;

	private ClientManager(Context context, String clientId) {
		this.context = context.getApplicationContext();
		this.clientId = clientId;
	}

	public static synchronized ClientManager getInstance(Context context, String clientId) {
		String key = String.valueOf(clientId);
		ClientManager manager = INSTANCES.get(key);
		if (manager == null) {
			manager = new ClientManager(context, clientId);
			INSTANCES.put(key, manager);
		}
		return manager;
	}

	/** The screen that shows forwards now; it replaces the one before. */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public String getClientId() {
		return clientId;
	}

	/** Hands a forward's outcome to the screen's callback, if one is set. */
	public void forwardFinished(boolean success, int count) {
		Callback current = callback;
		if (current != null) {
			current.onForwardFinished(success, count);
		}
	}
}
