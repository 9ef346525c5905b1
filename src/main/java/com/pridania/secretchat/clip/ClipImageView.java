package com.pridania.secretchat.clip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The clip screen's picture: shows the image and turns it a quarter turn per rotate().
 */
public class ClipImageView extends ImageView {

	public ClipImageView(Context context) {
		super(context);
	}

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void rotate() {
		setRotation((getRotation() + 90) % 360);
	}
}
