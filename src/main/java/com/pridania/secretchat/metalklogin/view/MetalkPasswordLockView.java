/*
 * Lets the user draw an unlock pattern over a 3x3 grid of dots and reports it to an
 * OnFinishListener as a string of dot indexes plus a result code. On the first onDraw, after
 * layout, it reads dot positions from nine ImageViews in the password_lock layout and turns them
 * into LockDot objects; the images are then hidden and the dots draw themselves. Touch moves
 * select dots and draw a line to the finger. On release touch is turned off: a pattern of four or
 * more dots resets at once, while a shorter one vibrates and fades out over ten 150 ms Handler
 * steps before resetting. Either way, resetPattern calls the listener.
 */
package com.pridania.secretchat.metalklogin.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridania.secretchat.R;

import java.util.ArrayList;
import java.util.List;

public class MetalkPasswordLockView extends RelativeLayout {

	/**
	 * Row-major grid indexes, so the top row is 0, 1, 2 and the centre dot is 4.
	 */
	private int [][] gridIndexes = new int[][] {{0,1,2},{3,4,5},{6,7,8}};
	
	private int viewWidth;
	private int viewHeight;
	private int dotRadius = 40;
	private int dotSize = 50;
	private int strokeWidth = 10;
	
	private List<LockDot> dots = new ArrayList<LockDot>();
	/**
	 * Dots in the order they were touched; the password string is built from this list.
	 */
	private List<LockDot> selectedDots = new ArrayList<LockDot>();

	private Vibrator vibrator = null;
	private boolean enabled = true;

	private ImageView[] dotImages = new ImageView[9];
	
	private Paint paint;
	
	private String password = "";
	
	/**
	 * Turned off by checkPassword and back on only by resetPattern or setSetting.
	 */
	private boolean touchEnabled = true;

	// 0-成功，1-不足4个点
	private int checkResult = 0;
	
	boolean initialized = false;
	
	/**
	 * Last touch point, used as the free end of the line from the last selected dot.
	 */
	float touchX = 0, touchY = 0;

	OnFinishListener finishListener;

	/**
	 * False only during the error fade, when onDraw draws the lines between the selected dots.
	 */
	boolean finishSetting = true;

	/**
	 * Fade step passed to LockDot.drawLine; counts down from 10 and is set back to 10 by
	 * resetPattern.
	 */
	int countdown = 10;

	Handler handler = new Handler(new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			
			// Each message lowers countdown by one, redraws and posts itself again 150 ms later;
			// at 0 the pattern resets, so the fade takes ten steps, about 1.5 s.
			if (countdown != 0) {
				countdown--;
				invalidate();
				handler.sendEmptyMessageDelayed(1, 150);
			}else{
				resetPattern();
			}
			
			return false;
		}
		
	});

	public MetalkPasswordLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// ViewGroups skip onDraw by default, so this turns it on for the dots and lines.
		this.setWillNotDraw(false);
		
		// The context must be an Activity, because the cast below is how display metrics are read.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 以480dpi为基准缩放线宽
		final int ORGINIAL_DENSITYDPI = 480;
		// The compound assignment truncates to int: at 320 dpi, 10 * 320/480 = 6.67 becomes 6,
		// while at 480 dpi it stays 10.
		strokeWidth *= (dm.densityDpi / (float)ORGINIAL_DENSITYDPI);
		
		paint = new Paint();
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);

		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.password_lock, this, true);

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

	}

	/**
	 * Builds password from the selection order, so top-left, centre, bottom-right gives "048".
	 * Returns 1 for fewer than four dots and 0 otherwise, and locks touch until the next reset.
	 */
	private int checkPassword() {
		
		touchEnabled = false;
		
		password = "";
		for (int i = 0; i < selectedDots.size(); i++) {
			password += selectedDots.get(i).index;
		}
		
		if(selectedDots.size() < 4){
			return 1;
		}
		
		return 0;
	}
	
	/**
	 * Clears the selection and calls the listener with the last password and result; it runs at
	 * once for a valid pattern and after the fade for a short one.
	 */
	private void resetPattern(){
		
		countdown = 10;
		finishSetting = true;
		touchEnabled = true;
	
		for (int i = 0; i < selectedDots.size(); i++) {
			selectedDots.get(i).reset();
		}
    	selectedDots.clear();
    	
    	invalidate();
    	
    	if(null != finishListener)
    		finishListener.onFinish(password, checkResult);
	}
	
	/**
	 * Marks every selected dot as in error, using the argument as its finished flag. With true,
	 * finishSetting stays true and the pattern resets at once; with false, the dots draw in error
	 * style and the Handler starts the fade.
	 */
	private void setFinishSettingState(boolean error){

		for (int i = 0; i < selectedDots.size(); i++) {
			selectedDots.get(i).setState(true, error);         		
		}  
		
		finishSetting = error;
		
		if(error){
			resetPattern();
		}else{
			handler.sendEmptyMessage(1);
		}
		
		
		invalidate();
	}

	protected void initDots() {

		dotImages[0] = (ImageView) this.findViewById(R.id.img_1);
		dotImages[1] = (ImageView) this.findViewById(R.id.img_2);
		dotImages[2] = (ImageView) this.findViewById(R.id.img_3);
		dotImages[3] = (ImageView) this.findViewById(R.id.img_4);
		dotImages[4] = (ImageView) this.findViewById(R.id.img_5);
		dotImages[5] = (ImageView) this.findViewById(R.id.img_6);
		dotImages[6] = (ImageView) this.findViewById(R.id.img_7);
		dotImages[7] = (ImageView) this.findViewById(R.id.img_8);
		dotImages[8] = (ImageView) this.findViewById(R.id.img_9);
		
		int[] coor = new int[2];
		int[] coor2 = new int[2];
		
		// Each image's screen position minus this view's screen position gives its centre in this
		// view's own coordinates, the space onDraw and touch events use.
		this.getLocationOnScreen(coor);
		
		// Half the first image's width becomes the hit radius for every dot.
		dotRadius = (dotImages[0].getWidth()/2);
		
		int i = 0;
		for (int x = 0; x < gridIndexes.length; x++) {
			for (int y = 0; y < gridIndexes[x].length; y++, i++) {
		
				dotImages[i].getLocationOnScreen(coor2);
				
				LockDot dot = new LockDot( (coor2[0] - coor[0]) + (dotImages[i].getWidth() / 2), (coor2[1] - coor[1]) + (dotImages[i].getHeight() / 2), dotRadius, gridIndexes[x][y], strokeWidth);
				dots.add(dot);
			}
		}
		
		dotImages[0].setImageResource(R.mipmap.metalk_password_normal_image);
		dotImages[1].setImageResource(R.mipmap.metalk_password_select_image);
		dotImages[2].setImageResource(R.mipmap.metalk_password_select_image);

		// The shared bitmaps come from the first three images after their resources are set, so
		// the selected and error bitmaps both use the select image.
		LockDot.setBitmaps(dotImages[0], dotImages[1], dotImages[2]);

		// Hide all ImageViews
		for (int k = 0; k < 9; k++) {
			// The images only supplied positions and bitmaps; from now on onDraw draws the dots.
			dotImages[k].setVisibility(View.INVISIBLE);
		}

	}
    
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		viewWidth = canvas.getWidth();
		viewHeight = canvas.getHeight();
		
		// Dots are built here and not in the constructor because the images have no size or
		// position until layout is done.
		if (!initialized) {
			initDots();
			initialized = true;
		}
		
		// While touch is on, a line runs from the last selected dot to the finger.
		if(touchEnabled && (selectedDots.size() > 0) && (touchX != -1)){
			LockDot last = selectedDots.get(selectedDots.size()-1);
			last.drawLine(last.centerX, last.centerY, touchX,touchY, canvas,countdown);
		}

		if(!finishSetting){
			for (int i = 0; i < selectedDots.size(); i++) {
				
				if (i + 1 < selectedDots.size()) {
					
					selectedDots.get(i).drawLine(
							selectedDots.get(i).centerX,
							selectedDots.get(i).centerY,
							selectedDots.get(i + 1).centerX,
							selectedDots.get(i + 1).centerY, canvas,countdown);
				}
				
			}
		}

		// Dots are drawn last so their bitmaps sit above the lines.
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).draw(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if(touchEnabled){
			
			if (event.getAction() == MotionEvent.ACTION_UP) {
				
				// A release with no dot selected is ignored and leaves touch on.
				if(selectedDots.size() == 0){
					return true;
				}
				
				checkResult = checkPassword();
				
				if(checkResult != 0){
					// Vibrates for 300 ms when the pattern is too short.
					vibrator.vibrate(300);
					setFinishSettingState(false);
				}else{
					setFinishSettingState(true);
				}
				
				invalidate();

			}else{
			
				// Each unselected dot under the touch point is added, so sweeping across the grid
				// records dots in the order the finger reaches them.
				for (int i = 0; i < dots.size(); i++) {
					LockDot point = dots.get(i);
					if (!point.isSelected() && point.selectIfHit(
							(int) event.getX(),
							(int) event.getY())) {
						selectedDots.add(point);
					}
				}

				touchX = event.getX();
				touchY = event.getY();

				invalidate();
			}
		}
		return true;
	}

	public void setOnFinishListener(OnFinishListener finishListener) {
		this.finishListener = finishListener;
	}
	
	/**
	 * Turns touch handling on or off directly, without resetting the current selection.
	 */
	public void setSetting(boolean enable) {
		touchEnabled = enable;
	}

	public interface OnFinishListener{
		public void onFinish(String password,int checkResult);
	}
}
