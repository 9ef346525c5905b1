/*
 * Records a short MP4 from camera id 0 or 1 into the app's video directory, then opens a playback
 * screen with the file's path. onResume and surfaceCreated open the camera and start the preview,
 * and surfaceCreated also picks the frame rate and recording size that prepareRecorder later
 * applies. The record button builds a MediaRecorder on the unlocked camera and starts it along
 * with a countdown. The stop button, the 10-second limit reported to onInfo, or onError tear the
 * recorder and camera down and put the controls back in the idle layout. The ringer is silenced
 * when recording starts and its saved mode is written back when recording ends or the screen is
 * left mid-recording; onPause frees the camera, so onResume must reopen it.
 */
package com.pridania.secretchat.replace.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.replace.util.PreviewSizeComparator;
import com.pridania.secretchat.replace.util.StoragePaths;
import com.pridania.secretchat.ui.RecorderVideoShowActivity;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.LogUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 自定义视频录制界面
 */
@SuppressWarnings("deprecation")
public class RecorderVideoActivity extends FragmentActivity implements
		MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener,
		SurfaceHolder.Callback, View.OnClickListener {
	/**
	 * Non-null only between a successful prepareRecorder and releaseRecorder; the record tap
	 * reuses an existing recorder instead of preparing a new one.
	 */
	private MediaRecorder mediaRecorder;
	private VideoView videoView;
	private SurfaceHolder surfaceHolder;
	Button switchCameraButton;
	TextView timerText;
	/**
	 * Replaced by a new timestamped .mp4 path each time prepareRecorder runs; handed to the
	 * playback screen and checked by sendVideo.
	 */
	String videoPath = "";// 视频路径
	/**
	 * Recording size passed to setVideoSize; stays 480x480 until surfaceCreated picks a supported
	 * preview size.
	 */
	private int previewWidth = 480;
	private int previewHeight = 480;
	/**
	 * 0 opens camera id 0 and 1 opens camera id 1; the value also chooses the recorder's
	 * orientation hint.
	 */
	private int cameraFacing = 0;
	Camera camera;
	Camera.Parameters cameraParams;
	/**
	 * 标题
	 */
	private TextView titleText;
	private TextView hintText;
	/** 录制,停止*/
	ImageView recordButton, stopButton;

	/** 倒计时类*/
	private RecordCountDownTimer recordTimer;
	Camera.Parameters params = null;
	/** Wake lock */
	private PowerManager.WakeLock wakeLock;
	/**
	 * -1 means no rate was chosen, so prepareRecorder leaves the recorder's default frame rate.
	 */
	int frameRate = -1;
	Camera.AutoFocusCallback  autoFocusCallback = new  AutoFocusListener(RecorderVideoActivity.this); 
	int mode = 1;
	/**
	 * Ringer mode captured just before silencing, written back when recording ends.
	 */
	int savedRingerMode;
	/** 音量*/
	AudioManager audioManager;
	int savedVolume;
	float fingerDistance;

	/** 两指间的距离 */
	static float fingerSpacing(MotionEvent event) {
		// Needs at least two pointers in the event; e.g. pointers at (0,0) and (3,4) give 5.
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Opens the camera for cameraFacing and switches its preview to the first supported size whose
	 * width equals its height, leaving the size unchanged if none does. It then hooks this
	 * activity to the surface callbacks. Any RuntimeException releases the camera and returns
	 * false.
	 */
	@SuppressLint("NewApi")
	private boolean initCamera() {
		try {
			if (cameraFacing == 0) {
				camera = Camera.open(0);
			} else {
				camera = Camera.open(1);
			}
			cameraParams = camera.getParameters();
			List<Camera.Size> list = cameraParams.getSupportedPreviewSizes();
			new StringBuilder("======list=======>").append(new Gson().toJson(list));
			DebugLog.trace();
			int position = -1;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i)!=null&&list.get(i).width==list.get(i).height) {
					position = i;
					break;
				}
			}
			if (position!=-1) {
				LogUtil.debug("==============="+list.get(position).width);
				cameraParams.setPreviewSize(list.get(position).width,list.get(position).height);
			}
			camera.setParameters(cameraParams);
			// Keeps the camera locked to this process; prepareRecorder unlocks it again before
			// handing it to MediaRecorder.
			camera.lock();
			surfaceHolder = videoView.getHolder();
			surfaceHolder.addCallback(RecorderVideoActivity.this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			// Rotates only the on-screen preview; the saved file's rotation comes from the
			// recorder's orientation hint.
			camera.setDisplayOrientation(90);
			return true;
		} catch (RuntimeException ex) {
			
			releaseCamera();
			LogUtil.debug("===========>"+ex);
		}
		return false;
	}

	/**
	 * Builds and prepares a MediaRecorder on the current camera, opening one first if needed. It
	 * returns true only when prepare() succeeds. A failed prepare releases the recorder. A camera
	 * that cannot be opened shows the failure dialog, and unmounted external storage shows a
	 * no-SD-card dialog.
	 */
	@SuppressLint("NewApi")
	private boolean prepareRecorder() {
		boolean isOpen = false;
		// 前提是必须存在SD卡
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (camera != null || initCamera()) {
				videoView.setVisibility(View.VISIBLE);
				camera.stopPreview();
				mediaRecorder = new MediaRecorder();
				// The camera must be unlocked before setCamera so MediaRecorder can take it over.
				camera.unlock();
				mediaRecorder.setCamera(camera);
				// 设置音频源与视频源
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
				// The setters follow the order MediaRecorder requires: sources first, then output
				// format, then encoders, size, rate, file and duration, and prepare last.
				mediaRecorder
						.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				// 调整视频保存的角度
				if (cameraFacing == 1) {
					// Camera id 1 gets a 270-degree hint and id 0 gets 90, so the file records how
					// it should be rotated for playback.
					mediaRecorder.setOrientationHint(270);
				} else {
					mediaRecorder.setOrientationHint(90);
				}
				//  设置输出格式
				mediaRecorder
						.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				//设置音频编码
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				// 设置视频编码
				mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				mediaRecorder.setVideoSize(previewWidth, previewHeight);
				// 1 * 1024 * 1024 gives 1,048,576 bits per second.
				mediaRecorder.setVideoEncodingBitRate(1 * 1024 * 1024);
				// 设置帧率
				if (frameRate != -1) {
					mediaRecorder.setVideoFrameRate(frameRate);
				}
				// 设置输出文件
				videoPath = StoragePaths.getDirectory("video") + "/"
						+ System.currentTimeMillis() + ".mp4";
				// The file name is the current time in milliseconds plus .mp4, so each prepare
				// writes a new file.
				mediaRecorder.setOutputFile(videoPath);
				// 10000 ms cap; reaching it delivers MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to
				// onInfo, which ends the recording.
				mediaRecorder.setMaxDuration(10000);

				// 指定使用那个surfaceview来预览视频
				mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
				try {
					mediaRecorder.prepare();
					isOpen = true;
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Releasing on failure leaves mediaRecorder null, so the next record tap tries to
				// prepare again.
				if (!isOpen) {
					releaseRecorder();
				}
			} else {
				showCameraErrorDialog();
			}
		} else {
			// Without mounted external storage nothing is prepared and isOpen stays false.
			new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.tip))
					.setMessage("No sd card!")
					.setPositiveButton(R.string.confirm,
							new SdCardAlertListener(RecorderVideoActivity.this))
					.setCancelable(false).show();
		}
		return isOpen;
	}

	/**
	 * Nulling the field is what lets the record tap and prepareRecorder build a fresh recorder
	 * next time.
	 */
	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * Exceptions from stopPreview or release are swallowed, and camera is set to null only if
	 * release completes.
	 */
	private void releaseCamera() {
		try {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
		}
	}

	private void showCameraErrorDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.tip))
				.setMessage("打开设备失败!")
				.setPositiveButton(R.string.confirm,
						new OpenCameraFailListener(RecorderVideoActivity.this))
				.setCancelable(false).show();
	}

	/**
	 * 停止MediaRecorder
	 */
	public final void stopRecording() {
		if (mediaRecorder != null) {
			// Listeners are detached first so no further onInfo or onError callbacks from this
			// recorder reach the activity during teardown.
			mediaRecorder.setOnErrorListener(null);
			mediaRecorder.setOnInfoListener(null);
			try {
				// An IllegalStateException from stop() is ignored, and the recorder is still
				// released below.
				mediaRecorder.stop();
			} catch (IllegalStateException ex) {
			}
		}
		releaseRecorder();
		if (camera != null) {
			camera.stopPreview();
			releaseCamera();
		}
	}

	/** 打开播放界面
	 */
	public final void openShowActivity() {
		// Passes videoPath under the "path" extra and finishes this activity, so leaving the
		// playback screen does not return here.
		Intent intent = new Intent(RecorderVideoActivity.this,
				RecorderVideoShowActivity.class);
		String filePath = StoragePaths.getDirectory("video") + "/xinxinxin.mp4";
		intent.putExtra("path", videoPath);
		startActivity(intent);
		this.finish();

	}

	@Override
	public void onBackPressed() {
		// The visible stop button means a recording is running; only then was the ringer silenced
		// and does it need restoring.
		if (audioManager != null && stopButton.getVisibility() == View.VISIBLE) {
			audioManager.setRingerMode(savedRingerMode);
		}
		releaseRecorder();
		releaseCamera();
		finish();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.switchCameraBtn:
			// Switching needs an open camera and at least two cameras; otherwise the tap does
			// nothing.
			if (null == camera || Camera.getNumberOfCameras() < 2) {
				return;
			}
			switchCameraButton.setEnabled(false);
			if (camera != null) {
				// 释放camera
				camera.stopPreview();
				camera.release();
				camera = null;
			}
			switch (cameraFacing) {
			case 0:
				camera = Camera.open(1);
				cameraFacing = 1;
				initCamera();
				break;
			case 1:
				camera = Camera.open(0);
				cameraFacing = 0;
				initCamera();
				break;
			}
			// Restarts the preview on the view's surface; if attaching fails, the camera is
			// released and left null.
			try {
				camera.lock();
				camera.setDisplayOrientation(90);
				camera.setPreviewDisplay(videoView.getHolder());
				camera.startPreview();
			} catch (IOException exception) {
				camera.release();
				camera = null;
			}
			switchCameraButton.setEnabled(true);
			break;
			case R.id.recordImage:
				// Silences the ringer before recording and keeps the previous mode in
				// savedRingerMode for restoration.
				audioManager = (AudioManager) getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);
				savedRingerMode = audioManager.getRingerMode();
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);//静音
				savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
				Log.e("======", "=============volmn" + savedVolume);
				boolean ifRecorder = true;
				// Listeners are attached before start() so that the 10-second limit and any errors
				// reach this activity.
				if (mediaRecorder != null || prepareRecorder()) {
					mediaRecorder.setOnInfoListener(RecorderVideoActivity.this);
					mediaRecorder.setOnErrorListener(RecorderVideoActivity.this);
					mediaRecorder.start();
				} else {
					ifRecorder = false;
				}
				// The controls switch to the recording layout and the countdown starts only when
				// start() was reached.
				if (ifRecorder) {
					switchCameraButton.setVisibility(View.INVISIBLE);//隐藏switchCamera
					recordButton.setVisibility(View.INVISIBLE);
					stopButton.setVisibility(View.VISIBLE);//显示stopButton
					recordTimer.start();
				}
				break;
			case R.id.stopRecordImage:
				// A manual stop cancels the countdown, finalizes the file through stopRecording,
				// restores the ringer, and then opens the playback screen with videoPath.
				recordTimer.cancel();//取消倒计时
				timerText.setText("");
				stopRecording();
				switchCameraButton.setVisibility(View.VISIBLE);//显示switchCamera
				recordButton.setVisibility(View.VISIBLE);
				stopButton.setVisibility(View.INVISIBLE);//隐藏stopButton
				audioManager.setRingerMode(savedRingerMode);
				openShowActivity();
				
				break;
			case R.id.previewVideo:
				// Tapping the preview asks the camera to autofocus, with the result reported to
				// autoFocusCallback.
				camera.autoFocus(autoFocusCallback);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceStata) {
		super.onCreate(savedInstanceStata);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_record_video);
		//切换摄像头button
		switchCameraButton = (Button) findViewById(R.id.switchCameraBtn);
		switchCameraButton.setOnClickListener(this);
		switchCameraButton.setVisibility(View.VISIBLE);
		//titleText
		titleText = (TextView) findViewById(R.id.titleText);
		hintText = (TextView) findViewById(R.id.hintXinxinxin);
		videoView = (VideoView) findViewById(R.id.previewVideo);
		recordButton = (ImageView) findViewById(R.id.recordImage);
		stopButton = (ImageView) findViewById(R.id.stopRecordImage);
		timerText = (TextView) findViewById(R.id.timer_txt);
		recordButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		// Registers for surface callbacks; surfaceCreated then starts the preview once the surface
		// exists.
		surfaceHolder = videoView.getHolder();
		surfaceHolder.addCallback(this);
		//设置显示媒体类型(临时分配空间)
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		titleText.setOnClickListener(new RecordTextClickListener(RecorderVideoActivity.this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseCamera();
		if (null != wakeLock) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		// Any recorder error releases the recorder and camera and puts the controls back in the
		// idle layout.
		stopRecording();
		endRecordingUi();
		Toast.makeText(this, "Recording error has occurred. Stopping the recording",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// Sent when the 10 second limit in setMaxDuration is reached.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			// Only the max-duration event is handled: the file is finalized and the controls
			// reset, but unlike the stop button this path does not open the playback screen.
			stopRecording();
			recordTimer.cancel();
			timerText.setText("");
			audioManager.setRingerMode(savedRingerMode);
			switchCameraButton.setVisibility(View.VISIBLE);//显示switchCamera
			recordButton.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.INVISIBLE);//隐藏stopButton
			if (null == videoPath) {
				return;
			}
		}
	}


	/**
	 * Resets the controls to idle and restores the ringer; audioManager must already be set, which
	 * the first record tap does.
	 */
	private void endRecordingUi() {
		recordTimer.cancel();
		timerText.setText("");
		switchCameraButton.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.INVISIBLE);
		audioManager.setRingerMode(savedRingerMode);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != wakeLock) {
			wakeLock.release();
			wakeLock = null;
		}
		// If a recording is running, the controls are reset first; stopRecording then releases the
		// recorder and camera, which is why onResume reopens the camera.
		if (audioManager != null && stopButton.getVisibility() == View.VISIBLE) {
			endRecordingUi();
		}
		stopRecording();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera was freed in onPause, so it is reopened here. The preview starts now only if
		// the surface is already valid; otherwise surfaceCreated starts it.
		initCamera();
		if (camera != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
			try {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			} catch (IOException e) {
			}
		}
		findViewById(2131427445).setOnClickListener(new ViewClickListener(RecorderVideoActivity.this));
		findViewById(2131427445).setOnTouchListener(new ViewTouchListener(RecorderVideoActivity.this));

	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new countdown is created on each start and cancelled in onStop.
		recordTimer = new RecordCountDownTimer(RecorderVideoActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		recordTimer.cancel();
	}


	MediaScannerConnection scanner = null;
	ProgressDialog progressDialog = null;

	@SuppressWarnings("deprecation")
	public void sendVideo(View view) {
		if (!TextUtils.isEmpty(videoPath)) {
			if (null == scanner) {
				scanner = new MediaScannerConnection(RecorderVideoActivity.this,new MediaScanClient(RecorderVideoActivity.this));
			}
			if (null == progressDialog) {
				progressDialog = new ProgressDialog(RecorderVideoActivity.this);
				progressDialog.setMessage("");
				progressDialog.setCancelable(false);
			}
			progressDialog.show();
			scanner.connect();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int j, int k) {
		// Keeps the current holder so that prepareRecorder and surfaceCreated use the live
		// surface.
		this.surfaceHolder = surfaceHolder;
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// Starts the preview, opening the camera if needed, then picks the frame rate and
		// recording size from the supported lists. Any exception shows the failure dialog. A
		// camera that cannot be opened finishes the activity.
		if (camera != null || initCamera()) {
			try {
				camera.setPreviewDisplay(this.surfaceHolder);
				camera.startPreview();
				if (null == camera) {
					finish();
					return;
				}
				List<Integer> frameRateList = camera.getParameters()
						.getSupportedPreviewFrameRates();
				new StringBuilder("=========>").append(new Gson().toJson(frameRateList));
				DebugLog.trace();
				// 15 fps is used when supported; otherwise the lowest rate after the ascending
				// sort is used, e.g. [24, 30] gives 24.
				if (frameRateList != null && frameRateList.size() > 0) {
					Collections.sort(frameRateList);
					boolean isSet = false;
					for (int i = 0; i < frameRateList.size(); i++) {
						if (frameRateList.get(i) == 15) {
							isSet = true;
						}
					}
					if (isSet) {
						this.frameRate = 15;
					} else {
						this.frameRate = frameRateList.get(0);
					}
				}
				
				List<Camera.Size> resolutionList = camera.getParameters()
						.getSupportedPreviewSizes();
				if (resolutionList != null && resolutionList.size() > 0) {
					//排序
					Collections.sort(resolutionList,new PreviewSizeComparator());
					new StringBuilder("======resolutionList=======>").append(new Gson().toJson(resolutionList));
					DebugLog.trace();
					boolean isSet = false;
					for (int i = 0; i < resolutionList.size(); i++) {
						Camera.Size size = resolutionList.get(i);
						if (size!=null&&size.width == 1088&&size.height==1088) {
							isSet = true;
							previewWidth = 1088;
							previewHeight = 1088;
							break;
						} 
					}
					LogUtil.debug("======prewivew===>"+previewWidth+"=="+previewHeight);
					if (!isSet){
						int offset = resolutionList.size()/2;
						if (offset>=resolutionList.size()) {
							offset = resolutionList.size()-1;
						}
						Camera.Size	size = resolutionList.get(offset);
						previewWidth = size.width;
						previewHeight = size.height;
					}
					
				}
			} catch (Exception ex) {
				showCameraErrorDialog();
				return;
			}
		} else {
			finish();
		}

	}

	/**
	 * Nothing is released here; onPause and onDestroy free the camera.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
	}
}
