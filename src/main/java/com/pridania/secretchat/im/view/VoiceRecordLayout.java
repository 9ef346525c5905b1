/*
 * Press-and-hold voice recorder panel. Touches on the middle image become Handler messages on the
 * creating thread. Message 0 starts a MediaRecorder writing an AMR file and a tick loop, and 2
 * repeats every 50 ms to grow the progress bar and timer. Message 3 recolors the UI as the finger
 * leaves or re-enters the image, and 1 stops the recording, resets the UI and reports the file.
 * The handler, the touch listener and a background amplitude thread share the cancelled and
 * recording flags, the timestamps and the recorder. The result goes to VoiceRecordCallback with
 * the file path and the duration in milliseconds.
 */
package com.pridania.secretchat.im.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.im.callbacks.VoiceRecordCallback;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("UnusedReturnValue")
public class VoiceRecordLayout extends RelativeLayout implements View.OnTouchListener {

    private Context context;
    private Vibrator vibrator;
    private VoiceRecordCallback callback;

    private View rootView;
    private View progressView;
    private VoiceView voiceView;
    private ImageView middleImage;
    private TextView topTipsView;
    private TextView bottomTipsView;
    private ViewGroup.LayoutParams progressLayoutParams;

    /**
     * Stamped when recording starts and when the recorder is released; endTime minus startTime is
     * the duration in ms passed to loadVoiceRecord.
     */
    private long startTime, endTime;
    /**
     * cancelled is written by onTouch and read when the release message is handled; the amplitude
     * thread reads recording to decide whether to sample.
     */
    private boolean cancelled, recording = false;

    private final Handler handler = new Handler() {
        // 60 s at 20 ticks per second gives maxProgress 1200, with each tick 50 ms.
        private final int maxSeconds = 60;
        private final int maxProgress = maxSeconds * 20;
        // Tick count since the press; it is read as the recording length on release and then reset
        // to 0.
        private int progress;
        private MediaRecorder recorder;
        // Non-empty while a recording is under way; release and cancel-marker messages do nothing
        // once it is cleared.
        private String filePath;

        // Runs on its own thread until stopRecording sets recorder to null. It samples the peak
        // amplitude every 100 ms while recording is true, then resets the level display.
        private Runnable amplitudeTask = new Runnable() {
            @Override
            public void run() {
                while (null != recorder) {
                    try {
                        if (recording) {
                            voiceView.pushVolume(recorder.getMaxAmplitude());
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                        e.printStackTrace();
                    }

                    SystemClock.sleep(100);
                }
                voiceView.reset();
            }
        };

        // Safe to call with no recorder. recording is cleared before stop so the sampler stops
        // reading. Release, nulling and the endTime stamp happen in the inner finally even when
        // stop throws, and the outer catch logs the failure.
        private void stopRecording() {
            try {
                if (null != vibrator && vibrator.hasVibrator()) {
                    vibrator.cancel();
                }
                if (null != recorder) {
                    recording = false;
                    try {
                        recorder.stop();
                    } finally {
                        recorder.release();
                        recorder = null;
                        endTime = System.currentTimeMillis();
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e.toString());
                e.printStackTrace();
            } finally {
                Runtime.getRuntime().gc();
            }
        }

        // Stops any earlier recording first, prepares the file and vibrates for 50 ms. It then
        // configures AMR narrow-band from the microphone with a 60 s cap. Source, format, encoder
        // and output file are set before prepare, as MediaRecorder requires.
        private void startRecording(String path) {
            try {
                LogUtil.e("Path:" + path);
                stopRecording();
                FileHandler.readyFile(path);

                if (null != vibrator && vibrator.hasVibrator()) {
                    vibrator.vibrate(50);
                }

                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(path);
                recorder.setMaxDuration(1000 * 60);

                // When the 60 s cap is hit, the recorder is stopped and the release message
                // finishes the job as if the finger were lifted.
                recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                    @Override
                    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
                        LogUtil.e("what:" + what + "extra:" + extra);
                        if (MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED == what) {
                            LogUtil.e("stopRecorderVoice==>");
                            stopRecording();
                            sendMessage(obtainMessage(1));
                        }
                    }
                });

                recorder.prepare();
                recorder.start();

                recording = true;
                startTime = System.currentTimeMillis();
            } catch (Exception e) {
                LogUtil.e(e.toString());
                e.printStackTrace();
            } finally {
                // Starts the sampler whether or not setup succeeded; shutdown lets its thread end
                // once the loop returns.
                ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                executor.execute(amplitudeTask);
                executor.shutdown();
            }
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Messages that arrive before initView has stored the layout params are dropped.
            if (null == progressLayoutParams) {
                return;
            }
            switch (message.what) {
                case 0: // ACTION_DOWN
                    if (null != callback) {
                        callback.onLoadStateChange(0);
                    }
                    topTipsView.setVisibility(View.INVISIBLE);
                    voiceView.setVisibility(VISIBLE);
                    bottomTipsView.setVisibility(VISIBLE);
                    middleImage.setImageResource(R.mipmap.voice_recording_icon);

                    // The path is the cache root plus /recorder/ plus a formatted timestamp with
                    // .amr; assigning filePath here marks the recording as live.
                    startRecording(filePath = FileHandler.generateRootCache() + "/recorder/" + StringHandler.formatDate(System.currentTimeMillis()) + ".amr");
                    // Starts the tick loop that case 2 keeps rescheduling.
                    obtainMessage(2).sendToTarget();
                    break;

                case 1: // ACTION_UP
                    if (null != callback) {
                        callback.onLoadStateChange(1);
                    }
                    if (!TextUtils.isEmpty(filePath)) {
                        // Keeps the tick count for the length check, e.g. 30 ticks is 1.5 s.
                        final int time = message.arg1 = progress;
                        progress = 0;

                        // Drops queued press, tick and cancel-marker messages so no stale tick
                        // restarts the bar after release.
                        removeMessages(0);
                        removeMessages(2);
                        removeMessages(3);
                        stopRecording();

                        // 清除进度
                        progressLayoutParams.width = 0;
                        progressView.setLayoutParams(progressLayoutParams);
                        final int colorFour = getResources().getColor(R.color.skin_textcolor_four);

                        // 重置
                        voiceView.setVisibility(INVISIBLE);
                        topTipsView.setText(getResources().getString(R.string.pressed_speak));
                        topTipsView.setVisibility(VISIBLE);
                        topTipsView.setTextColor(colorFour);
                        middleImage.setImageResource(R.mipmap.voice_record_normal_icon);
                        bottomTipsView.setVisibility(INVISIBLE);
                        bottomTipsView.setTextColor(colorFour);

                        File voice = FileHandler.readyFile(filePath);
                        // Clearing filePath turns a second release, such as the one posted after
                        // the 60 s cap, into a no-op.
                        filePath = null;

                        // time / 20 is whole seconds. 15 ticks gives 0, so the too-short toast is
                        // shown and the file deleted. 30 ticks gives 1, and the file is reported
                        // unless the gesture was cancelled. The reported length comes from the
                        // timestamps, not the ticks.
                        if (1 <= (time / 20)) {
                            if (!cancelled && null != callback) {
                                callback.loadVoiceRecord(voice.getAbsolutePath(), (int) (endTime - startTime));
                            }
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.record_too_short), Toast.LENGTH_LONG).show();
                            if (voice.exists()) {
                                voice.delete();
                            }
                        }
                    }
                    break;

                case 2: // 进度
                    if (null != callback) {
                        callback.onLoadStateChange(2);
                    }
                    if (progress < maxProgress) {
                        // Bar width is the fraction of 1200 ticks, e.g. 600 ticks on a 1000 px
                        // wide view gives 500 px.
                        progressLayoutParams.width = (int) (rootView.getWidth() * (progress / (float) maxProgress));
                        progressView.setLayoutParams(progressLayoutParams);

                        // Whole seconds for the label, e.g. 600 ticks gives 30 and "00:30", and
                        // 100 ticks gives 5 and "00:05".
                        final int time = progress / 20;
                        voiceView.setContent(60 <= time ? "01:00" : ("00:" + (10 > time ? "0" + time : time)));

                        progress++;
                        sendMessageDelayed(obtainMessage(2), 50);
                    } else {
                        stopRecording();
                        sendMessageDelayed(obtainMessage(1), 200);
                    }
                    break;

                case 3: // 只作取消标记使用
                    if (null != callback) {
                        callback.onLoadStateChange(3);
                    }
                    if (!TextUtils.isEmpty(filePath)) {
                        // obj is the Boolean from onTouch; it is true while the finger is outside
                        // the image, which turns the level display and tip red and shows the
                        // cancel icon.
                        final boolean cancel = (boolean) message.obj;
                        final int color = cancel ? Color.RED : getResources().getColor(R.color.skin_textcolor_four);
                        voiceView.setAlikeColor(color);

                        middleImage.setImageResource(cancel ? R.mipmap.voice_record_cancel : R.mipmap.voice_recording_icon);
                        bottomTipsView.setTextColor(color);
                    }
                    break;
            }
        }
    };

    public VoiceRecordLayout(Context context) {
        super(context);
        initView(context);
    }

    public VoiceRecordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceRecordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoiceRecordLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @SuppressWarnings("all")
    private void initView(Context context) {
        this.context = context;
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        rootView = inflate(this.context, R.layout.include_voice_record_layout, this);

        progressView = rootView.findViewById(R.id.voice_record_progress_view);
        topTipsView = (TextView) rootView.findViewById(R.id.voice_record_top_tips_textview);
        voiceView = (VoiceView) rootView.findViewById(R.id.voice_record_top_tips_voiceview);
        middleImage = (ImageView) rootView.findViewById(R.id.voice_record_middle_imageview);
        bottomTipsView = (TextView) rootView.findViewById(R.id.voice_record_bottom_tips_textview);

        voiceView.setVisibility(INVISIBLE);
        progressLayoutParams = progressView.getLayoutParams();
        progressLayoutParams.width = 0;
        progressView.setLayoutParams(progressLayoutParams);
        bottomTipsView.setVisibility(INVISIBLE);

        middleImage.setOnTouchListener(this);
        setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelled = false;
                handler.obtainMessage(0).sendToTarget();
                break;

            case MotionEvent.ACTION_UP:
                handler.obtainMessage(1).sendToTarget();
                break;

            case MotionEvent.ACTION_CANCEL:
                // A gesture cancelled by the system ends the recording as cancelled, so nothing is
                // reported.
                cancelled = true;
                handler.obtainMessage(1).sendToTarget();
                break;

            case MotionEvent.ACTION_MOVE:
                int[] location = new int[2];
                middleImage.getLocationInWindow(location);

                Rect rect = new Rect();
                middleImage.getLocalVisibleRect(rect);

                // The visible rect is in the image's own coordinates, matching event.getX and
                // getY, so leaving the image sets cancelled and moving back clears it.
                cancelled = !rect.contains((int) event.getX(), (int) event.getY());
                handler.obtainMessage(3, cancelled).sendToTarget();
                break;

            default:
                handled = false;
                break;
        }

        return handled;
    }

    /**
     * May be null; every use inside the handler checks for it.
     */
    public void setVoiceRecordCallback(VoiceRecordCallback callback) {
        this.callback = callback;
    }
}
