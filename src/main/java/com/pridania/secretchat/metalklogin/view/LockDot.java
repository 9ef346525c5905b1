/*
 * Holds one point of the 3x3 unlock grid: its centre, touch radius, grid index and selected, error
 * and finished flags. It draws either its bitmap or a line starting from it. The three bitmaps are
 * static, shared by every dot and set through setBitmaps; until then draw paints nothing.
 * selectIfHit marks a dot selected, and it stays selected until reset, while setState switches the
 * colours used when a pattern is shown as wrong.
 */
package com.pridania.secretchat.metalklogin.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class LockDot {

    public int index;

    public int centerX;

    public int centerY;

    public int radius;

    /**
     * Line width in pixels; the fading error line uses half of it.
     */
    int strokeWidth;

    boolean error;

    boolean finished;

    private static Bitmap normalBitmap = null;

    private static Bitmap selectedBitmap = null;

    private static Bitmap errorBitmap = null;

    /**
     * ARGB colour; the 0xA0 alpha byte makes the line partly transparent.
     */
    private int lineColor = 0xA039B8BB;

    public boolean selected;

    Paint paint;

    Canvas canvas;

    public LockDot(int centerX, int centerY, int radius, int index,
            int strokeWidth) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        this.index = index;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
    }

    /**
     * Reads the bitmap of each ImageView's drawable; each drawable must be a BitmapDrawable or the
     * cast throws.
     */
    public static void setBitmaps(ImageView normal, ImageView selected,
            ImageView error) {
        normalBitmap = ((BitmapDrawable) normal.getDrawable()).getBitmap();
        selectedBitmap = ((BitmapDrawable) selected.getDrawable()).getBitmap();
        errorBitmap = ((BitmapDrawable) error.getDrawable()).getBitmap();
    }

    /**
     * Draws a stroke from (centerX, centerY) to (x, y) with filled dots of half the stroke width
     * at both ends; count is the fade step, from 10 down to 0.
     */
    public void drawLine(int centerX, int centerY, float x, float y, Canvas c,int count) {
        canvas = c;
        
        paint.setStrokeWidth(strokeWidth);
        paint.setAlpha(0xFF);
        
        if(error){        	
        	if(finished){
        		lineColor = 0xA039B8BB;
			}else{
				lineColor = 0xA0FC3D39;
				paint.setStrokeWidth(strokeWidth/2);
			}
        }else{
        	lineColor = 0xA039B8BB;
        }
        
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE); // stroke
        
        // For an error that is not finished, the line is a plain colour faded by count: 10 gives
        // alpha 255, 5 gives 127 and 0 hides it. The shader is cleared because the paint is reused
        // and would otherwise keep the last gradient. Otherwise the line gets a gradient from
        // transparent at the start to grey at (x, y).
        if(error && !finished){
        	paint.setShader(null);
        	paint.setAlpha(0xFF*count/10);
        }else{        	
            LinearGradient localLinearGradient = new LinearGradient(
                    centerX, centerY, x, y, Color.TRANSPARENT, Color.GRAY,
                    Shader.TileMode.CLAMP);
            
            paint.setShader(localLinearGradient);
        }
        
        canvas.drawLine(centerX, centerY, x, y, paint);
        
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, strokeWidth / 2, paint);// start point
        canvas.drawCircle(x, y, strokeWidth / 2, paint);// end point
    }

    /**
     * Centres the chosen bitmap on the dot by subtracting half its width and height, so a 60-pixel
     * bitmap at centre (100, 200) is drawn from (70, 170).
     */
    public void draw(Canvas c) {
        canvas = c;
        // Selected with error and finished draws errorBitmap, selected with error but not finished
        // draws selectedBitmap, selected without error draws errorBitmap, and unselected draws
        // normalBitmap.
        if (selected) {
            if (error) {
            	if(finished){
	            	if (errorBitmap != null)
	                    canvas.drawBitmap(errorBitmap, centerX
	                            - (errorBitmap.getWidth() >> 1), centerY
	                            - (errorBitmap.getHeight() >> 1), null);
	
	            } else {
	                if (selectedBitmap != null)
	                    canvas.drawBitmap(selectedBitmap, centerX
	                            - (selectedBitmap.getWidth() >> 1), centerY
	                            - (selectedBitmap.getHeight() >> 1), null);
            	}
            } else {
                if (errorBitmap != null)
                    canvas.drawBitmap(errorBitmap, centerX
                            - (errorBitmap.getWidth() >> 1), centerY
                            - (errorBitmap.getHeight() >> 1), null);

            }

        } else {
            if (errorBitmap != null)
                canvas.drawBitmap(normalBitmap, centerX
                        - (normalBitmap.getWidth() >> 1), centerY
                        - (normalBitmap.getHeight() >> 1), null);

        }

    }

    public void setState(boolean error, boolean finished) {
        this.error = error;
        this.finished = finished;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Square hit box rather than a circle: a touch counts only when it lies strictly inside the
     * 2*radius square around the centre.
     */
    public boolean hitTest(int x, int y) {
        return ((x > centerX - radius) && (x < centerX + radius)
                && (y > centerY - radius) && (y < centerY + radius));
    }

    /**
     * Also sets finished, the state that draw and drawLine colour the same as no error.
     */
    public void reset(){
    	selected = false;
    	finished = true;
    	error = false;
    }
    
    /**
     * Once selected, the dot stays selected whatever the coordinates until reset is called.
     */
    public boolean selectIfHit(int x, int y) {
        if (!selected)
            selected = hitTest(x, y);
        return selected;
    }
}
