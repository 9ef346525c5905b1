/*
 * Captures a fixed snapshot of four rectangles, a scale factor and an ImageView scale type.
 */
package com.pridania.secretchat.common.view.photoview;

import android.graphics.RectF;
import android.widget.ImageView;

public class ImageTransformState {

    RectF firstRect = new RectF();

    RectF secondRect = new RectF();

    RectF thirdRect = new RectF();

    RectF fourthRect = new RectF();


    float scale;
    ImageView.ScaleType scaleType;

    public ImageTransformState(RectF firstRect, RectF secondRect, RectF thirdRect,RectF fourthRect,
                               float scale, ImageView.ScaleType scaleType) {
        // RectF.set copies the coordinates, so later changes to the caller's rectangles leave this
        // snapshot unchanged.
        this.firstRect.set(firstRect);
        this.secondRect.set(secondRect);
        this.thirdRect.set(thirdRect);
        this.fourthRect.set(fourthRect);
        this.scale = scale;
        this.scaleType = scaleType;
    }
}
