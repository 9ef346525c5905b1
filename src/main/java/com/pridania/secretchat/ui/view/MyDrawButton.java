/*
 * Draws a full-width two-mode slider, mode 0 (burn) with its handle at the left edge and mode 1
 * (normal) with it at the right, and lets the user drag the handle across to switch. While
 * dragging, onTouchEvent sets offset directly. On release it sends one of four handler messages,
 * and the handler steps offset every 10 ms toward a bound; 100 ms after reaching it, the handler
 * fixes mode, zeroes offset and tells the listener. onDraw reads mode, offset and pressed on every
 * frame, so each change is followed by invalidate().
 */
package com.pridania.secretchat.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pridania.secretchat.R;
import netlib.util.PhoneUtil;

@SuppressLint({"DrawAllocation", "HandlerLeak"})
public class MyDrawButton extends View {

	private static int baseWidth = 300;
	
	private Bitmap openLeftBitmap;
	private Bitmap openPressLeftBitmap;
	private Bitmap closeRightBitmap;
	private Bitmap closePressRightBitmap;
    Resources resources;
	
	private String burnModeText;
	private String normalModeText;

	private int mode = 0; // 0表示阅后即焚，1表示普通模式
    
	// Pixels the handle has moved from its rest edge: 0 at rest, positive in mode 0, negative in
	// mode 1.
	private float offset = 0;
    private int screenWidth;
    private int viewHeight;
    private Paint paint;
    private boolean pressed = false;
    private static float density;
    private boolean enabled = true;
    private float downX = 0;
    private float lastX = 0;
    // 1 if the latest move went right, 0 if it went left; a move with no x change keeps the old
    // value. It is read on release.
    private int lastDirection;
    // Static, so all instances share it and each init or resetPosition overwrites it; one tick
    // moves offset by stepSize * 10, e.g. 1080 / 300 = 3 gives 30 px.
    private static int stepSize;
    
    private MyDrawButtonListener listener;
    
    // Message 0 slides offset down to 0 and message 1 slides it up to 0, both keeping the mode; 2
    // slides it up to screenWidth and switches to mode 1; 3 slides it down to -screenWidth and
    // switches to mode 0. Each message re-sends itself every 10 ms until its bound is reached.
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                	offset = offset - stepSize * 10;
                	// Clamping makes the last step land on the bound, so the loop below stops.
                	if(offset < 0)
                		offset = 0;
                	invalidate();
                    
                    if (offset > 0) {
                        handler.sendEmptyMessageDelayed(0, 10);
                    }else {
                    	// Settle 100 ms after the slide, zeroing offset so the handle rests at its
                    	// mode's edge.
                    	handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mode = 0;
		                    	offset = 0;
		                    	if(listener != null)
		                    		listener.onModeChanged(0);
		            			invalidate();
							}
						}, 100);
                    }

                    break;
                }
                case 1: {
                	offset = offset + stepSize * 10;
                	if(offset > 0)
                		offset = 0;
            		invalidate();

                    if (offset < 0) {
                        handler.sendEmptyMessageDelayed(1, 10);
                    }else {
                    	handler.postDelayed(new Runnable() {
							@Override
							public void run() {
		            			mode = 1;
		                    	offset = 0;
		                    	if(listener != null)
		                    		listener.onModeChanged(1);
		            			invalidate();
							}
						}, 100);
                    }
                    
                    break;
                }
                case 2: {
                	offset = offset + stepSize * 10;
                	if(offset >= screenWidth)
                		offset = screenWidth;
            		invalidate();
                    
                    if (offset < screenWidth) {
                        handler.sendEmptyMessageDelayed(2, 10);
                    }else {
                    	handler.postDelayed(new Runnable() {
							@Override
							public void run() {
		            			mode = 1;
		                    	offset = 0;
		                    	if(listener != null)
		                    		listener.onModeChanged(1);
		            			invalidate();
							}
						}, 100);
                    }
                    
                    break;
                }
                case 3: {
                	offset = offset - stepSize * 10;
                	if(offset <= -screenWidth)
                		offset = -screenWidth;
                	invalidate();
                    
                    if (offset > -screenWidth) {
                        handler.sendEmptyMessageDelayed(3, 10);
                    }else {
                    	handler.postDelayed(new Runnable() {
							@Override
							public void run() {
		            			mode = 0;
		                    	offset = 0;
		                    	if(listener != null)
		                    		listener.onModeChanged(0);
		            			invalidate();
							}
						}, 100);
                    }

                    break;
                }
            }
        }
    };
	
	public MyDrawButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public MyDrawButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyDrawButton(Context context) {
		super(context);
		init(context);
	}
	
	// screenWidth is the display width, not the measured width, so drawing and the half-width drag
	// threshold use screen pixels.
	private void init(Context context){
    	resources = context.getResources();
    	
    	openLeftBitmap = BitmapFactory.decodeResource(resources, R.drawable.open_left);
    	closeRightBitmap = BitmapFactory.decodeResource(resources, R.drawable.right_close);
    	openPressLeftBitmap = BitmapFactory.decodeResource(resources, R.drawable.open_press_left);
    	closePressRightBitmap = BitmapFactory.decodeResource(resources, R.drawable.right_preess_close);
    	
    	burnModeText = resources.getString(R.string.burn_mode);
    	normalModeText = resources.getString(R.string.normal_mode);

		paint = new Paint();
		screenWidth = PhoneUtil.getDisplayWidth(context);
		stepSize = screenWidth / baseWidth;
    	
    	density = context.getResources().getDisplayMetrics().density;
	}

    // Restarts in mode 0 with the band at full width and lets message 0 slide it back, ending in
    // onModeChanged(0); baseWidth must be nonzero, e.g. 1080 / 100 gives 100 px per tick.
    public void resetPosition(int baseWidth) {
    	stepSize = screenWidth / baseWidth;
    	mode = 0;
        offset = screenWidth;
        handler.sendEmptyMessage(0);
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Mode 0: a grey band runs from 0 to offset, the 13 dp handle sits just right of it, and
		// the label is centred on the band once offset reaches screenWidth.
		if(mode == 0){ // draw burn mode
	    	Rect rect = new Rect(0, 0, (int) (openLeftBitmap.getWidth() + offset), viewHeight);
	    	paint.setColor(Color.TRANSPARENT);
	    	canvas.drawRect(rect, paint);
	    	
	    	
	    	Rect rect2 = new Rect(rect.left, rect.top, (int) (offset), viewHeight);
	    	paint.setColor(getResources().getColor(R.color.grey_color));
	    	canvas.drawRect(rect2, paint);
	    	
	    	Rect rect3 = new Rect((int) (offset), 0, (int) (offset + 13 * density), viewHeight);
	    	if(pressed)
	    		canvas.drawBitmap(openPressLeftBitmap, null, rect3, paint);
	    	else
	    		canvas.drawBitmap(openLeftBitmap, null, rect3, paint);
			
			paint.setColor(Color.WHITE);
			paint.setTextSize(16 * density);
			paint.setTypeface(Typeface.SANS_SERIF);
			paint.setTextAlign(Paint.Align.CENTER);
	        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
	        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
	        // Baseline that centres the font box vertically: viewHeight 100, top -30 and bottom 8
	        // give a 38 px box and y = 100 - 31 - 8 = 61.
	        float y = viewHeight - (viewHeight - fontTotalHeight) / 2 - fontMetrics.bottom;
	        canvas.drawText(burnModeText, offset - screenWidth / 2, y, paint);
		}else if(mode == 1){ // draw normal mode
	    	// Mode 1 mirrors this from the right edge: the band runs from screenWidth + offset to
	    	// screenWidth, the handle sits just left of it, and the label is centred once offset
	    	// reaches -screenWidth.
	    	Rect rect1 = new Rect((int)(screenWidth + offset) - closeRightBitmap.getWidth(), 0, screenWidth, viewHeight);
	    	paint.setColor(Color.TRANSPARENT);
	    	canvas.drawRect(rect1, paint);
	    	
	    	Rect rect2 = new Rect((int) (screenWidth + offset), rect1.top, rect1.right, viewHeight);
	    	paint.setColor(getResources().getColor(R.color.grey_color));
	    	canvas.drawRect(rect2, paint);
	    	
	    	Rect rect3 = new Rect((int) (screenWidth + offset - 13 * density), 0, (int) (screenWidth + offset), viewHeight);
	    	if(pressed)
	    		canvas.drawBitmap(closePressRightBitmap, null, rect3, paint);
	    	else
	    		canvas.drawBitmap(closeRightBitmap, null, rect3, paint);
			
			paint.setColor(Color.WHITE);
			paint.setTextSize(16 * density);
			paint.setTypeface(Typeface.SANS_SERIF);
	        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
	        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
	        float y = viewHeight - (viewHeight - fontTotalHeight) / 2 - fontMetrics.bottom;
	        canvas.drawText(normalModeText, screenWidth + offset + screenWidth / 2, y, paint);
		}else { // 初始状态
			canvas.drawBitmap(openLeftBitmap, offset, 0, paint);
		}
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

	@SuppressLint("ClickableViewAccessibility") 
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	boolean ret = true;
    	if(!enabled){
    		ret = super.onTouchEvent(event);
    	}else {
    		switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            	downX = event.getX();
	            	// A drag starts only on the handle, within 23 dp of its edge; elsewhere View's
	            	// result is returned, and if that is false the rest of the gesture does not
	            	// arrive here.
	            	if(mode == 0){
	            		if(event.getX() > 23 * density)
	            			ret = super.onTouchEvent(event);
	            		else
	            			pressed = true;
	            	}
	            	if(mode == 1){
	            		if(event.getX() < screenWidth + offset - 23 * density)
	            			ret = super.onTouchEvent(event);
	            		else 
	            			pressed = true;
	            	}
	                break;
	            case MotionEvent.ACTION_MOVE:
	            	if((event.getX() - lastX) > 0)
	            		lastDirection = 1;
	            	else if ((event.getX() - lastX) < 0)
	            		lastDirection = 0;
	    		 	// offset follows the finger from the down point, e.g. down at 20 and now at
	    		 	// 620 gives 600.
	    		 	offset = event.getX() - downX;
	    		 	lastX = event.getX();
	    		 	if(listener != null)
	    		 		listener.onDrag(event.getX(), event.getY(), offset);
	    		 	invalidate();
	                break;
		        case MotionEvent.ACTION_UP:
		        	pressed = false;
		        	// Past half the width in the mode's own drag direction, the mode flips via
		        	// message 2 or 3; otherwise message 0 or 1 returns to the current mode's rest.
		        	// E.g. with screenWidth 1080, mode 0 and offset 600 moving right, 600 > 540
		        	// sends 2.
		        	if(lastDirection == 1){
		        		if(mode == 0 && offset > screenWidth / 2)
		        			handler.sendEmptyMessage(2);
		        		else if (mode == 0) {
							handler.sendEmptyMessage(0);
						}
		        		else{
		        			handler.sendEmptyMessage(1);
		        		}
		        	}else if(lastDirection == 0){
		        		if(mode == 1 && offset < -screenWidth / 2)
		        			handler.sendEmptyMessage(3);
		        		else if (mode == 0) {
							handler.sendEmptyMessage(0);
						}
		        		else{
		        			handler.sendEmptyMessage(1);
		        		}
		        	}
		        	invalidate();
	                break;
    		}
    	}
        return ret;
    }
	
	// onDrag fires on every move with the raw touch point and the offset; onModeChanged fires only
	// when an animation settles.
	public interface MyDrawButtonListener {
		public void onDrag(float x, float y, float offset);
		public void onModeChanged(int mode);
	}

	public void setIsEnable(boolean isEnable) {
		this.enabled = isEnable;
	}
	
	// Switches at once, with no animation and no onModeChanged; offset is left unchanged.
	public void setMode(int mode){
		this.mode = mode;
		invalidate();
	}
	
	public void setMyDrawButtonListener(MyDrawButtonListener listener){
		this.listener = listener;
	}
	
}
