/*
 * Previews a recorded video whose file path comes from the "path" extra, in a square VideoView
 * sized to the shorter screen side, and starts playback with a media controller as soon as the
 * view is built. The retake button just finishes the activity. uploadVideo sends the same path as
 * a multipart file field "icon" to a URL built from UrlBuilder.a with "command=uploadIcon"
 * appended, behind a non-cancellable progress dialog. onDestroy deletes videoFile through
 * LibIOUtil.deleteFolder when that field is set and the file exists.
 */
package com.pridania.secretchat.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.view.ProgressLoadingDialog;

import java.io.File;
import java.util.HashMap;

import netlib.net.UploadUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;

public class RecorderVideoShowActivity extends BaseReciveActivity {

	private VideoView videoView;
	private TextView retakeButton, confirmButton;
	String videoPath = "";
	File videoFile;
	ProgressLoadingDialog progressDialog;
	Handler handler = new Handler();
	private UploadUtil uploader;
	String uploadUrl;
	
	/**
	 * Needs initView to have run, since progressDialog and uploader are created there.
	 */
	protected final void uploadVideo() {
		progressDialog.show();
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.a(0);
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, String> files = new HashMap<String, String>();
		new StringBuilder("========recoidViewdel=====>").append(videoPath);
		DebugLog.a();
		// Maps the form field name "icon" to the local file path, which the uploader sends as the
		// file part.
		files.put("icon", videoPath);
		String url = UrlBuilder.a(this, 3)
				+ "command=uploadIcon";
		uploader.excute(url, params, files,
                new DataCallBack<String>() {
                    @Override
                    public void getData(String response) {
                        if (response != null) {
                            new StringBuilder("=====recordervideoresp=====>>>").append(response);
                        } else {
                            new StringBuilder("======record error=========>>>");
                        }
                        DebugLog.a();
                    }
                });
	}
	
	@Override
	protected void initData() {
		super.initData();
		videoPath = getIntent().getStringExtra("path");
	}
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_recoder_video_preview);
		videoView = (VideoView) findViewById(R.id.video_view);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		// Taking the smaller side gives a square that fits either orientation, for example 1080 x
		// 1920 pixels becomes 1080 x 1080.
		int size = Math.min(w, h);
		// Uses RelativeLayout parameters, so the video view's parent in the layout must be a
		// RelativeLayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		videoView.setLayoutParams(params);
		retakeButton = (TextView) findViewById(R.id.retake_button);
		confirmButton = (TextView) findViewById(R.id.confirm_button);

		progressDialog = new ProgressLoadingDialog(RecorderVideoShowActivity.this);
		uploader = new UploadUtil(RecorderVideoShowActivity.this);
		// A plain file path parses to a Uri without a scheme, which VideoView opens as a local
		// file.
		Uri uri = Uri.parse(videoPath);
		File file = new File(videoPath);
		new StringBuilder("===========recorder=====>").append(file.length());
		DebugLog.a();
		videoView.setVideoURI(uri);
		videoView.setSoundEffectsEnabled(false);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
			}
		});
		// Starts at once; playback begins after the player has prepared the source.
		videoView.start();

	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		retakeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RecorderVideoShowActivity.this.finish();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Deletes only when a file is set and still exists, so a missing file is skipped without
		// error.
		if (videoFile != null && videoFile.exists()) {
			if (videoFile.exists()) {
				LibIOUtil.deleteFolder(videoFile);
			}
		}
	}
}
