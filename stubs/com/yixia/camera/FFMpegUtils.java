// Stand-in for the yixia camera library (VCameraDemo SDK: device camera and native FFmpeg, not served).
// FFmpeg is native code that is not here, so nothing is transcoded.
package com.yixia.camera;

import com.yixia.camera.model.MediaObject;

public class FFMpegUtils {

    /**
     * Would join the recorded parts of mediaObject into output; the stand-in has no encoder and no
     * recorded frames, so it writes nothing and answers false.
     */
    public static boolean videoTranscoding(MediaObject mediaObject, String output, int width, boolean mute) {
        return false;
    }
}
