/*
 * Draws the view's image as a square with rounded corners instead of the plain image. On each
 * onDraw, toRoundBitmap takes the drawable's bitmap, scales it so its shorter side matches the
 * view's shorter side, and masks it with a rounded rectangle of radius 20. onDraw then draws that
 * square over the whole view. Both methods use one Paint, so onDraw resets it after the masking
 * mode has been set.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundAngleImageView extends ImageView {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public RoundAngleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setAntiAlias(true);
	} 
	
    /** 
	 * 将图片缩放到控件的最短边并转换成圆角图片 
	 *  
	 * @param bitmap 传入Bitmap对象 
	 * @param pixels 圆角半径 
	 */  
	private Bitmap toRoundBitmap(Bitmap bitmap, int pixels) {
	    // Dividing the int width by the float height gives a float scale. Example: a 200x300 view
	    // and a 400x600 bitmap give width 200, height 400, scale 0.5, a 200x300 scaled bitmap and
	    // a 200x200 output.
	    int width = Math.min(this.getWidth(), this.getHeight());
	    float height = Math.min(bitmap.getWidth(), bitmap.getHeight());
	    Matrix matrix = new Matrix();
	    float scale = width / height;
	    matrix.setScale(scale, scale);
	    Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	    Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);
	 
	    final int color = 0xff424242;  
	    final Rect rect = new Rect(0, 0,  width, width);
	    final RectF rectF = new RectF(rect);

	    paint.setAntiAlias(true);  
	    canvas.drawARGB(0, 0, 0, 0);  
	    paint.setColor(color);  
	    canvas.drawRoundRect(rectF, pixels, pixels, paint);  
	 
	    // SRC_IN keeps bitmap pixels only where the rounded rectangle was painted, so the gray
	    // color never shows and only its coverage matters.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
	    // Source and target rects are the same, so the scaled bitmap is cropped to its top-left
	    // width-by-width square.
	    canvas.drawBitmap(scaleBitmap, rect, rect, paint);  
	    // createBitmap can return the source bitmap itself, so only a separate copy is recycled
	    // and the drawable's bitmap stays usable.
	    if (scaleBitmap != bitmap) {
	        scaleBitmap.recycle();
	    }
	    return output;
	}  

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if(drawable != null){
			// The drawable must be a BitmapDrawable for this cast, and a new rounded bitmap is
			// built on every draw.
			Bitmap bmp = toRoundBitmap(((BitmapDrawable)drawable).getBitmap(),20);
			Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight()); 
			// The square result is drawn into the full view bounds, so a 200x300 view shows the
			// 200x200 square stretched vertically.
			Rect rectF = new Rect(0, 0, this.getWidth(), this.getHeight()); 
			// Clears the SRC_IN mode and gray color that toRoundBitmap left on the shared paint
			// before the plain draw.
			paint.reset();  
			paint.setAntiAlias(true);  
			canvas.drawBitmap(bmp, rect, rectF, paint);
		}else{
			super.onDraw(canvas);
		}
	}
}
