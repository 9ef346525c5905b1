/*
 * An ImageSpan that draws its drawable shifted down within the line. In getSize it also rewrites
 * the line's font metrics around the drawable's height, so the line box fits the image. Both
 * methods read the drawable's bounds, so those bounds must be set before the span is measured or
 * drawn.
 */
package com.pridania.secretchat.ui.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

class CenteredImageSpan extends ImageSpan {

	public CenteredImageSpan(Drawable b) {
		super(b);
	}

	@Override  
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {  
	    Drawable b = getDrawable();  
	    canvas.save();  
	    int transY = 0;  
	    // The shift is a quarter of the space left between the line height and the drawable's
	    // bottom, added to the line top. For example, top 0, bottom 60 and drawable bottom 40 give
	    // transY = 20 / 4 + 0 = 5.
	    transY = ((bottom - top) - b.getBounds().bottom) / 4 + top;  
	    canvas.translate(x, transY);  
	    b.draw(canvas);  
	    canvas.restore();  
	}  

	@Override  
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {  
	    Drawable d = getDrawable();  
	    Rect rect = d.getBounds();  
	    if (null != fm) {  
	        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();  
	        int fontHeightTmp = fontMetrics.bottom - fontMetrics.top;  
	        int drHeight = rect.bottom - rect.top;  
	        // For a drawable 40 high and a font 20 high, top = 20 - 5 = 15 and bottom = 20 + 5 =
	        // 25. Ascent then becomes -25 and descent 15, so the line spans 40 pixels.
	        int top = drHeight / 2 - fontHeightTmp / 4;  
	        int bottom = drHeight / 2 + fontHeightTmp / 4;  
	        fm.ascent = -bottom;  
	        fm.top = -bottom;  
	        fm.bottom = top;  
	        fm.descent = top;  
	    }  
	    // Returns the right edge as the width, which equals the width only when the bounds start
	    // at x = 0, as VoiceTimeText sets them.
	    return rect.right;  
	}  
}
