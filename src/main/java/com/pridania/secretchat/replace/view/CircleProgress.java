/*
 * Draws a circular progress indicator: a stroked ring and, inside it, a filled pie wedge that
 * grows clockwise from the top. initPaints builds both paints and the style once, at construction.
 * setProgress turns a 0 to 1 share into a sweep angle and asks for a redraw. onDraw then squares
 * the view's bounds, draws the ring, shrinks the bounds and draws the wedge at that angle.
 */
package com.pridania.secretchat.replace.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pridania.secretchat.ui.util.LogUtil;

/** 自定义圆形进度条 */
public final class CircleProgress extends View {
	private Paint strokePaint;
	private Paint fillPaint;
	private RectF rect;
	/**
	 * Degrees of the filled wedge, measured clockwise from the top; it stays 0 until setProgress
	 * sets it, so nothing is filled until then.
	 */
	private float sweepAngle;
	private CircleProgressStyle style;

	/**
	 * Both constructors take an AttributeSet and end by calling initPaints, so the paints, the
	 * rect and the style exist before any draw.
	 */
	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	/** 初始化画笔 */
	private void initPaints() {
		this.rect = new RectF();

		this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.fillPaint.setDither(true);
		this.fillPaint.setAntiAlias(true);
		this.fillPaint.setStyle(Paint.Style.FILL);

		this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.strokePaint.setDither(true);
		this.strokePaint.setAntiAlias(true);
		this.strokePaint.setStyle(Paint.Style.STROKE);

		style = new CircleProgressStyle();
		try {
			this.fillPaint.setStrokeWidth(style.fill.width);
			this.fillPaint.setColor(style.fill.color);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.log(e.toString());
		}finally{
			
			// This runs after setColor, which also replaces the alpha, so the wedge stays partly
			// see-through even when reading the style throws.
			this.fillPaint.setAlpha(170);
		}
		try{
			this.strokePaint.setStrokeWidth(style.stroke.width);
			this.strokePaint.setColor(style.stroke.color);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.log(e.toString());
		}
	}

	/** Sets the share done, from 0 (nothing filled) to 1 (the whole circle), and redraws. */
	public void setProgress(float progress) {
		this.sweepAngle = progress * 360;
		postInvalidate();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 调整区域到正方形
		float w = this.getWidth();// /横向像素长度
		float h = this.getHeight();// /纵向像素长度
		if (w > h) {
			// Centres a square on the wider axis. For a 200x100 view the inset is 50, so the rect
			// runs from 50,0 to 150,100.
			int inset = (int) ((w - h) / 2);
			this.rect.set(inset, 0, w - inset, h);
		} else {
			int inset = (int) ((h - w) / 2);
			this.rect.set(0, inset, w, h - inset);
		}

		// 画圆
		float cx = this.rect.left + (this.rect.width() / 2);
		float cy = this.rect.top + (this.rect.height() / 2);
		float stroke = this.strokePaint.getStrokeWidth() / 2;
		// Half of a stroke lies outside its path, so the full stroke width is taken off the
		// diameter to keep the ring inside the rect. A width of 100 and a stroke of 4 give a
		// radius of 48, whose outer edge reaches 50.
		float radius = (this.rect.width() - 2 * stroke) / 2;
		canvas.drawCircle(cx, cy, radius, this.strokePaint);

		// 画圆内部
		if (this.style != null) {
			float inset = this.style.inset + (stroke);
			// The rect is shrunk in place, which is why each draw rebuilds it from the view size
			// first.
			this.rect.inset(inset, inset);
		}
		// Angle 270 is the top, since Android measures clockwise from three o'clock. With
		// useCenter true the arc closes to the centre as a pie slice, so a sweep of 90 fills the
		// top-right quarter.
		canvas.drawArc(rect, 270, sweepAngle, true, this.fillPaint);

	}

}
