package com.pridania.secretchat.ui;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * PasswordKeyboardActivity (verify): downloads the backup at the screen's url and stores its
 * messages in this account's chats; the handler hears RESTORED (arg1 the count) or FAILED.
 */
class BackupRestoreRunnable implements Runnable {

	private final PasswordKeyboardActivity activity;

	BackupRestoreRunnable(PasswordKeyboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(activity.url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					if (total > 0) {
						activity.serviceHelper.onUpdateProgress(activity.url, out.size() * 90 / total);
					}
				}
			} finally {
				in.close();
				conn.disconnect();
			}
			int count = ImportDataRunnable.importMessages(activity.clientId, new String(out.toByteArray(), "UTF-8"));
			activity.uiHandler.obtainMessage(PasswordKeyboardHandler.RESTORED, count, 0).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.uiHandler.sendEmptyMessage(PasswordKeyboardHandler.FAILED);
		}
	}
}
