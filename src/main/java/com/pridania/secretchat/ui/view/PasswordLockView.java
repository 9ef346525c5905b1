/*
 * Runs a nine-dot pattern lock: touches select dots in order, and release turns the sequence of
 * their indexes into a code whose result is shown and then reported. verifyInput compares the code
 * with the stored one. setFinishSettingState then either resets at once or runs a 150 ms countdown
 * through delayHandler before resetting, and reset re-enables input and calls both listeners. Dot
 * positions come from the nine images of the inflated layout, so they are read on the first
 * onDraw, after layout.
 */
package com.pridania.secretchat.ui.view;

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
import com.pridania.secretchat.crypto.Md5Util;
import com.pridania.secretchat.metalklogin.view.LockDot;
import com.pridania.secretchat.ui.util.HexEncoder;

import java.util.ArrayList;
import java.util.List;

public class PasswordLockView extends RelativeLayout{

	private Paint paint;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Index of each grid cell, row by row; these indexes make up the drawn code.
	 */
	private int[][] keyIndexes = { { 0, 1, 2 }, { 3, 4, 5 }, { 6, 7, 8 } };

	private int dotRadius = 40;
	private int defaultGap = 50;
	private int strokeWidth = 10;

	private List<LockDot> dots = new ArrayList<LockDot>();
	private  List<LockDot> selectedDots = new ArrayList<LockDot>();
	private  Vibrator vibrator = null;
	private  boolean hapticEnabled = true;
	private  ImageView[] indicatorImages = new ImageView[9];
	private String code = "";

	private boolean inputEnabled = true;
	private int passwordType = 0;



	private int errorCount = 0;
	private boolean firstInput = true;
	private String retryCode = "";
	private String drawnCode = "";

	/**
	 * Last verifyInput result: 0 accepted, 1 fewer than four dots, 2 no match, 3 matched
	 * retryCode.
	 */
	private int resultCode = 0;

	boolean initialized = false;

	float touchX = 0;
	float touchY = 0;

	OnFinishListener finishListener;

	/**
	 * False only while a failed pattern is shown, when onDraw draws lines between the selected
	 * dots.
	 */
	boolean showingResult = true;
	int countdown = 10;

	/**
	 * Each message lowers countdown and re-sends itself 150 ms later; at 0 it calls reset, so a
	 * failure stays on screen for about 1.5 s (10 ticks).
	 */
	Handler delayHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {

			if (countdown != 0) {
				countdown--;
				invalidate();
				delayHandler.sendEmptyMessageDelayed(1, 150);
			} else {

				reset();

			}
			return false;
		}

	});

	public PasswordLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);

		// context must be an Activity, since it is cast to one here.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Scales the stroke by densityDpi / 480 and truncates the result to an int, e.g. 10 * 320
		// / 480 = 6.67 becomes 6.
		strokeWidth *= dm.densityDpi / 480f;

		paint = new Paint();
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);

		LayoutInflater.from(context).inflate(R.layout.password_lock, this, true);

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Builds the code from the selected indexes in order, e.g. dots 0, 4, 8, 5 give "0485", then
	 * passes it through Md5Util.md5 and HexEncoder.encode. On the first input, four or more dots
	 * become the stored code with result 0; later inputs are compared with code and retryCode.
	 * Input stays off until reset.
	 */
	private int verifyInput() {
		int ret = 0;
		inputEnabled = false;

		String codeNow = "";
		for (int i = 0; i < selectedDots.size(); i++) {
			codeNow = codeNow + selectedDots.get(i).index;
		}
		codeNow = HexEncoder.encode(Md5Util.md5(codeNow.getBytes()));
		// drawnCode, later handed to onOverlimit, is empty for a pattern of fewer than four dots.
		drawnCode = selectedDots.size() < 4 ? "" : codeNow;
		if (firstInput) {
			if (selectedDots.size() < 4) { // 密码不足四位
				ret = 1;

			} else {
				code = codeNow;
				firstInput = false;
			}
		} else {
			if (selectedDots.size() < 4) { // 密码不足四位
				ret = 1;

			} else {
				// errorCount rises for every later pattern of four or more dots, matches included.
				if (codeNow.equals(code)) { // 密码正确
					errorCount++;
				} else {
					if (codeNow.equals(retryCode)) {
						errorCount++;
						ret = 3;
					} else {
						errorCount++;
						ret = 2;
					}
				}
			}
		}
		return ret;
	}

	private void reset() {
		// Resets the dots and clears the selection before the listeners run, then reports code,
		// resultCode and errorCount to finishListener and drawnCode to lockListener; this runs
		// after every release that selected a dot.
		countdown = 10;
		showingResult = true;
		inputEnabled = true;
		for (int i = 0; i < selectedDots.size(); i++) {
			selectedDots.get(i).reset();
		}
		selectedDots.clear();
		invalidate();

		if (finishListener != null) {
			finishListener.onFinish(code, resultCode, errorCount);
		}
		if (lockListener != null) {
			lockListener.onOverlimit(drawnCode);
		}

	}

	/**
	 * Marks the selected dots with the outcome. Success resets at once; failure keeps the dots
	 * shown with lines through the countdown.
	 */
	private void setFinishSettingState(boolean success) {
		for (int i = 0; i < selectedDots.size(); i++) {
			selectedDots.get(i).setState(true, success);
		}

		showingResult = success;
		if (success) {
			reset();
		} else {
			delayHandler.sendEmptyMessage(1);
		}
		invalidate();
	}

	protected void initDots() {
		indicatorImages[0] = (ImageView) this.findViewById(R.id.img_1);
		indicatorImages[1] = (ImageView) this.findViewById(R.id.img_2);
		indicatorImages[2] = (ImageView) this.findViewById(R.id.img_3);
		indicatorImages[3] = (ImageView) this.findViewById(R.id.img_4);
		indicatorImages[4] = (ImageView) this.findViewById(R.id.img_5);
		indicatorImages[5] = (ImageView) this.findViewById(R.id.img_6);
		indicatorImages[6] = (ImageView) this.findViewById(R.id.img_7);
		indicatorImages[7] = (ImageView) this.findViewById(R.id.img_8);
		indicatorImages[8] = (ImageView) this.findViewById(R.id.img_9);

		int[] location = new int[2];
		int[] location2 = new int[2];
		getLocationOnScreen(location); // 获取在屏幕上的绝对坐标

		// Each dot's radius is half the first image's width, and its centre is taken relative to
		// this view.
		dotRadius = indicatorImages[0].getWidth()/2;

		int count = 0; // 坐标计数器
		for (int i = 0; i < keyIndexes.length; i++) {
			for (int j = 0; j < keyIndexes[i].length; j++) {
				indicatorImages[count].getLocationOnScreen(location2);
				int xIndex = location2[0] - location[0] + indicatorImages[count].getWidth() / 2;
				int yIndex = 0;
				yIndex = location2[1] - location[1] + indicatorImages[count].getHeight() / 2;

				LockDot lockDot = new LockDot(xIndex, yIndex, dotRadius,
						keyIndexes[i][j], strokeWidth);

				dots.add(lockDot);
				count++;

			}
		}

		// The first three images are set to the normal and selected bitmaps and passed to LockDot,
		// then all nine are hidden, so only the dots' own drawing is seen.
		indicatorImages[0].setImageResource(R.mipmap.metalk_password_normal_image);
		indicatorImages[1].setImageResource(R.mipmap.metalk_password_select_image);
		indicatorImages[2].setImageResource(R.mipmap.metalk_password_select_image);
		
		LockDot.setBitmaps(indicatorImages[0], indicatorImages[1], indicatorImages[2]);
		for (int i = 0; i < 9; i++) {
			indicatorImages[i].setVisibility(View.INVISIBLE);
		}

	}

	public String getCode() {
		return code;
	}

	public int getPasswordType() {
		return passwordType;
	}

	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		viewWidth = canvas.getWidth();
		viewHeight = canvas.getHeight();


		if (!initialized) {
			initDots();
			initialized = true;
		}

		if (inputEnabled) {

			// While input is on, a line follows the finger from the last selected dot.
			if (selectedDots.size() > 0 && touchX != -1) {
				LockDot lastSelectDot = selectedDots.get(selectedDots.size() - 1);
				lastSelectDot.drawLine(lastSelectDot.centerX, lastSelectDot.centerY,
						touchX, touchY, canvas, countdown);
			}
		}

		if (!showingResult) {
			for (int i = 0; i < selectedDots.size(); i++) {
				if (i + 1 < selectedDots.size()) {
					selectedDots.get(i).drawLine(selectedDots.get(i).centerX,
							selectedDots.get(i).centerY,
							selectedDots.get(i + 1).centerX,
							selectedDots.get(i + 1).centerY, canvas, countdown);
				}
			}
		}
		for (int i = 0; i < dots.size(); i++) {
			LockDot dot = dots.get(i);

			dot.draw(canvas);

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {


		if (inputEnabled) {
			if (event.getAction() != MotionEvent.ACTION_UP) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {



				}
				// Each down or move adds every unselected dot whose hitTest accepts the point, in
				// the order the gesture reaches them.
				for (int i = 0; i < dots.size(); i++) {
					if (!dots.get(i).isSelected()&& dots.get(i).hitTest((int) event.getX(), (int) event.getY())) {
						selectedDots.add(dots.get(i));

					}
				}


				touchX = event.getX();
				touchY = event.getY();
				invalidate();


			} else {
				// A release with nothing selected is ignored and leaves input on.
				if (selectedDots.size() == 0)
					return true;
				resultCode = verifyInput();
				// Results 0 and 3 count as success; 1 and 2 vibrate for 300 ms and run the failure
				// display.
				if (resultCode == 0||resultCode == 3) {

					setFinishSettingState(true);
				} else {

					vibrator.vibrate(300);
					setFinishSettingState(false);

				}
				invalidate();
			}

			return true;
		} else {
			return true;
		}

	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.finishListener = listener;
	}

	/**
	 * Sets the expected pattern and the one that answers 3 (both MD5 hex); an empty code makes the
	 * next drawing the one that is returned, as on a fresh view.
	 */
	public void setPassword(String code, String retryCode) {
		this.code = code;
		this.retryCode = retryCode;
		// A null code is treated like an empty one.
		this.firstInput = code == null || code.length() == 0;
	}

	/**
	 * Passing false blocks all touches until the next reset turns input back on.
	 */
	public void setSetting(boolean isFirst) {
		this.inputEnabled = isFirst;

	}

	/**
	 * The older private password screen's callbacks: onOverlimit gets each finished drawing (the
	 * pattern's MD5 hex, "" when it was too short); the others are not called by this view.
	 */
	public interface OnPasswordLockListener {
		public void onResult(int password, String message, int code);

		public void onComplete();

		public void onOverlimit(String savePassword);

		public void onLoginSuccess(String savePassword);

		public void onLoginFail(String savePassword);
	}

	OnPasswordLockListener lockListener;

	/**
	 * Sets the listener whose onOverlimit reset calls with drawnCode.
	 */
	public void a(OnPasswordLockListener listener) {
		this.lockListener = listener;
	}

	/** Forgets the drawing taken (the value is not used), so the next drawing is a fresh one. */
	public void setPassword(int ignored) {
		setPassword("", "");
	}

	/**
	 * onFinish gets the stored code, the last result and errorCount on every reset.
	 */
	public interface OnFinishListener {
		public void onFinish(String code, int resultCode, int errorCount);
	}
}
