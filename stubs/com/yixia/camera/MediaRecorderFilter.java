// Stand-in for the yixia camera library (VCameraDemo SDK: device camera and native FFmpeg, not served).
// The recorder with a camera filter name.
package com.yixia.camera;

public class MediaRecorderFilter extends MediaRecorder {
    private String cameraFilter = "";

    public void setCameraFilter(String filter) {
        cameraFilter = filter == null ? "" : filter;
    }

    public String getCameraFilter() {
        return cameraFilter;
    }
}
