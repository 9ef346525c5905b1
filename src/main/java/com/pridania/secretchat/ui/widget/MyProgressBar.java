/*
 * A spinning loading indicator drawn from the view's background, or the loading1 drawable when
 * there is none. showLoading starts a long linear rotation about the view's centre, stopLoading
 * freezes it, and hideLoading also removes the view from layout. The draw size comes from the
 * first laid-out width and height, unless the size constructor sets default dimensions first.
 */
package com.pridania.secretchat.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.pridania.secretchat.R;

/**
 * 自定义进度条
 */
public class MyProgressBar extends ImageView {
	private Paint paint = null;
	private Drawable drawable = null;
	private RotateAnimation rotateAnimation;
	/**
	 * Zero means not yet known; onDraw fills in the view's size on first draw and keeps it after
	 * that.
	 */
	private int progressWidth = 0;
	private int progressHeight = 0;

	public MyProgressBar(Context context) {
		super(context);
		init();
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyProgressBar(Context context, boolean defaultSize) {
		super(context);
		init();
		// Setting both sizes here makes onDraw skip its own size lookup, so the drawable keeps
		// these dimension values even if the view is laid out larger.
		progressWidth = (int) getResources().getDimension(R.dimen.default_progress_bar_width);
		progressHeight = (int) getResources().getDimension(R.dimen.default_progress_bar_height);
	}

	/**
	 * init
	 */
	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		setFocusable(true);
	}

	/**
	 * show loading
	 */
	public void showLoading() {
		setVisibility(View.VISIBLE);
		// 360 × 1,000,000 degrees over 1,400,000,000 ms works out to one full turn every 1,400 ms.
		// That runs for about 16 days, so it acts as an endless spin without repeat settings.
		rotateAnimation = new RotateAnimation(0f, 360 * 1000000f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1400000000L);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		// Fill-after keeps the last rotated frame in place once the animation ends.
		rotateAnimation.setFillAfter(true);
		startAnimation(rotateAnimation);
	}

	/**
	 * stop loading
	 */
	public void stopLoading() {
		// Only the rotation is removed; the view stays visible, unlike hideLoading.
		clearAnimation();
	}

	/**
	 * hide loading
	 */
	public void hideLoading() {
		clearAnimation();
		setVisibility(View.GONE);
	}

	/**
	 * on draw
	 * 
	 * @param cavas
	 */
	@Override
	protected void onDraw(Canvas cavas) {
		super.onDraw(cavas);
		cavas.drawColor(Color.TRANSPARENT);
		// The background is looked up on every draw, so a background set later replaces the
		// default drawable on the next frame.
		drawable = getBackground();
		if (null == drawable) {
			drawable = getResources().getDrawable(R.drawable.loading1);
		}
		if (0 == progressWidth) {
			progressWidth = getWidth();
		}
		if (0 == progressHeight) {
			progressHeight = getHeight();
		}
		drawable.setBounds(0, 0, progressWidth, progressHeight);
		drawable.draw(cavas);
	}

}
