// Stand-in for the yixia camera library (VCameraDemo SDK: device camera and native FFmpeg, not served).
package com.yixia.camera.model;

import java.util.ArrayList;

public class MediaThemeObject {
    /** Paths of the watermark pictures. */
    public ArrayList<String> watermarkes = new ArrayList<String>();
    public int frameCount;
    /** Milliseconds each watermark frame shows. */
    public int frameDuration;
}
