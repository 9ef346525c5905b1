/*
 * Draws concentric circles in a chosen color. In animating mode, the handler callback re-posts
 * message 1 every 150 ms, growing a translucent ring and redrawing each time. setCircleColor
 * switches between static colors and the animation, and the attach and detach callbacks stop and
 * restart the message loop with the window.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class TestCircle extends View {

	public TestCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TestCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Read by the handler callback on each tick; once it is false, the next message ends the loop
	 * because it is not re-posted.
	 */
	boolean animating = false;
	// 比例
	float radiusFraction = 0.3f;
	// 颜色
	int circleColor = Color.parseColor("#39b8bb");
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (!animating) {
				return false;
			}
			// The fraction grows by 0.1 per tick until it is at least 1.0, then the next tick
			// resets it to 0.3, so the ring grows repeatedly.
			if (radiusFraction < 1.0f) {
				radiusFraction += 0.1f;
			} else {
				radiusFraction = 0.3f;
			}
			invalidate();
			// The callback reposts itself, so the loop keeps running while animating.
			handler.sendEmptyMessageDelayed(1, 150);
			return false;
		}
	});

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detach removed any pending tick, so the loop is restarted here; any stale message is
		// removed first so only one chain runs.
		if (animating) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 150);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(1);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		float centerX = getWidth() / 2;
		float centerY = getHeight() / 2;
		// Radius is half the height by integer division; for example, a height of 90 gives 45, and
		// the static rings are 30, 24 and 18.
		float radius = getHeight() / 2;
		if (!animating) {
			float outRadius = radius * 2 / 3;
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			//最外层
			paint.setColor(Color.WHITE);
			canvas.drawCircle(centerX, centerY, outRadius, paint);
			//中间
			paint.setColor(circleColor);
			canvas.drawCircle(centerX, centerY, outRadius * 4 / 5, paint);
			//最小的
			paint.setColor(Color.WHITE);
			canvas.drawCircle(centerX, centerY, outRadius * 3 / 5, paint);
		} else {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(centerX, centerY, radius, paint);
			
			paint.setColor(circleColor);
			canvas.drawCircle(centerX, centerY, radius * 0.3f, paint);
			
			// Setting alpha after the color overrides the color's own alpha: 20 near full size and
			// 60 otherwise.
			paint.setAlpha(radiusFraction > 0.95 ? 20 : 60);
			canvas.drawCircle(centerX, centerY, radius * radiusFraction, paint);
		}
	}

	/**
	 * 1-3为不动画的对应颜色，4为动画
	 * @param position
	 */
	public void setCircleColor(int position) {
		// Positions 1 to 3 stop the animation with a static color, 4 starts it, and other values
		// only redraw.
		switch (position) {
		case 1:
			animating = false;
			circleColor = Color.parseColor("#39b8bb");
			break;
		case 2:
			animating = false;
			circleColor = Color.parseColor("#cfcfcf");
			break;
		case 3:
			animating = false;
			circleColor = Color.parseColor("#0f8ce8");
			break;
		case 4:
			circleColor = Color.parseColor("#00b35b");
			// The loop is started only on the change into animating mode, so repeated calls with 4
			// do not stack message chains.
			if (!animating) {
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 150);
			}
			animating = true;
			break;
		default:
			break;
		}
		invalidate();
	}

}
