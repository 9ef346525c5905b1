package com.pridania.secretchat.replace.activity;

import android.view.View;

/** DynamicEventPersonActivity: a tap on the header video opens the playing video full screen. */
class VideoClickListener implements View.OnClickListener {

	private final DynamicEventPersonActivity activity;

	VideoClickListener(DynamicEventPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.videoPlayer != null) {
			activity.openVideo(activity.videoPlayer.getPath());
		}
	}
}
