package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.fragment.BeiwangFragment;
import com.pridania.secretchat.ui.view.ActionDialog;

import java.util.HashMap;

import netlib.net.HttpClientUtil;

/**
 * The file screen's delete, confirmed: asks the server to delete the file (deleteUrl), then drops the
 * copies on the phone and closes, handing back the positions ("position", "cposition").
 */
class FileDetailsDeleteConfirmListener implements ActionDialog.OnConfirmListener {

	private final FileDetailsActivity activity;

	FileDetailsDeleteConfirmListener(FileDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reply = HttpClientUtil.doPostRequest(activity.deleteUrl, new HashMap<String, String>(), activity);
				boolean ok;
				try {
					JsonObject json = new JsonParser().parse(reply).getAsJsonObject();
					ok = json.has("code") && json.get("code").getAsInt() == 0;
				} catch (RuntimeException e) {
					ok = false;
				}
				final boolean deleted = ok;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!deleted) {
							Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
							return;
						}
						BeiwangFragment.deleteRecursively(activity.localFile);
						activity.cacheFile.delete();
						Intent data = new Intent();
						data.putExtra("position", activity.position);
						data.putExtra("cposition", activity.chatPosition);
						activity.setResult(Activity.RESULT_OK, data);
						activity.finish();
					}
				});
			}
		}).start();
	}
}
