package com.pridania.secretchat.ui;

import android.database.Cursor;

import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.service.db.DatabaseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * PasswordKeyboardActivity: writes the account's chat messages (one JSON array of the stored
 * messages) to a new file in the user's JSON folder; the screen's handler then uploads it with
 * the password (message 8) or reports the failure (message 9).
 */
class BackupFileRunnable implements Runnable {

	private final PasswordKeyboardActivity activity;
	private final String password;

	BackupFileRunnable(PasswordKeyboardActivity activity, String password) {
		this.activity = activity;
		this.password = password;
	}

	@Override
	public void run() {
		try {
			String name = "backup_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".json";
			File dir = new File(LibIOUtil.getJsonPath(activity, activity.loginName));
			dir.mkdirs();
			Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, name)), "UTF-8");
			Cursor c = DatabaseManager.getInstance().getDatabase().rawQuery(
					"SELECT json FROM chatMessage WHERE clientId = ? ORDER BY autonum", new String[]{activity.clientId});
			try {
				out.write("[");
				boolean first = true;
				while (c.moveToNext()) {
					if (!first) {
						out.write(",");
					}
					out.write(c.getString(0));
					first = false;
				}
				out.write("]");
			} finally {
				c.close();
				out.close();
			}
			activity.backupFileName = name;
			activity.uiHandler.obtainMessage(PasswordKeyboardHandler.BACKUP_WRITTEN, password).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.uiHandler.sendEmptyMessage(PasswordKeyboardHandler.FAILED);
		}
	}
}
