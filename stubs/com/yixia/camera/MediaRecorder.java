// Stand-in for the yixia camera library (VCameraDemo SDK: device camera and native FFmpeg, not served).
// No camera or encoder is here: the recorder keeps the time of each recorded part in its MediaObject
// and writes no video frames.
package com.yixia.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yixia.camera.model.MediaObject;

import java.io.File;

public class MediaRecorder {

    public interface OnErrorListener {
        void onVideoError(int what, int extra);

        void onAudioError(int what, String message);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    protected OnErrorListener onErrorListener;
    protected OnPreparedListener onPreparedListener;
    protected SurfaceHolder surfaceHolder;
    protected MediaObject mediaObject;
    protected int videoBitRate;
    protected boolean frontCamera;
    protected boolean prepared;
    protected boolean recording;

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setVideoBitRate(int bitRate) {
        videoBitRate = bitRate;
    }

    public void setSurfaceView(SurfaceView view) {
        surfaceHolder = view == null ? null : view.getHolder();
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    /**
     * Makes the folder <outputDirectory>/<key> and a MediaObject that records into it; null when the
     * folder cannot be made.
     */
    public MediaObject setOutputDirectory(String key, String outputDirectory) {
        if (key == null || outputDirectory == null) {
            return null;
        }
        File dir = new File(outputDirectory, key);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        mediaObject = new MediaObject(key, dir.getAbsolutePath(), videoBitRate);
        return mediaObject;
    }

    public void prepare() {
        prepared = true;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
    }

    /** Starts a new part; answers the part, or null when not prepared or already recording. */
    public MediaObject.MediaPart startRecord() {
        if (!prepared || recording || mediaObject == null) {
            return null;
        }
        recording = true;
        return mediaObject.buildMediaPart(frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public void stopRecord() {
        if (recording && mediaObject != null) {
            mediaObject.stopCurrentPart();
        }
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** There is no camera to focus: answers false and calls nobody. */
    public boolean autoFocus(Camera.AutoFocusCallback cb) {
        return false;
    }

    public void release() {
        stopRecord();
        prepared = false;
        surfaceHolder = null;
    }
}
