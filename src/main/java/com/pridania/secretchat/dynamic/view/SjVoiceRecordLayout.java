/*
 * Implements a press-and-hold voice recorder: holding the middle image records AMR audio for up to
 * 60 seconds, sliding off it marks the take as cancelled, and releasing decides whether to keep
 * it. Touch events become messages for one Handler, which runs recording, a 50 ms tick timer,
 * playback progress and every view change. The state field (0 record, 1 recorded, 2 playing) picks
 * what a touch does, while recordPath, elapsedTicks and cancelled carry a take from one message to
 * the next. A kept take can be played with a progress bar, then confirmed or discarded through the
 * VoiceRecordCallback, which gets the file path and the duration in milliseconds.
 */
package com.pridania.secretchat.dynamic.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaRecorder;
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
import com.pridania.secretchat.chat.helper.VoicePlayer;
import com.pridania.secretchat.chat.helper.callback.MediaPlayerListener;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.im.callbacks.VoiceRecordCallback;
import com.pridania.secretchat.im.view.VoiceView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SjVoiceRecordLayout extends RelativeLayout implements View.OnTouchListener{

    private Context context;
    private Vibrator vibrator;

    private View rootView;
    private View progressView;

    private TextView topTipsView;
    private VoiceView voiceView;

    private TextView bottomTipsView;
    private ImageView middleImageView,rerecordImageView,confirmImageView;
    private ViewGroup.LayoutParams progressParams;
    private MediaRecorder recorder;
    private VoicePlayer player;

    private String recordPath;

    /**
     * Message codes for the handler; each case in handleMessage is reached only through these.
     */
    private final int MSG_START_RECORD = 0;
    private final int MSG_STOP_RECORD = 1;
    private final int MSG_TICK = 2;
    private final int MSG_SLIDE_CANCEL = 3;
    private final int MSG_RESET_PLAYBACK = 4;
    private final int MSG_PLAY_PROGRESS = 5;
    private final int MSG_PLAY = 6;

    /**
     * Read by onTouch to route a press: 0 starts recording, 1 plays the take, 2 stops playback.
     */
    private int state = 0;// 0:不显示   1：显示后未确定播放   2：播放

    private final int MAX_SECONDS = 60;
    /**
     * The timer ticks every 50 ms, so 20 ticks make one second and 60 seconds give 1200 ticks.
     */
    private final int MAX_TICKS = MAX_SECONDS * 20;
    private int elapsedTicks;

    private String timeText="";

    /**
     * recordedTicks is the length of the last take in ticks; during playback remainingTicks counts
     * down from it while playedTicks counts up, and they drive the countdown text and the progress
     * bar width.
     */
    private int recordedTicks=0,remainingTicks=0,playedTicks=0;
    private long recordStartTime,recordStopTime;

    private boolean recording = false;
    /**
     * Created without a Looper, so the handler runs on the thread that built the view, and all
     * recording and UI steps below run there in message order.
     */
    private final Handler handler = new Handler(){

        // Polls the recorder's amplitude while it exists and feeds it to the voice view.
        private Runnable meterTask = new Runnable(){

            @Override
            public void run() {
                while(null != recorder){
                    try {
                        if(recording){
                            voiceView.pushVolume(recorder.getMaxAmplitude());
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                        e.printStackTrace();
                    }
                    SystemClock.sleep(100);
                }

                // Clears the volume display once the loop exits.
                voiceView.reset();

            }

        };

        // Safe to call with no recorder. recording is cleared before stop so the meter thread
        // stops reading amplitude. If stop throws, the finally still releases and nulls the
        // recorder, but recordStopTime is left unchanged.
        private void stopRecording(){

            try {
                if(vibrator!=null&&vibrator.hasVibrator()){
                    vibrator.cancel();
                }
                if(null != recorder){
                    recording = false;
                    try {
                        recorder.stop();
                    } finally {
                        recorder.release();
                        recorder = null;
                    }
                    recordStopTime=System.currentTimeMillis();
                }
            } catch (Exception e) {
                LogUtil.e(e.toString());
                e.printStackTrace();
            } finally{
                Runtime.getRuntime().gc();
            }

        }

        // Any earlier recorder is stopped and released first. The meter task is started in the
        // finally block, so it runs even if setup fails; with a null recorder its loop exits at
        // once and the volume view is reset.
        public void startRecording(String path){

            try {

                LogUtil.e("Path:"+path);

                stopRecording();

                FileHandler.readyFile(path);

                if(vibrator!=null&&vibrator.hasVibrator()){
                    vibrator.vibrate(50);
                }

                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(path);
                recorder.prepare();
                recorder.start();
                // recordStartTime and recordStopTime are wall-clock times, and their difference is
                // the duration in milliseconds passed to the callback.
                recordStartTime=System.currentTimeMillis();

                recording = true;

            } catch (Exception e) {
                LogUtil.e(e.toString());
                e.printStackTrace();
            } finally{
                ExecutorService meterExecutor = Executors.newSingleThreadScheduledExecutor();
                meterExecutor.execute(meterTask);
                meterExecutor.shutdown();
            }

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // progressParams is set in initView, so this guard only skips messages that arrive
            // before the view is built.
            if(null==progressParams)return;

            switch(msg.what){

                case MSG_START_RECORD:

                    topTipsView.setVisibility(View.INVISIBLE);
                    voiceView.setVisibility(View.VISIBLE);
                    bottomTipsView.setVisibility(View.VISIBLE);
                    middleImageView.setImageResource(R.mipmap.voice_recording_icon);

                    // Each take gets a new file under the cache root, named from the current time,
                    // with an .amr extension that matches the AMR_NB output format.
                    recordPath = FileHandler.generateRootCache()+"/recorder/"+StringHandler.formatDate(System.currentTimeMillis())+".amr";

                    startRecording(recordPath);

                    // Starts the tick loop at once; each tick schedules the next until a stop
                    // removes pending ticks.
                    obtainMessage(MSG_TICK).sendToTarget();

                    break;

                case MSG_TICK:

                    // The stop check comes before the tick is shown, so tick 1200 still shows
                    // "01:00"; on the next tick the recorder is stopped and the stop message
                    // follows 200 ms later.
                    if(elapsedTicks>MAX_TICKS){

                        stopRecording();

                        sendMessageDelayed(obtainMessage(MSG_STOP_RECORD),200);

                        break;
                    }

                    int seconds = elapsedTicks/20;

                    // Formats whole seconds, e.g. elapsedTicks 150 gives 7 seconds and "00:07", 23
                    // seconds gives "00:23", and 60 gives "01:00".
                    timeText = MAX_SECONDS==seconds?"01:00":"00:"+(10>seconds?"0"+seconds:seconds);

                    voiceView.setContent(timeText);

                    elapsedTicks++;

                    sendMessageDelayed(obtainMessage(MSG_TICK),50);

                    break;

                case MSG_STOP_RECORD:

                    // With no recordPath there is no take in progress, so the message is dropped.
                    if(!TextUtils.isEmpty(recordPath)){

                        recordedTicks = elapsedTicks;

                        // The tick count is stored in arg1 before elapsedTicks is reset to 0 for
                        // the next take, and the length check below reads that stored value.
                        msg.arg1 = elapsedTicks;

                        elapsedTicks = 0;

                        // Pending start, tick and slide messages are removed so a queued tick
                        // cannot restart the timer after the take ends.
                        this.removeMessages(MSG_START_RECORD);
                        this.removeMessages(MSG_TICK);
                        this.removeMessages(MSG_SLIDE_CANCEL);

                    }else{

                        break;

                    }

                    stopRecording();

                    progressParams.width = 0;
                    progressView.setLayoutParams(progressParams);

                    final int color = Color.parseColor("#A4BBC9");
                    // cancelled changes only through slide messages, so it keeps its last value
                    // between takes and starts as true.
                    LogUtil.e("=====mcaNodtSend----->"+cancelled);
                    // A take is kept only if it was not cancelled and lasted at least one whole
                    // second: 25 ticks gives 25/20 = 1 and is kept, while 19 ticks gives 0 and is
                    // dropped.
                    if(!cancelled&&1<=msg.arg1/20){

                        // Moving to state 1 makes the next press play the take instead of
                        // recording.
                        state = 1;
                        rerecordImageView.setImageResource(R.mipmap.voice_rerecord);
                        confirmImageView.setImageResource(R.mipmap.voice_confirm);
                        middleImageView.setImageResource(R.mipmap.voice_play);

                        rerecordImageView.setVisibility(View.VISIBLE);
                        confirmImageView.setVisibility(View.VISIBLE);

                        topTipsView.setText(timeText);
                        voiceView.setVisibility(View.INVISIBLE);
                        topTipsView.setTextColor(color);
                        topTipsView.setVisibility(View.VISIBLE);

                        bottomTipsView.setText(getResources().getString(R.string.click_play));
                        bottomTipsView.setTextColor(color);
                        bottomTipsView.setVisibility(View.VISIBLE);



                    }else{

                        voiceView.setVisibility(View.INVISIBLE);
                        topTipsView.setText(R.string.pressed_speak);
                        topTipsView.setVisibility(View.VISIBLE);
                        topTipsView.setTextColor(color);
                        middleImageView.setImageResource(R.mipmap.voice_record_normal_icon);
                        bottomTipsView.setVisibility(View.INVISIBLE);
                        bottomTipsView.setTextColor(color);

                        // A cancelled take is discarded silently; the too-short toast appears only
                        // for uncancelled takes under one second.
                        if(!cancelled)Toast.makeText(context,R.string.record_too_short,Toast.LENGTH_LONG).show();

                        if(!TextUtils.isEmpty(recordPath)){
                            recordPath = null;
                        }

                    }

                    break;

                case MSG_SLIDE_CANCEL:

                    if(TextUtils.isEmpty(recordPath))break;

                    // msg.obj is true when the finger is outside the middle image, which marks the
                    // take as cancelled and switches to the red cancel look.
                    final boolean outArca = (Boolean) msg.obj;
                    cancelled = outArca;
                    LogUtil.e("=outArc========="+outArca);
                    final int alikeColor = outArca?Color.RED:Color.parseColor("#A4BBC9");

                    voiceView.setAlikeColor(alikeColor);
                    middleImageView.setImageResource(outArca?R.mipmap.voice_record_cancel:R.mipmap.voice_recording_icon);
                    bottomTipsView.setTextColor(alikeColor);

                    break;

                // Ends playback and puts the view back to the recorded state (1), with rerecord
                // and confirm shown again.
                case MSG_RESET_PLAYBACK:// 重置播放

                    state = 1;

                    // Pending progress and play messages are removed so a queued tick cannot move
                    // the bar after the reset.
                    this.removeMessages(MSG_PLAY_PROGRESS);
                    this.removeMessages(MSG_PLAY);

                    progressParams.width = 0;
                    progressView.setLayoutParams(progressParams);

                    player.stop();

                    voiceView.setVisibility(View.INVISIBLE);

                    rerecordImageView.setImageResource(R.mipmap.voice_rerecord);
                    confirmImageView.setImageResource(R.mipmap.voice_confirm);
                    middleImageView.setImageResource(R.mipmap.voice_play);

                    rerecordImageView.setVisibility(View.VISIBLE);
                    confirmImageView.setVisibility(View.VISIBLE);

                    topTipsView.setText(timeText);
                    topTipsView.setVisibility(View.VISIBLE);

                    bottomTipsView.setText(getResources().getString(R.string.click_play));
                    bottomTipsView.setVisibility(View.VISIBLE);

                    break;

                case MSG_PLAY_PROGRESS:

                    // Each 50 ms tick moves one tick of the take; when none remain, the reset
                    // comes 200 ms later.
                    if(remainingTicks>0){

                        remainingTicks--;

                        playedTicks++;

                        /** 播放进度 **/
                        progressParams.width = (int) (rootView.getWidth()*((float)playedTicks/recordedTicks));
                        progressView.setLayoutParams(progressParams);

                        /** 剩余播放时间 **/
                        seconds = remainingTicks/20;
                        voiceView.setContent(MAX_SECONDS==seconds?"01:00":"00:"+(10>seconds?"0"+seconds:seconds));

                        sendMessageDelayed(obtainMessage(MSG_PLAY_PROGRESS),50);

                    }else{

                        sendMessageDelayed(obtainMessage(MSG_RESET_PLAYBACK),200);

                    }

                    break;

                case MSG_PLAY:// 播放录音

                    // Playback needs a kept take; recordPath is cleared when a take is dropped or
                    // discarded.
                    if(TextUtils.isEmpty(recordPath))break;

                    state = 2;

                    if(null==progressParams)break;

                    voiceView.setVisibility(View.VISIBLE);
                    topTipsView.setVisibility(View.INVISIBLE);

                    rerecordImageView.setImageResource(R.mipmap.voice_rerecord_ing);
                    confirmImageView.setImageResource(R.mipmap.voice_confirm_ing);
                    middleImageView.setImageResource(R.mipmap.voice_pause);

                    rerecordImageView.setVisibility(View.VISIBLE);
                    confirmImageView.setVisibility(View.VISIBLE);

                    bottomTipsView.setText(getResources().getString(R.string.click_off));
                    bottomTipsView.setVisibility(View.VISIBLE);

                    playVoice(recordPath,player,progressView,middleImageView);

                    // The progress message only runs after this case returns, so the counters set
                    // below are ready by the time it reads them.
                    obtainMessage(MSG_PLAY_PROGRESS).sendToTarget();

                    remainingTicks = recordedTicks;
                    playedTicks = 0;

                    break;

            }


        }

    };

    /**
     * true means the finger is outside the middle image; it is updated only by MSG_SLIDE_CANCEL.
     */
    private boolean cancelled = true;

    public SjVoiceRecordLayout(Context context) {
        super(context);
        initView(context);
    }

    public SjVoiceRecordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SjVoiceRecordLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all three constructors; inflates the layout into this view, caches its child views
     * and wires the touch and click handlers.
     */
    private void initView(Context context){

        this.context = context;

        vibrator = (Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE);

        rootView = inflate(this.context, R.layout.include_voice_record_shangjin_layout, this);

        progressView = rootView.findViewById(R.id.voice_record_progress_view);

        topTipsView = (TextView) rootView.findViewById(R.id.voice_record_top_tips_textview);

        voiceView = (VoiceView)rootView.findViewById(R.id.voice_record_top_tips_voiceview);

        middleImageView = (ImageView)rootView.findViewById(R.id.voice_record_middle_imageview);

        rerecordImageView = (ImageView)rootView.findViewById(R.id.iv_voice_rerecord);
        confirmImageView = (ImageView)rootView.findViewById(R.id.iv_voice_confirm);

        bottomTipsView = (TextView) rootView.findViewById(R.id.voice_record_bottom_tips_textview);

        voiceView.setVisibility(View.INVISIBLE);

        // The progress bar is hidden by giving it zero width; playback and resets change only this
        // width.
        progressParams = progressView.getLayoutParams();
        progressParams.width = 0;
        progressView.setLayoutParams(progressParams);

        bottomTipsView.setVisibility(View.INVISIBLE);

        middleImageView.setOnTouchListener(this);

        setGravity(Gravity.CENTER);

        player = VoicePlayer.getInstance();

        // Confirm hands the kept file and its millisecond duration to the callback, e.g. start
        // 1000 and stop 4500 give 3500. It does nothing until a callback is set and a take exists.
        confirmImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null==callback||TextUtils.isEmpty(recordPath))return;
                rerecordImageView.setVisibility(INVISIBLE);
                confirmImageView.setVisibility(INVISIBLE);
                player.stop();
                File recordFile = FileHandler.readyFile(recordPath);
                callback.loadVoiceRecord(recordFile.getAbsolutePath(),(int) (recordStopTime-recordStartTime));
            }
        });

        // Rerecord tells the callback with an empty path, then returns to state 0 and clears
        // recordPath so the next press records a new take.
        rerecordImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if(null==callback||TextUtils.isEmpty(recordPath))return;

                rerecordImageView.setVisibility(INVISIBLE);
                confirmImageView.setVisibility(INVISIBLE);
                FileHandler.readyFile(recordPath);

                callback.loadVoiceRecord("",(int) (recordStopTime-recordStartTime));

                state = 0;
                recordPath = null;
                middleImageView.setImageResource(R.mipmap.voice_record_normal_icon);
                topTipsView.setText(R.string.pressed_speak);
                bottomTipsView.setVisibility(View.INVISIBLE);

            }
        });

    }

    /**
     * Does nothing if any argument is null or the path is empty. The completion listener posts to
     * the container's thread, so the bar is reset on the view's thread.
     */
    private void playVoice(String path,final VoicePlayer player,final View container, final ImageView imageView){

        if(TextUtils.isEmpty(path)||null==player||null==container||null==imageView)return;

        player.setListener(new MediaPlayerListener() {
            @Override
            public void onPrepared(String path, int length) {

            }

            @Override
            public void onProgress(String path, int position, int duration) {

            }

            @Override
            public void onComplete(String path) {
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        progressParams.width = 0;
                        progressView.setLayoutParams(progressParams);
                    }
                });
            }

        });

        player.play(path);

    }

    /**
     * Touches are read only on the middle image. Each handled action only queues a handler
     * message, so the recording and view work runs in order on the handler's thread.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){

            case MotionEvent.ACTION_DOWN:// 开始录制  播放  暂停
                if(state==0){// 记录
                    handler.obtainMessage(MSG_START_RECORD).sendToTarget();
                }else if(state == 1){// 播放
                    handler.obtainMessage(MSG_PLAY).sendToTarget();
                } else if(state == 2){// 暂停
                    handler.obtainMessage(MSG_RESET_PLAYBACK).sendToTarget();
                    // The player is stopped here as well as in the reset message, so sound ends at
                    // the press and not when the queued message runs.
                    player.stop();
                }
                return true;
            case MotionEvent.ACTION_UP:

                // Release ends a take only in state 0; in the other states the press alone did the
                // work.
                if(state==0){

                    handler.obtainMessage(MSG_STOP_RECORD).sendToTarget();

                }

                return true;

            case MotionEvent.ACTION_MOVE:
                // The touch point is relative to the middle image, since this listener is set on
                // it, so it is tested against the image's local visible rect; moving outside
                // counts as cancel, moving back in undoes it.
                if(state==0){
                    int location[]=new int[2];
                    middleImageView.getLocationInWindow(location);

                    Rect rect = new Rect();
                    middleImageView.getLocalVisibleRect(rect);

                    handler.obtainMessage(MSG_SLIDE_CANCEL,rect.contains((int)event.getX(),(int)event.getY())?false:true).sendToTarget();
                }
                // Returning true for down, move and up keeps the rest of the gesture coming to
                // this listener; other actions, ACTION_CANCEL included, return false.
                return true;

        }

        return false;
    }

    /**
     * Until this is set, confirm and rerecord clicks do nothing.
     */
    private VoiceRecordCallback callback;
    public void setVoiceRecordCallback(VoiceRecordCallback callback){
        this.callback=callback;
    }

}
