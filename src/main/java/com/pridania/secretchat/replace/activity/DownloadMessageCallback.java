package com.pridania.secretchat.replace.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pridania.secretchat.R;

/** ExploreDetailActivity's file handler: message 2 carries the saved file's path, which the user is shown. */
class DownloadMessageCallback implements Handler.Callback {

	private final ExploreDetailActivity activity;

	DownloadMessageCallback(ExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != 2) {
			return false;
		}
		Toast.makeText(activity, activity.getString(R.string.download_saved, String.valueOf(msg.obj)),
				Toast.LENGTH_SHORT).show();
		return true;
	}
}
