/*
 * An ImageView that tries to load its source and background as GifDrawable, both from XML
 * attributes at construction and from later setImageResource or setBackgroundResource calls. Every
 * path goes through setGifDrawable, which falls back to normal ImageView resource handling if
 * creating the GifDrawable throws.
 */
package com.pridania.secretchat.replace.gif;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyGifAttributes(attrs, getResources());
	}

	public GifImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyGifAttributes(attrs, getResources());
	}

	private void applyGifAttributes(AttributeSet attrs, Resources res) {
		// This is skipped in the layout editor, and when attrs or the resources are null.
		if (attrs != null && res != null && !isInEditMode()) {
			int bg = attrs.getAttributeResourceValue(
					"http://schemas.android.com/apk/res/android", "src", -1);
			// A value of -1 means the attribute is absent. Non-drawable types keep whatever the
			// super constructor already applied.
			if (bg > 0
					&& "drawable".equals(res.getResourceTypeName(bg))) {
				setGifDrawable(true, bg, res);
			}
			bg = attrs
					.getAttributeResourceValue(
							"http://schemas.android.com/apk/res/android",
							"background", -1);
			if (bg > 0
					&& "drawable".equals(res.getResourceTypeName(bg))) {
				setGifDrawable(false, bg, res);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setGifDrawable(boolean src, int resId, Resources res) {
		try {
			GifDrawable gifDrawable = new GifDrawable(res, resId);
			if (src) {
				setImageDrawable(gifDrawable);
			} else {
				if (Build.VERSION.SDK_INT >= 16) {
					setBackground(gifDrawable);
				} else {
					setBackgroundDrawable(gifDrawable);
				}
			}
		} catch (IOException | Resources.NotFoundException ignored) {
			// The fallback calls super directly, because this class's own overrides would route
			// straight back into setGifDrawable.
			if (src) {
				super.setImageResource(resId);
			} else {
				super.setBackgroundResource(resId);
			}
		}
	}

	@Override
	public void setBackgroundResource(int resId) {
		setGifDrawable(false, resId, getResources());
	}

	@Override
	public void setImageResource(int resId) {
		setGifDrawable(true, resId, getResources());
	}
}
