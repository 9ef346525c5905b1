/*
 * Draws a ring-shaped progress indicator: a full background circle, with an arc on top that starts
 * at twelve o'clock and sweeps clockwise. Styled attributes set the colors, stroke width and
 * total. Each setter updates a field and requests a redraw. Progress is turned into degrees
 * against totalProgress when it is set, so set totalProgress before the progress it scales.
 */
package com.pridania.secretchat.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.pridania.secretchat.R;

/**圆形进度条
 */
public class CircleProgressBar extends View {
	private Paint paint;
	private int frontColor;
	private int behindColor;
	private float strokeWidth;
	/**
	 * Progress value that fills the whole 360-degree ring; setTotalProgress replaces zero or
	 * negative values with 1.
	 */
	private float totalProgress;
	/**
	 * Sweep angle of the foreground arc in degrees, not the raw progress value.
	 */
	private float currentProgress;
	private RectF arcBounds;

	public CircleProgressBar(Context context) {
		super(context);
		initAttributes(null, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAttributes(attrs, defStyleAttr);
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// Once the sweep covers a full circle, this also requests garbage collection after
		// scheduling the redraw; postInvalidate does the same.
		if (currentProgress >= 360){
			Runtime.getRuntime().gc();
		}
	}

	private void initAttributes(AttributeSet attrs, int defStyle) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, defStyle, 0);
		// attribute indices within R.styleable.CircleProgressBar
		behindColor = a.getColor(3,Color.GRAY);
		frontColor = a.getColor(4,Color.parseColor("#45A4C0"));
		strokeWidth = a.getFloat(2,10);
		totalProgress = a.getFloat(0,100);
		currentProgress = a.getFloat(2,0);

		a.recycle();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setDither(true);
		arcBounds = new RectF();
	}

	@Override
	public void postInvalidate() {
		super.postInvalidate();
		if (currentProgress >= 360){
			Runtime.getRuntime().gc();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		float contentWidth = getWidth() - paddingLeft - paddingRight;
		float contentHeight = getHeight() - paddingTop - paddingBottom;

		arcBounds.set(paddingLeft, paddingTop, paddingLeft + contentWidth, paddingTop + contentHeight);
		// Strokes are centered on the path, so insetting by half the width keeps the whole stroke
		// inside the content area; width 10 shrinks the oval by 5 on each side.
		arcBounds.inset(strokeWidth / 2, strokeWidth / 2);

		paint.setColor(behindColor);
		canvas.drawArc(arcBounds,0,360,false, paint);

		paint.setColor(frontColor);
		// Canvas angles start at three o'clock and grow clockwise, so 270 is the top of the oval.
		canvas.drawArc(arcBounds,270,currentProgress,false,paint);

	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int desirableWidth;
		int desirableHeight;

		// Without a background the view asks for the full size the parent offers; with one, it
		// asks for the drawable's minimum size, and resolveSize then applies the spec's limit.
		Drawable background = getBackground();
		if (background == null) {
			desirableWidth = MeasureSpec.getSize(widthMeasureSpec);
			desirableHeight = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			desirableWidth = background.getMinimumWidth();
			desirableHeight = background.getMinimumHeight();
		}
		int width = resolveSize(desirableWidth, widthMeasureSpec);
		int height = resolveSize(desirableHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	public void setBehindColor(int c){
		behindColor = c;
		invalidate();
	}

	public void setCurrentProgress(float value){
		// Converts to degrees, e.g. total 100 and value 25 give 360/100*25 = 90; a later
		// setTotalProgress does not rescale this angle.
		currentProgress = 360/ totalProgress *value;
		invalidate();
	}

	public void setFrontColor(int c){
		frontColor = c;
		invalidate();
	}

	public void setProgressWidth(float w){
		// Negative widths are clamped to 0.
		strokeWidth = w < 0?0:w;
		paint.setStrokeWidth(strokeWidth);
		invalidate();
	}

	public void setTotalProgress(float value){
		totalProgress = value<=0?1: value;
		invalidate();
	}
}
