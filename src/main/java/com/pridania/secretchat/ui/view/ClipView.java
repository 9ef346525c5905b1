/*
 * Draws a crop overlay: a translucent black mask over everything except a central square whose
 * side is half the view height, then a one-pixel white frame around that square.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View{
	Paint paint = new Paint();

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {	
		super.onDraw(canvas);
		
		int width = getWidth();
		int height = getHeight();
		// ARGB color: black at alpha 0xaa, so the picture stays partly visible under the mask.
		paint.setColor(0xaa000000); 
	
		// Top band, left and right side bands, then bottom band; e.g. width 1080 and height 1920
		// leave the square from x 60 to 1020 and y 480 to 1440 uncovered.
		canvas.drawRect(0, 0, width, height/4, paint); 
		canvas.drawRect(0, height/4, (width-height/2)/2, height*3/4, paint); 
		canvas.drawRect((width+height/2)/2, height/4, width, height*3/4, paint); 
		canvas.drawRect(0, height*3/4, width, height, paint); 

		
		paint.setColor(getResources().getColor(android.R.color.white));
		// Each frame line lies one pixel outside the uncovered square, so it does not cover the
		// picture inside it.
		canvas.drawRect((width-height/2)/2-1, height/4-1, (width+height/2)/2+1, height/4, paint); 
		canvas.drawRect((width-height/2)/2-1, height/4, (width-height/2)/2, height*3/4, paint); 
		canvas.drawRect((width+height/2)/2, height/4, (width+height/2)/2+1, height*3/4, paint); 
		canvas.drawRect((width-height/2)/2-1, height*3/4, (width+height/2)/2+1, height*3/4+1, paint); 
	}
	

}
