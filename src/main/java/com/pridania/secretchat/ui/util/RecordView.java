/*
 * Records microphone audio to an AMR narrowband file with MediaRecorder and reports how long the
 * recording ran. startRecording sets up and starts a recorder, vibrates briefly and sends message
 * 2 to the caller's Handler after 100 ms. stopRecording stops and releases the recorder, works out
 * whole seconds from wall-clock start and stop times and passes them to the RecordTime listener.
 * The recording flag links the two calls and decides which branch each one takes.
 */
package com.pridania.secretchat.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Vibrator;

import java.io.IOException;

/**
 *  录音
 *
 */
@SuppressLint("HandlerLeak")
public class RecordView {
    /**
     * True only from a successful start until the next stopRecording.
     */
    public boolean recording;
    private long startTime;
    private long stopTime;
    private MediaRecorder recorder;
    private Vibrator vibrator;
    /**
     * Reported by stopRecording and getDuration when nothing is recording; startRecording resets
     * it to 0, and nothing here assigns it another value.
     */
    private int lastDuration;
    private Handler handler ;
    private RecordTime timeListener;

    public RecordView(Context context, Handler handler) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.handler = handler;
    }

    /**
     * Reuses the recorder, or replaces it when a recording is running, and records AMR into
     * filePath.
     */
    public void startRecording(String filePath) {
        lastDuration = 0;
        try {
            if (recorder==null) {
                recorder = new MediaRecorder();
            }

            if(recorder != null && recording){
                recorder.stop();
                recorder.release();
                recorder = null;
                recorder = new MediaRecorder();
            }
            vibrator.vibrate(100);
            // MediaRecorder needs the source, then the format, then the encoder and the output
            // file, then prepare before start; any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            recording = true;
            startTime = System.currentTimeMillis();
            handler.sendEmptyMessageDelayed(2,100);
        } catch (IllegalStateException e) {

            // Failures are only printed: recording keeps its earlier value and no listener is
            // told.
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    public void setTimeListener(RecordTime timeListener) {
        this.timeListener = timeListener;
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        if (recording) {
            stopTime = System.currentTimeMillis();
            // The cast applies before the division, and the result is truncated: 4500 ms gives 4
            // s.
            int duration = (int) (stopTime - startTime) / 1000;
            // 时长为duration
            if (timeListener != null) {
                timeListener.onTime(duration);
            }
            handler.removeMessages(1);
            handler.removeMessages(0);

            // Releasing and nulling the recorder makes the next startRecording build a new one.
            recorder.stop();
            recorder.release();
            recorder = null;
        } else {
            if (timeListener != null) {
                timeListener.onTime(lastDuration);
            }
        }
        recording = false;
    }

    /**
     * 获取录音时长
     *
     * @return
     */
    public int getDuration() {
        // While recording, gives whole seconds since the start, so 2.9 s reads as 2.
        return recording ? (int) ((System.currentTimeMillis() - startTime) / 1000) : lastDuration;
    }

    public interface RecordTime {
        public void onTime(int time);
    }
}
