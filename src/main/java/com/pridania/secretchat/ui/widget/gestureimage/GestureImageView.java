package com.pridania.secretchat.ui.widget.gestureimage;

import android.content.Context;
import android.util.AttributeSet;

import com.pridania.secretchat.common.view.photoview.PhotoView;

/** Zoomable image view of the avatar screen: pinch/double-tap zoom from PhotoView. */
public class GestureImageView extends PhotoView {

    public GestureImageView(Context context) {
        super(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
