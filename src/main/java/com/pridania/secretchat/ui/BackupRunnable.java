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
 * Writes the account's chat messages (one JSON array of the stored messages) to a new file in the
 * user's JSON folder, then hands it to the upload on the UI thread; a failure closes the dialog.
 */
class BackupRunnable implements Runnable {

	private final SetPasswordActivity activity;

	BackupRunnable(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean written = false;
		try {
			String name = writeMessages(activity, activity.loginName, activity.clientId);
			activity.backupFileName = name;
			written = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		final boolean ok = written;
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (activity.loadingDialog != null) {
					activity.loadingDialog.setProgress(ok ? 50 : 0);
				}
				if (ok) {
					SetPasswordActivity.uploadBackup(activity);
				} else if (activity.loadingDialog != null) {
					activity.loadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Writes the account's stored chat messages as one JSON array to a new file in the user's JSON
	 * folder and answers the file's name.
	 */
	static String writeMessages(android.content.Context context, String loginName, String clientId) throws Exception {
		String name = "backup_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".json";
		File dir = new File(LibIOUtil.getJsonPath(context, loginName));
		dir.mkdirs();
		Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, name)), "UTF-8");
		Cursor c = DatabaseManager.getInstance().getDatabase().rawQuery(
				"SELECT json FROM chatMessage WHERE clientId = ? ORDER BY autonum", new String[]{clientId});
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
		return name;
	}
}
