package com.pridania.secretchat.ui;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * SmartRecoveryDataActivity: imports a backup (a file path, or a backup's download address) into
 * this account's chats, one message at a time, moving the progress dialog; then closes it and
 * says how many came in.
 */
class ImportDataRunnable implements Runnable {

	private final SmartRecoveryDataActivity activity;
	private final String path;

	ImportDataRunnable(SmartRecoveryDataActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		activity.pendingPath = path;
		int count = -1;
		try {
			InputStream in = path.startsWith("http://") || path.startsWith("https://")
					? new URL(path).openStream() : new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			JsonArray messages = new JsonParser().parse(new String(out.toByteArray(), "UTF-8")).getAsJsonArray();
			final int total = messages.size();
			activity.pendingCount = total;
			Gson gson = new Gson();
			count = 0;
			for (JsonElement e : messages) {
				ChatModel message = gson.fromJson(e, ChatModel.class);
				message.setRead(true);
				ContactDao.saveChatMessage(DatabaseManager.getInstance().getDatabase(), message, activity.clientId);
				count++;
				final int done = count;
				activity.handler.post(new Runnable() {
					@Override
					public void run() {
						if (activity.progressDialog != null) {
							activity.progressDialog.setProgress(done, total);
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			count = -1;
		}
		final int imported = count;
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.pendingPath = null;
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				android.widget.Toast.makeText(activity, imported < 0
						? activity.getString(com.pridania.secretchat.R.string.restore_failed)
						: activity.getString(com.pridania.secretchat.R.string.restored, imported),
						android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Stores the messages of a backup (a JSON array of messages) for the account; their count. */
	static int importMessages(String clientId, String json) {
		JsonArray messages = new JsonParser().parse(json).getAsJsonArray();
		Gson gson = new Gson();
		int count = 0;
		for (JsonElement e : messages) {
			ChatModel message = gson.fromJson(e, ChatModel.class);
			message.setRead(true);
			ContactDao.saveChatMessage(DatabaseManager.getInstance().getDatabase(), message, clientId);
			count++;
		}
		return count;
	}
}
