/*
 * Records a square short video through the yixia camera SDK, shows a countdown and a progress bar,
 * then transcodes the clip with FFmpeg in the background and moves it to the path passed in the
 * intent. initData reads the intent and picks the duration limits, initView builds the square
 * preview, and onStart creates the recorder, its MediaObject and the watermark theme. The record
 * button starts and stops segments, and timerHandler drives repaints, the countdown text and the
 * automatic stop. The "next" action or the countdown ends in transcodeAndFinish. The volatile
 * flags are shared between the handler, the AsyncTask worker thread and the lifecycle callbacks.
 */
package com.pridania.secretchat.common.activity;

import android.content.Context;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.MediaRecorderProgressView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.newui.replace.BaseActivity;
import com.pridania.secretchat.ui.util.Log;
import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.MediaRecorder;
import com.yixia.camera.MediaRecorderFilter;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.model.MediaThemeObject;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.camera.util.FileUtils;
import com.yixia.camera.util.StringUtils;
import com.yixia.camera.view.CameraNdkView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The activity is its own listener: autofocus results are only logged, onPrepared starts
 * autofocus, and clicks reach onClick.
 */
public class MeTalkMediaRecorderProgressActivity extends BaseActivity implements Camera.AutoFocusCallback,
		MediaRecorder.OnErrorListener, View.OnClickListener, MediaRecorder.OnPreparedListener {

	private TopView topView;

	/**
	 * Per-user directory set in initView; applyTheme copies watermark assets into a subfolder
	 * named after the theme.
	 */
	private File themeDir;

	/** 拍摄按钮 */
	private TextView recordToggleView;

	/** 切换摄像头按钮 */
	private ImageView switchCameraView;

	/** 视频尺寸，宽度，正方形 */
	private int screenWidth;

	/** 是否正在录制 */
	private volatile boolean isRecording;

	/** 是否正在转码 */
	private volatile boolean isTranscoding;

	/** 是否转码完成 */
	private volatile boolean isTranscoded;

	/** 相机预览实例 */
	private CameraNdkView cameraView;

	/** 对焦图标 */
	private View middleHintView;

	/** 录制的小视频文件路径。用来把录制好的临时文件拷贝到这个位置上 */
	private String videoPath;
	/**
	 * videoPath without its extension, for example "/x/clip.mp4" becomes "/x/clip". It is the SDK
	 * output directory, its absence makes the record button re-run initRecorder, and it is deleted
	 * after a successful save.
	 */
	private String videoBasePath;

	/** 录制进度 */
	private MediaRecorderProgressView recordProgressView;
	/**
	 * True while a segment is being recorded: the record button sets it when starting and clears
	 * it when stopping.
	 */
	private boolean isPaused = false;
	/**
	 * Intent extra "Is10miao": 0 selects the 60-second limits in initData, any other value the
	 * 10-second limits.
	 */
	private int is10SecondMode;

	/**
	 * 倒计时
	 */
	private int countdownSeconds = 10;

	/** 录制SDK */
	private MediaRecorderFilter recorder;
	/**
	 * Comes from recorder.setOutputDirectory; it holds the recorded duration and the theme, and
	 * stays null if that setup failed.
	 */
	private MediaObject mediaObject;

	/**
	 * Static, so initData overwrites them on each launch and they are shared by all instances. The
	 * maximum is one second above the countdown (11000 ms against 10 s).
	 */
	public static int recordMaxDuration = 11000;
	public static int recordMinDuration = 2000;
	/**
	 * Countdown values of 10 or more are shown without a leading zero: 10 gives "00:00:10", 9
	 * gives "00:00:09".
	 */
	private static final int WAITING_SECONDS = 10;

	/**
	 * Last name passed to applyTheme; a repeated name returns early.
	 */
	private String themeName = null;

	@Override
	public void onVideoError(int what, int extra) {
	}

	@Override
	public void onAudioError(int what, String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		LogUtil.e("onAutoFocus:" + success + ", camera:" + camera);
	}

	@Override
	public void onClick(View v) {
		// A camera-view click does nothing further, and the switch-camera button only switches
		// while no segment is recording.
		switch (v.getId()) {
		case R.id.recorder_video_middle_camerandkview: {
			if (null == recorder) {
				return;
			}
			break;
		}
		case R.id.recorder_video_bottom_right_imageview:
			if (!isPaused) {
				if (recorder != null) {
					recorder.switchCamera();
				}

			}
			break;
		}
	}

	/**
	 * 控制录制小视频的录制
	 */
	private static final int REFRESH_RECORD_TIME = 3;

	/**
	 * Runs on the looper of the thread that created the activity. Message 0 repaints the progress
	 * every 30 ms and message 2 re-posts itself every 200 or 500 ms, both only while recording.
	 * Message 1 stops and transcodes, and REFRESH_RECORD_TIME ticks the countdown once a second.
	 */
	private Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 刷新进度条视图
			case 0:
				if (mediaObject == null || isFinishing()) {
					return;
				}
				if (recordProgressView != null) {
					recordProgressView.invalidate();
				}
				if (isRecording) {
					// The loop ends on its own once stopRecording clears isRecording.
					sendEmptyMessageDelayed(0, 30);
				}
				break;
			case 1:
				// The pending countdown tick is removed first, so it cannot queue a second message
				// 1 after the stop.
				removeMessages(REFRESH_RECORD_TIME);
				stopRecording();
				transcodeAndFinish();

				break;
			case 2:
				if (recorder == null || isFinishing() || mediaObject == null) {
					return;
				}
				int duration = mediaObject.getDuration();
				if (isRecording) {
					// Polls every 200 ms while the duration is below the maximum, otherwise every
					// 500 ms.
					sendEmptyMessageDelayed(2, recordMaxDuration > duration ? 200 : 500);
				}
				break;
			case REFRESH_RECORD_TIME:
				// Negative values are shown as 0, so both the last two ticks display "00:00:00".
				topView.setMiddleContent(StringHandler.format("%s%s", countdownSeconds >= WAITING_SECONDS ? "00:00:" : "00:00:0", countdownSeconds >= 0 ? countdownSeconds
						: 0));
				// 倒计时结束后结束录制
				sendEmptyMessageDelayed(countdownSeconds >= 0 ? REFRESH_RECORD_TIME : 1, 1000);
				// Decremented after scheduling. From 0 the tick reschedules itself and leaves -1;
				// the next tick sees -1, sends message 1 and leaves -2. The value is not reset
				// between segments, so the countdown resumes where it stopped.
				countdownSeconds--;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Drops pending countdown ticks so none fires after the activity starts finishing.
	 */
	@Override
	public void finish() {
		super.finish();
		timerHandler.removeMessages(REFRESH_RECORD_TIME);
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/** 递归删除文件或目录 */
	private void deleteRecursively(File file) {
		try {
			if (file.isDirectory()) {
				for (File child : file.listFiles()) {
					if (child.isDirectory()) {
						deleteRecursively(child);
					} else {
						child.delete();
					}
				}
			}
			file.delete();
		} catch (Exception e) {
			LogUtil.e(e.toString());
			e.printStackTrace();
		}
	}

	/** 设置水印主题，首次使用时从assets复制素材 */
	private void applyTheme(String themeName) {
		// TextUtils.equals treats two nulls as equal, and an empty name clears the theme from
		// mediaObject.
		if (!TextUtils.equals(this.themeName, themeName)) {
			this.themeName = themeName;
			LogUtil.e("======111");
			if (StringUtils.isEmpty(themeName)) {
				mediaObject.mThemeObject = null;
			} else {
				LogUtil.e("======222");
				// If themeDir neither exists nor can be created, the method returns without
				// setting a theme.
				boolean isFinished = themeDir.exists();
				if (!isFinished) {
					isFinished = themeDir.mkdir();
				}

				// Both cover themes use one PNG frame, "Bsmall" uses a GIF, and any other name
				// uses two PNG frames of 500 ms each.
				MediaThemeObject _info = new MediaThemeObject();
				File _themeDir = new File(themeDir, themeName);
				new File(_themeDir, themeName + ".mp3");
				if ("viedeowatercover".equals(themeName)) {
					_info.watermarkes.add(new File(_themeDir, themeName + ".png").getAbsolutePath());
					_info.frameCount = 1;
				} else if ("viedeowatercoverch".equals(themeName)) {
					_info.watermarkes.add(new File(_themeDir, themeName + ".png").getAbsolutePath());
					_info.frameCount = 1;
				} else if ("Bsmall".equals(themeName)) {
					_info.watermarkes.add(new File(_themeDir, themeName + ".gif").getAbsolutePath());
				} else {
					_info.watermarkes.add(new File(_themeDir, themeName + "1.png").getAbsolutePath());
					_info.watermarkes.add(new File(_themeDir, themeName + "2.png").getAbsolutePath());
					_info.frameCount = 2;
					_info.frameDuration = 500;
				}

				LogUtil.e("======3333");
				if (isFinished) {
					// Assets are copied only when the theme subfolder is newly created, so an
					// existing folder is used as it is. The copy results are not checked.
					if (!_themeDir.exists()) {
						if (!_themeDir.mkdir())
							return;
						if ("viedeowatercover".equals(themeName)) {
							copyAssetToFile(this, String.format("Theme/%s/%s.png", themeName, themeName), _info.watermarkes.get(0));
						} else if ("viedeowatercoverch".equals(themeName)) {
							copyAssetToFile(this, String.format("Theme/%s/%s.png", themeName, themeName), _info.watermarkes.get(0));
						} else if ("Bsmall".equals(themeName)) {
							copyAssetToFile(this, String.format("Theme/%s/%s.gif", themeName, themeName), _info.watermarkes.get(0));
						} else {
							copyAssetToFile(this, String.format("Theme/%s/%s1.png", themeName, themeName), _info.watermarkes.get(0));
							copyAssetToFile(this, String.format("Theme/%s/%s2.png", themeName, themeName), _info.watermarkes.get(1));
						}
					}
					if ("Bsmall".equals(themeName)) {
					}
					LogUtil.e("======44444");
					mediaObject.mThemeObject = _info;
				} else {
					return;
				}
			}
		}
	}

	/**
	 * Copies through a 1 KB buffer until read returns 0 or -1. Returns false on any exception
	 * while opening or copying, which can leave a partly written file. Errors on close are
	 * ignored.
	 */
	public static boolean copyAssetToFile(Context context, String assetsFileName, String descFilePath) {
		InputStream is = null;
		FileOutputStream fos = null;
		byte[] buffer = new byte[1024];
		int byteCount;
		try {
			is = context.getAssets().open(assetsFileName);
			fos = new FileOutputStream(descFilePath);
			while ((byteCount = is.read(buffer)) > 0) {
				fos.write(buffer, 0, byteCount);
			}
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * 初始化拍摄SDK
	 */
	private void initRecorder() {

		// Listeners, bitrate and surface are set before the output directory is chosen. The
		// maximum duration is set on mediaObject before prepare.
		recorder = new MediaRecorderFilter();
		recorder.setOnErrorListener(this);
		recorder.setOnPreparedListener(this);

		// 设置预览
		recorder.setVideoBitRate(1024);
		recorder.setSurfaceView(cameraView);

		// A millisecond timestamp keeps each recorder session's output name distinct inside
		// videoBasePath.
		String key = String.valueOf(System.currentTimeMillis());
		LogUtil.e("VideoPath:" + videoPath + " -> " + videoBasePath + " -> " + key);
		mediaObject = recorder.setOutputDirectory(key, videoBasePath);
		// On failure the activity finishes and no theme is applied.
		if (null == mediaObject) {
			LogUtil.e("MediaObject is error.");
			finish();
			return;
		} else {
			LogUtil.e("mRecordMaxDuration:" + recordMaxDuration);
			mediaObject.setMaxDuration(recordMaxDuration);
			recorder.prepare();
			recorder.setCameraFilter("");
			recordProgressView.setData(mediaObject);
		}

		// The watermark variant follows the device language.
		if (LanguageUtil.MachineLanguageIsCH(this)) {
			applyTheme("viedeowatercoverch");
		} else {
			applyTheme("viedeowatercover");
		}
	}

	/** 开始录制 */
	private void startRecording() {
		// Set before message 0 is posted, so the first repaint already re-posts itself.
		isRecording = true;

		if (recorder != null) {
			recorder.startRecord();
		}
		if (timerHandler != null) {
			timerHandler.sendEmptyMessage(0);
			// Auto-stop after the remaining time, for example 11000 - 4000 = 7000 ms when 4 s are
			// already recorded. This needs mediaObject to be non-null.
			timerHandler.sendEmptyMessageDelayed(1, recordMaxDuration - mediaObject.getDuration());
			// Removing message 2 first keeps only one polling loop running.
			timerHandler.removeMessages(2);
			timerHandler.sendEmptyMessage(2);
		}

	}

	/**
	 * 停止录制
	 */
	private void stopRecording() {
		// Does nothing until initView has set topView. It cancels the pending auto-stop, and
		// callers remove the countdown ticks themselves.
		if (topView == null) {
			return;
		}
		isRecording = false;
		try {
			if (recorder != null) {
				recorder.stopRecord();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		timerHandler.removeMessages(1);
	}

	/**
	 * 完成视频录制
	 */
	private void transcodeAndFinish() {
		double available = FileUtils.showFileAvailable();
		Log.b("available:" + available);
		// With less than 20 reported by FileUtils.showFileAvailable, only a toast is shown and the
		// activity stays open.
		if (20 > available) {
			Toast.makeText(mContext, getResources().getString(R.string.fail_to_load), Toast.LENGTH_SHORT).show();
			return;
		}

		// A second call while a transcode runs, or a call with no recorder or media, cancels and
		// finishes instead.
		if (isFinishing() || recorder == null || mediaObject == null || isTranscoding) {
			dismissDialog();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		isTranscoding = true;

		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onCancelled() {
				super.onCancelled();
				isTranscoding = false;
				dismissDialog();
				setResult(RESULT_CANCELED);
				finish();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// Runs on a worker thread. On success the recorder is released and isTranscoded is
				// set so onStop does not release it again. The output is then moved to videoPath
				// and registered with the media store.
				final String output = mediaObject.getOutputTempVideoPath();
				final boolean result = FFMpegUtils.videoTranscoding(mediaObject, output, screenWidth, true);
				LogUtil.e("======result==>" + result);
				if (result && recorder != null) {
					recorder.release();
					isTranscoded = true;
					File _data = new File(videoPath);
					FileHandler.moveFile(new File(output), _data);
					FileManager.saveVideoToMedia(getApplicationContext(), _data);
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissDialog();
				if (result) {
					boolean _saveState = BaseActivity.saveMediaObject(mediaObject);
					if (_saveState) {
						deleteRecursively(new File(videoBasePath));
					} else {
						Toast.makeText(mContext, getResources().getString(R.string.fail_to_load), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, getResources().getString(R.string.fail_to_load), Toast.LENGTH_SHORT).show();
				}
				isTranscoding = false;
				dismissDialog();
				// RESULT_OK is set only when transcoding succeeded. A failed save is reported by a
				// toast only.
				setResult(result ? RESULT_OK : RESULT_CANCELED);
				finish();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog();
			}

		}.execute();
	}

	@Override
	public void onPrepared() {
		if (recorder != null) {
			recorder.autoFocus(this);
		}
	}

	@Override
	protected void initData() {
		super.initData();

		// videoPath must be present and contain a "." or the substring below throws.
		videoPath = getIntent().getStringExtra("videoPath");
		is10SecondMode = getIntent().getIntExtra("Is10miao", 0);
		videoBasePath = videoPath.substring(0, videoPath.lastIndexOf("."));

		// Mode 0 allows 61000 ms with a 5000 ms minimum and a 60-second countdown; any other value
		// allows 11000 ms, a 2000 ms minimum and 10 seconds.
		if (is10SecondMode == 0) {
			recordMaxDuration = 61000;
			recordMinDuration = 5000;
			countdownSeconds = 60;
		} else {
			recordMaxDuration = 11000;
			recordMinDuration = 2000;
			countdownSeconds = 10;
		}

		Log.a("Is10miao : " + is10SecondMode);
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		super.initView();

		// Window features have to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_recorder_video_with_progress);

		topView = (TopView) findViewById(R.id.recorder_video_topview);
		topView.setMiddleContent("00:00:00");
		topView.setRightContent(getString(R.string.next));
		topView.setLeftImage(R.drawable.metalk_back_selector);
		TextView leftTextView = (TextView) findViewById(R.id.recorder_video_bottom_left_textview);
		leftTextView.setVisibility(View.GONE);
		leftTextView.setOnClickListener(this);
		recordToggleView = (TextView) findViewById(R.id.recorder_video_bottom_middle_textview);
		recordToggleView.setOnClickListener(this);
		recordToggleView.setSelected(false);
		switchCameraView = (ImageView) findViewById(R.id.recorder_video_bottom_right_imageview);
		switchCameraView.setOnClickListener(this);

		// 相机预览视图
		cameraView = (CameraNdkView) findViewById(R.id.recorder_video_middle_camerandkview);
		// The preview height is set to the screen width, making it square; the same width is
		// passed to transcoding.
		screenWidth = DeviceUtils.getScreenWidth(this);
		ViewGroup.LayoutParams params = cameraView.getLayoutParams();
		params.height = screenWidth;
		cameraView.setLayoutParams(params);
		cameraView.setOnClickListener(this);

		// 对焦图标
		middleHintView = findViewById(R.id.recorder_video_middle_imageview);
		middleHintView.setVisibility(View.GONE);

		middleHintView.setOnClickListener(this);

		findViewById(R.id.recorder_video_bottom_relativelayout).setOnClickListener(this);
		findViewById(R.id.recorder_video_middle_camerandkview).setOnClickListener(this);

		// 进度条
		recordProgressView = (MediaRecorderProgressView) findViewById(R.id.record_progress);
		// Uses recordMinDuration as chosen in initData.
		recordProgressView.setMinDuration(recordMinDuration);

		themeDir = new File(LibIOUtil.getMyPath(this, myUserId));
	}

	/**
	 * 初始化控件动作.
	 */
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topView.setOnTopViewListener(new TopViewListener() {

			@Override
			public void onRightClick(View v) {
				super.onRightClick(v);
				// Clearing isPaused here leaves only the duration test in the check below. For
				// example, in 10-second mode 1500 ms recorded is below 2000 ms and only shows a
				// toast.
				isPaused = false;
				recordProgressView.invalidate();
				timerHandler.removeMessages(REFRESH_RECORD_TIME);
				stopRecording();
				Log.a("mMediaObject.getDuration():" + mediaObject.getDuration() + " , mRecordMinDuration:" + recordMinDuration);
				if (isPaused || mediaObject.getDuration() <= recordMinDuration) {
					toast(R.string.video_length_too_small);
				} else {
					showDialog();
					// Message 1 stops recording again and starts the transcode.
					timerHandler.sendEmptyMessage(1);
				}
			}

		});

		recordToggleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled while the tap is handled, so repeated taps are ignored.
				v.setEnabled(false);
				isPaused = !isPaused;
				recordToggleView.setSelected(isPaused);
				if (isPaused) {
					// 对焦提示UI隐藏
					middleHintView.setVisibility(View.GONE);
					// The recorder is rebuilt only when its output directory no longer exists.
					if (!new File(videoBasePath).exists()) {
						initRecorder();
					}
					timerHandler.removeMessages(REFRESH_RECORD_TIME);
					timerHandler.sendEmptyMessage(REFRESH_RECORD_TIME);
					startRecording();
					topView.setItemVisible(2, false);
				} else {
					recordProgressView.invalidate();
					timerHandler.removeMessages(REFRESH_RECORD_TIME);
					stopRecording();
					// Once the maximum is reached, stopping triggers the "next" action through its
					// click handler.
					if (mediaObject.getDuration() >= recordMaxDuration) {
						topView.rightTextView.performClick();
					}
					topView.setItemVisible(2, true);
				}
				v.setEnabled(true);
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Leaving with back deletes the recorded media first.
		if (mediaObject != null) {
			mediaObject.delete();
		}
		super.onBackPressed();
	}

	/** 恢复拍摄 */
	@Override
	protected void onStart() {
		// The first start creates the recorder; later starts rebind the surface and prepare again
		// after onStop released it.
		super.onStart();
		if (cameraView != null) {
			if (recorder == null) {
				initRecorder();
			} else {
				recorder.setSurfaceHolder(cameraView.getHolder());
				recorder.prepare();
			}
		}
	}

	/** 停止录制 */
	@Override
	protected void onStop() {
		super.onStop();
		// Skips the release when the transcode already released the recorder.
		if (recorder != null && !isTranscoded) {
			recorder.release();
		}
	}

}
