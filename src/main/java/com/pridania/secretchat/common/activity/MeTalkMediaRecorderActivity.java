/*
 * Records a square camera video with a watermark theme, transcodes it and returns it to the
 * calling screen. initData reads the target path and duration mode from the intent. onStart, or
 * the record button, builds the recorder and applies the "viedeowatercover" theme. The record
 * button starts recording plus a countdown driven by handler messages; a timed message or a second
 * press sends message 1, which stops recording and transcodes on an AsyncTask. After a successful
 * save the confirm button's label changes, and that label decides whether tapping it returns
 * RESULT_OK. The volatile flags carry state between the UI thread, the handler and the background
 * task.
 */
package com.pridania.secretchat.common.activity;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.FileManager;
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
 * Record video!
 */
public class MeTalkMediaRecorderActivity extends BaseActivity implements
		MediaRecorder.OnErrorListener, MediaRecorder.OnPreparedListener, Camera.AutoFocusCallback, View.OnClickListener {

	//最大录制时长参考值
	public static int maxDuration = 11000;
	
	//滤镜资源ID
	private static final int[] filterIcons = new int[] { 
			R.drawable.image_1,
			R.drawable.image_1,
			R.drawable.image_1,
			R.drawable.image_1,
			R.drawable.image_1,
			R.drawable.image_1,
			R.drawable.image_1,
			R.drawable.image_1,
			R.drawable.image_1
	};
	
	private static final String[] filterNames = new String[] { "", "blackWhite", "pro", "oldFilm", "edge", "antiColor", "radial", "earlyBird", "lomo" };

	//录制组件
	private MediaRecorderFilter recorderFilter;
	//视频信息对象
	private MediaObject mediaObject;
	
	/**
	 * videoPath is the final file named by the "videoPath" extra; videoBasePath is that path
	 * without its last extension, e.g. "/a/clip.mp4" gives "/a/clip", used as the recorder's
	 * working directory.
	 */
	private String videoPath;
	private String videoBasePath;
	// 控制视图面板
	private TopView topView;
	
	/**
	 * From the "Is10miao" extra: 0 selects a 61000 limit and a 60-second countdown, any other
	 * value keeps 11000 and 10.
	 */
	private int durationMode;
	
	// 录制按钮
	private TextView recordButton;
	// 确认按钮
	private TextView confirmButton;
	private CameraNdkView cameraView;
	
	private View thumbnailView;
	
	//主题存放路径
	private File themeDir;
	private int screenWidth;
	
	//录制中标示
	private volatile boolean recording;
	//视频保存成功标志
	private volatile boolean videoSaved;
	//编码进行中
	private volatile boolean transcoding;
	
	//录制按键是否点击
	private boolean recordToggled;

	// 当前主题
	private String currentTheme = null;
	
	/**
	 * Seconds shown in the top view; decremented once per message 111.
	 */
	private int countdown = 10;
	
	/** 主线程消息处理器 **/
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reschedules itself every 30 ms until recording is false or the activity is
			// finishing.
			case 0:// 录制中轮询
				if (mediaObject != null && !isFinishing()) {
					if (recording && recording) {
						sendEmptyMessageDelayed(0, 30);
					}
				}
				break;
			case 1:// 结束录制并转码
				// Removing 111 stops the countdown so it cannot post another message 1 after this
				// stop.
				removeMessages(111);
				stopRecording();
				finishRecording();
				break;
			// The duration only picks the poll interval: 200 ms while under maxDuration, 500 ms
			// after.
			case 2:// 录制时长轮询
				if (recorderFilter != null && !isFinishing()) {
					int duration = getRecordedDuration();
					if (recording) {
						sendEmptyMessageDelayed(2, maxDuration > duration ? 200 : 500);
					}
				}
				break;
			// Trace for countdown 10: shows "00:00:10" at 0 s down to "00:00:00" at 10 s, again
			// "00:00:00" at 11 s with countdown -1, then schedules 1 for 12 s; the 11000 delay
			// from startRecording normally stops recording first.
			case 111:
				topView.setMiddleContent(StringHandler.format("%s%s", countdown >= 10 ? "00:00:" : "00:00:0", countdown >= 0 ? countdown : 0));
				sendEmptyMessageDelayed(countdown >= 0 ? 111 : 1, 1000);
				countdown--;
				break;
			}
		}
	};

	/**
	 * 递归删除文件以及文件夹
	 * @param file
	 */
	private void deleteDir(File file) {
		// Deletes children depth-first before the directory itself; any exception is logged and
		// ends that call.
		try {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (File c : files) {
					if (c.isDirectory()) {
						deleteDir(c);
					} else {
						c.delete();
					}
				}
			}
			file.delete();
		} catch (Exception e) {
			LogUtil.e(e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 主题初始化
	 * @param path
	 */
	private void applyTheme(String path) {
		// Same path means no work; initRecorder clears currentTheme first so a new MediaObject
		// still gets the theme.
		if (TextUtils.equals(currentTheme, path))
			return;

		currentTheme = path;
		
		LogUtil.e("======111");

		// An empty path removes any theme from the media object.
		if (StringUtils.isEmpty(path)) {
			mediaObject.mThemeObject = null;
		} else {
			
			LogUtil.e("======222");
			
			// mkdir creates only the last level, so themeDir's parent must already exist.
			boolean destDirExists = themeDir.exists();
			if (!destDirExists) {
				destDirExists = themeDir.mkdir();
			}
			MediaThemeObject _themeObject = new MediaThemeObject();

			File destDir = new File(themeDir, path);
			File destMusic = new File(destDir, path + ".mp3");
			// Three layouts: "viedeowatercover" uses one png frame, "Bsmall" one gif, any other
			// name two png frames with frameDuration 500.
			if("viedeowatercover".equals(path)){
				_themeObject.watermarkes.add(new File(destDir, path + ".png").getAbsolutePath());
				_themeObject.frameCount = 1;
			}else if("Bsmall".equals(path)){
				_themeObject.watermarkes.add(new File(destDir, path + ".gif").getAbsolutePath());
			}else{
				_themeObject.watermarkes.add(new File(destDir, path + "1.png").getAbsolutePath());
				_themeObject.watermarkes.add(new File(destDir, path + "2.png").getAbsolutePath());
				_themeObject.frameCount = 2;
				_themeObject.frameDuration = 500;
			}

			LogUtil.e("======3333");
			
			// The theme is attached only if themeDir exists; assets are copied only when the theme
			// subdirectory is newly made, so files already there are reused as they are. If that
			// mkdir fails, currentTheme stays set while mThemeObject is unchanged.
			if (destDirExists) {
				// Copy watermark
				if (!destDir.exists()) {
					if (!destDir.mkdir())
						return;

					if("viedeowatercover".equals(path)){
						copyAssetToFile(this, String.format("Theme/%s/%s.png", path, path), _themeObject.watermarkes.get(0));
					}else if("Bsmall".equals(path)){
						copyAssetToFile(this, String.format("Theme/%s/%s.gif", path, path), _themeObject.watermarkes.get(0));
					}else{
						copyAssetToFile(this, String.format("Theme/%s/%s1.png", path, path), _themeObject.watermarkes.get(0));
						copyAssetToFile(this, String.format("Theme/%s/%s2.png", path, path), _themeObject.watermarkes.get(1));
					}
				}

				if("Bsmall".equals(path)){
				}
				LogUtil.e("======44444");
				mediaObject.mThemeObject = _themeObject;
			}
		}
	}
	
    /**
     * Returns true only when the whole asset was copied without an exception; both streams are
     * closed in finally either way.
     */
    public static boolean copyAssetToFile(Context context, String sourceFile, String destFile) {
		final int BUFFER_SIZE = 1024;
		InputStream is = null;
		FileOutputStream fos = null;
		boolean isCreate = false;

		try {
			is = context.getAssets().open(sourceFile);
			fos = new FileOutputStream(destFile);
			byte[] buffer = new byte[BUFFER_SIZE];
			int size = 0;
			// read returns -1 at end of stream, which ends the loop.
			while ((size = is.read(buffer)) > 0) {
				fos.write(buffer, 0, size);
			}
			isCreate = true;
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
		return isCreate;
	}
	
	/**
	 * 初始化录制资源
	 */
	private void initRecorder() {
		// 实例化视频录制对象
		recorderFilter = new MediaRecorderFilter();
		// Reset so onStop releases this new recorder until a save succeeds.
		videoSaved = false;
		// 设置录制组件回调
		recorderFilter.setOnErrorListener(this);
		recorderFilter.setOnPreparedListener(this);

		recorderFilter.setVideoBitRate(1024);

		// 设置显示视图
		recorderFilter.setSurfaceView(cameraView);
		// 初始化视频录制环境
		String fileName = String.valueOf(System.currentTimeMillis());
		// fileName is the current time in milliseconds, used as the output name inside
		// videoBasePath.
		LogUtil.e("VideoPath:" + videoPath + " -> " + videoBasePath + " -> " + fileName);

		// Returns null when the output directory cannot be set up. The activity then finishes
		// without applying the theme below.
		mediaObject = recorderFilter.setOutputDirectory(fileName, videoBasePath);

		if (mediaObject == null) {
			LogUtil.e("MediaObject is error.");
			finish();
			return;
		} else {
			
			// The recorder is prepared and given an empty camera filter only when the media object
			// exists.
			recorderFilter.prepare();
			recorderFilter.setCameraFilter("");
		}
		//主题初始化
		currentTheme = null;
		applyTheme("viedeowatercover");
	}

	/**
	 * 开始录制
	 */
	private void startRecording() {
		// Set before posting messages 0 and 2, whose loops keep running only while recording is
		// true.
		recording = true;
		topView.setItemVisible(2, true);
		// 开始录制视频
		if(recorderFilter != null){
			recorderFilter.startRecord();
		}
		
		// The auto-stop delay subtracts time already recorded, e.g. 11000 - 0 gives 11000 ms.
		if(handler != null){
			handler.sendEmptyMessage(0);
			// handler延时消息，做录满自动结束处理。
			handler.sendEmptyMessageDelayed(1, maxDuration - mediaObject.getDuration());
		}
		// Clearing 2 first keeps a single duration-poll chain running.
		handler.removeMessages(2);
		// 轮询录制时长
		handler.sendEmptyMessage(2);
	}
	
	/**
	 * 结束录制
	 */
	private void stopRecording() {
		// Acts only once the view exists; removing message 1 cancels the pending auto-stop after a
		// manual stop.
		if (topView != null) {
			recording = false;
			topView.setRightImage(R.drawable.metalk_camera_lens_selector);
			if (recorderFilter != null) {
				recorderFilter.stopRecord();
			}
			handler.removeMessages(1);
		}
	}

	/**
	 * 录制结束处理
	 */
	private void finishRecording() {
		// Below 20 only a toast is shown and no transcoding runs.
		double fileAvailable = FileUtils.showFileAvailable();
		Log.b("available:" + fileAvailable);
		if(fileAvailable < 20){//可用空间不足,提示并返回
			Toast.makeText(mContext, getResources().getString(R.string.fail_to_load), Toast.LENGTH_SHORT).show();
		}else{
			// The transcoding flag stops a second transcode from starting while one runs.
			if(!isFinishing() && recorderFilter != null && mediaObject != null && !transcoding){
				transcoding = true;
				new AsyncTask<Void, Void, Boolean>() {
	
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						showDialog();
						recordButton.setBackgroundResource(R.mipmap.metalk_recording_start);
					}
					@Override
					protected Boolean doInBackground(Void... params) {
						// Transcodes to the temp path at screen width; on success the recorder is
						// released, videoSaved blocks a second release in onStop, and the file is
						// moved to videoPath and passed to FileManager.saveVideoToMedia.
						String output = mediaObject.getOutputTempVideoPath();
						boolean result = FFMpegUtils.videoTranscoding(mediaObject,
								output, screenWidth, true);
						LogUtil.e("======result==>" + result);
						if (result && recorderFilter != null) {
							recorderFilter.release();
							videoSaved = true;
							File videoPathFile = new File(videoPath);
							FileHandler.moveFile(new File(output), videoPathFile);
							FileManager.saveVideoToMedia(getApplicationContext(), videoPathFile);
						}
						return result;
					}
	
					// 当doInBackground完成后，系统会自动调用这个方法，并且将doInBackground方法
					// 返回的值传入到这个方法里面。
					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						recordToggled =  false;
						dismissDialog();
						// Only a successful transcode and saveMediaObject switch the label to
						// confirm and delete the working directory.
						if(result){
							boolean success = BaseActivity.saveMediaObject(mediaObject);
							if(success){
								confirmButton.setText(getString(R.string.confirm));
								deleteDir(new File(videoBasePath));
							} else {
								Toast.makeText(mContext,getResources().getString(R.string.fail_to_load), Toast.LENGTH_SHORT).show();
							}
						} else{
							Toast.makeText(mContext,getResources().getString(R.string.fail_to_load), Toast.LENGTH_SHORT).show();
						}
						// Cleared on every outcome so the next recording can transcode.
						transcoding = false;
					}
	
					@Override
					protected void onCancelled() {
						super.onCancelled();
						transcoding = false;
					}
	
				}.execute();
			}
		}
	}

	/**
	 * 获取已录制时长
	 * @return
	 */
	private int getRecordedDuration() {
		// Returns 0 when there is no media object or the activity is finishing.
		if (mediaObject != null && !isFinishing())
			return mediaObject.getDuration();
		return 0;
	}

	@Override
	public void finish() {
		super.finish();
		// Stops the countdown from updating the title after closing.
		handler.removeMessages(111);
	}

	@Override
	protected void initData() {
		super.initData();
		
		videoPath = getIntent().getStringExtra("videoPath");
		
		durationMode = getIntent().getIntExtra("Is10miao", 0); //录制时长 0:60秒，否则10秒

		// videoPath must be non-null and contain a dot, or this line throws.
		videoBasePath = videoPath.substring(0, videoPath.lastIndexOf("."));
		
		
		if(durationMode  == 0 ){
			maxDuration = 61000;
			countdown = 60;
		}
	}
	
	@Override
	protected void initView() {
		super.initView();
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//屏幕长亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_recorder_video);
		//获取组件ID
		topView = (TopView) findViewById(R.id.recorder_video_topview);
		topView.setMiddleContent("00:00:00");
		topView.setRightImage(R.drawable.metalk_camera_lens_selector);
		// 左侧按钮（隐藏）
		TextView leftButton = (TextView) findViewById(R.id.recorder_video_bottom_left_textview);
		leftButton.setVisibility(View.GONE);
		leftButton.setOnClickListener(this);
		//录制按钮
		recordButton = (TextView) findViewById(R.id.recorder_video_bottom_middle_textview);
		recordButton.setBackgroundResource(R.mipmap.metalk_recording_start);
		recordButton.setOnClickListener(this);
		//确认按钮
		confirmButton = (TextView) findViewById(R.id.recorder_video_bottom_right_textview);
		confirmButton.setText(getString(R.string.cancel));
		confirmButton.setOnClickListener(this);

		//初始化视频高度
		cameraView = (CameraNdkView) findViewById(R.id.recorder_video_middle_camerandkview);
		screenWidth = DeviceUtils.getScreenWidth(this);
		ViewGroup.LayoutParams layoutParams = cameraView.getLayoutParams();
		// Height equals screen width, giving a square preview; the same width is passed to
		// transcoding.
		layoutParams.height = screenWidth;
		cameraView.setLayoutParams(layoutParams);
		cameraView.setOnClickListener(this);

		thumbnailView = findViewById(R.id.recorder_video_middle_imageview);
		thumbnailView.setVisibility(View.GONE);
		thumbnailView.setOnClickListener(this);

		findViewById(R.id.recorder_video_bottom_relativelayout).setOnClickListener(this);
		findViewById(R.id.recorder_video_middle_camerandkview).setOnClickListener(this);
		// Theme assets are stored under the per-user path.
		themeDir = new File(LibIOUtil.getMyPath(this, myUserId));
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topView.setOnTopViewListener(new TopViewListener() {

			@Override
			public void onRightClick(View v) {
				super.onRightClick(v);
				// The top view's right icon switches between cameras.
				if (recorderFilter != null) {
					recorderFilter.switchCamera();
				}
			}

			@Override
			public void onLeftClick(View v) {
			}

		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Skipped after a successful save, since the background task already released the
		// recorder.
		if (recorderFilter != null && !videoSaved) {
			recorderFilter.release();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (cameraView != null) {
			// The first start builds the recorder; later starts reattach the surface and prepare
			// again.
			if(recorderFilter == null){
				initRecorder();
			}else{
				recorderFilter.setSurfaceHolder(cameraView.getHolder());
				recorderFilter.prepare();
			}
			getRecordedDuration();
		}
	}
	
	@Override
	public void onVideoError(final int what, int extra) {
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
	public void onPrepared() {
		// Autofocus is requested once the recorder reports it is prepared; the result is only
		// logged.
		if (recorderFilter != null) {
			recorderFilter.autoFocus(this);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recorder_video_bottom_middle_textview:
			// One button both starts and stops; the icon follows the new toggle state.
			recordToggled = !recordToggled;
			recordButton.setBackgroundResource(recordToggled?R.mipmap.metalk_recording_stop:R.mipmap.metalk_recording_start);
			if (recordToggled) {
				thumbnailView.setVisibility(View.GONE);
				// The working directory is deleted after a successful save, so a new recording
				// rebuilds the recorder and media object.
				if(!new File(videoBasePath).exists()){
					initRecorder();
				}
				// Countdown restarts from the mode's length before message 111 begins the title
				// updates.
				countdown = durationMode == 0 ? 60 : 10;
				handler.sendEmptyMessage(111);
				startRecording();
			} else {
				// Stopping goes through message 1, the same path as the automatic stop.
				handler.sendEmptyMessage(1);
			}
			// Reset on every toggle, so confirm returns RESULT_OK only after a fresh successful
			// save.
			confirmButton.setText(getString(R.string.cancel));
			break;
		// Stops any recording, returns RESULT_OK only if the label reads confirm, then closes.
		case R.id.recorder_video_bottom_right_textview:
			try {
				recorderFilter.stopRecord();
			} catch (Exception e) {
				LogUtil.e(e.toString());
				e.printStackTrace();
			}
			if(com.pridania.secretchat.framework.helper.TextUtils.equals(getString(R.string.confirm), confirmButton.getText().toString()))
				setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.recorder_video_middle_camerandkview:
			if(recorderFilter != null){
			}
			break;
		}
	}
}
