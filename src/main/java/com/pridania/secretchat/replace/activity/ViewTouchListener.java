package com.pridania.secretchat.replace.activity;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

/** Two fingers on the preview zoom the camera in (apart) or out (together). */
@SuppressWarnings("deprecation")
class ViewTouchListener implements View.OnTouchListener {

	private static final int MODE_ZOOM = 2;

	private final RecorderVideoActivity activity;

	ViewTouchListener(RecorderVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() >= 2) {
				activity.fingerDistance = RecorderVideoActivity.fingerSpacing(event);
				activity.mode = MODE_ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (activity.mode == MODE_ZOOM && event.getPointerCount() >= 2 && activity.camera != null) {
				float distance = RecorderVideoActivity.fingerSpacing(event);
				Camera.Parameters parameters = activity.camera.getParameters();
				if (parameters.isZoomSupported()) {
					int zoom = parameters.getZoom();
					if (distance > activity.fingerDistance && zoom < parameters.getMaxZoom()) {
						zoom++;
					} else if (distance < activity.fingerDistance && zoom > 0) {
						zoom--;
					}
					parameters.setZoom(zoom);
					activity.camera.setParameters(parameters);
				}
				activity.fingerDistance = distance;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			boolean zooming = activity.mode == MODE_ZOOM;
			activity.mode = 1;
			return zooming;
		}
		return activity.mode == MODE_ZOOM;
	}
}
