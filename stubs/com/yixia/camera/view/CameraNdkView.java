// Stand-in for the yixia camera library (VCameraDemo SDK: device camera and native FFmpeg, not served).
// A plain SurfaceView that layouts can hold; nothing draws on it.
package com.yixia.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CameraNdkView extends SurfaceView {

    public CameraNdkView(Context context) {
        super(context);
    }

    public CameraNdkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraNdkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
