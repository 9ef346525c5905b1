/*
 * Draws one filled, anti-aliased circle in the smile_logo_bg color on a transparent background.
 * Every constructor only passes through to View, so all the work is in onDraw.
 */
package com.pridania.secretchat.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.pridania.secretchat.R;

public class PassWordBlackCircle extends View {

	public PassWordBlackCircle(Context context) {
		super(context);
	}
	
	public PassWordBlackCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PassWordBlackCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PassWordBlackCircle(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		float width = getWidth();
		float center = width/2.0f;//控件的中心点
		// The center's x and y and the radius all come from the width. On a 100 px square view the
		// circle sits at (50, 50) with radius 50 and fills the view edge to edge.
		float innerCircle = width/2.0f;	//设置内圆的半径
		canvas.drawColor(Color.TRANSPARENT);//背景颜色
		// A new Paint is built on each draw, so no paint state carries over between frames.
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(getResources().getColor(R.color.smile_logo_bg));
		//画内实心圆
		canvas.drawCircle(center, center, innerCircle, mPaint);
	}
}
