package com.pridania.secretchat.replace.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * A video of a dynamic, full screen: extra "path" is the file, "type" true for an mp4. Plays once
 * from the start; a tap closes the screen.
 */
public class DetailVideoActivity extends Activity {

	VideoView videoView;
	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		path = getIntent().getStringExtra("path");
		videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				finish();
			}
		});
		if (path != null) {
			videoView.setVideoURI(Uri.parse(path));
			videoView.start();
		}
	}

	@Override
	protected void onDestroy() {
		videoView.stopPlayback();
		super.onDestroy();
	}
}
