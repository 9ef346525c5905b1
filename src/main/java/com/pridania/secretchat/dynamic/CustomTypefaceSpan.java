package com.pridania.secretchat.dynamic;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in the given typeface, keeping the bold or italic style that other spans
 * set (faked where the typeface lacks it).
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
	private final Typeface typeface;

	public CustomTypefaceSpan(Typeface typeface) {
		this.typeface = typeface;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		apply(paint, typeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		apply(paint, typeface);
	}

	private static void apply(Paint paint, Typeface tf) {
		Typeface old = paint.getTypeface();
		int oldStyle = old == null ? 0 : old.getStyle();
		int fake = oldStyle & ~tf.getStyle();
		if ((fake & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}
		if ((fake & Typeface.ITALIC) != 0) {
			paint.setTextSkewX(-0.25f);
		}
		paint.setTypeface(tf);
	}
}
