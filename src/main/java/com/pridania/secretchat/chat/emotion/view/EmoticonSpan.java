/*
 * Draws an image span centred vertically in its line of text. getSize widens the line's font
 * metrics around the drawable's height, and draw then places the drawable midway between the
 * line's top and bottom.
 */
package com.pridania.secretchat.chat.emotion.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * This ImageSpan will be aligning vertical center.
 */

public class EmoticonSpan extends ImageSpan {

	public EmoticonSpan(Drawable b) {
		super(b);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		// Saving here and restoring after drawing keeps the translation from shifting anything
		// drawn after this span.
		canvas.save();

		// Offset that centres the drawable in the line: with top 0, bottom 60 and a drawable 40
		// high, (60 - 0 - 40) / 2 + 0 = 10, so it spans y 10 to 50.
		int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		// fm is null when the caller only wants the width, so the metrics are left alone.
		if (fm != null) {
			Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
			int fontHeight = fontMetricsInt.bottom - fontMetricsInt.top;
			int drHeight = rect.bottom - rect.top;
			// Splits the drawable's height around a point a quarter of the font height above the
			// baseline: font 40 and drawable 48 give bottom 24 - 10 = 14 and top 10 + 24 = 34,
			// together the full 48.
			int bottomOffset = drHeight / 2 - fontHeight / 4;
			int topOffset = fontHeight / 4 + drHeight / 2;
			fm.ascent = -topOffset;
			fm.top = -topOffset;
			fm.bottom = bottomOffset;
			fm.descent = bottomOffset;
		}
		// The bounds' right edge is returned as the width, which equals the drawable's width when
		// its bounds start at x 0.
		return rect.right;
	}

}
