/*
 * Draws a circular progress indicator in three layers: a background ring, then either a centered
 * percentage or a status image, then a progress arc over the ring. Colors, sizes, max, text
 * display and style come from XML attributes in the constructor and can be changed by setters.
 * setProgress and setState redraw through postInvalidate, so they may be called off the UI thread.
 * The color and size setters only store values, which take effect on the next redraw.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.util.LogUtil2;

//圆形进度条
public class RoundProgressBar extends View
{
	private Paint paint = new Paint();
	private int circleColor;//圆环外的颜色
	private int circleProgressColor;//圆环里的颜色
	private int textColor;//文字颜色
	private float textSize;//文字大小
	private float roundWidth;//圆环宽度
	private int max;//最大值
	private boolean showText;//是否显示文字
	/**
	 * Style 0 draws a stroked arc and allows the percentage text, 1 draws a filled pie, and any
	 * other value leaves only the ring.
	 */
	private int style;//显示样式
	//当前进度
	private int progress;
	
	//当前的状态 2 和 3 时显示对应的图片
	private int state;
	
	public RoundProgressBar(Context context, AttributeSet attrs)
	{
		this(context,attrs,0);
	}

	/**
	 * 三个参数的构造方法
	 * <p>
	 * 读取自定义属性
	 */
	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor,
				Color.RED);
		circleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor,
				Color.GREEN);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor,
				Color.GREEN);
		// The fallback sizes 15 and 5 are returned by getDimension as raw pixels.
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize,
				15);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth,
				5);
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		showText = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
		mTypedArray.recycle();
	}

	/**
	 * 获取圆环外的颜色
	 */
	public int getCricleColor()
	{
		return circleColor;
	}

	/**
	 * 获取圆环里的颜色
	 */
	public int getCricleProgressColor()
	{
		return circleProgressColor;
	}
	/**
	 * 获取文字颜色
	 */
	public int getTextColor()
	{
		return textColor;
	}

	/**
	 * 获取文字大小
	 */
	public float getTextSize()
	{
		return textSize;
	}

	/**
	 * 获取圆环宽度
	 */
	public float getRoundWidth()
	{
		return roundWidth;
	}
	/**
	 * 获取最大值
	 */
	public synchronized int getMax()
	{
		return max;
	}
	
	/**
	 * 获取当前进展
	 */
	public synchronized int getProgress()
	{
		return progress;
	}
	
	/**
	 * 设置进度
	 * @param progress
	 */
	public synchronized void setProgress(int progress)
	{
		if (progress < 0)
		{
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped: with max 100, setProgress(150) stores 100. Negative values
		// throw instead.
		if(progress>max){
			progress=max;
		}
		if (progress <= max)
		{
			this.progress = progress;
			postInvalidate();//进行绘制----
		}
	}
	
	/**
	 * 这里做一个控件的内容绘制
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Half the width is used as both the x and the y center, so the ring fits a square view.
		// With width 100 and roundWidth 5, center is 50 and radius is (int)47.5 = 47, which keeps
		// the stroke inside the bounds.
		int center=getWidth()/2;
		int radius = (int) (center - roundWidth/2);
		paint.setColor(circleColor);//画笔的颜色
		paint.setStyle(Paint.Style.STROKE);//画笔实现空心的效果
		paint.setStrokeWidth(roundWidth);//画笔的宽度
		paint.setAntiAlias(true);
		canvas.drawCircle(center, center, radius, paint);//第二个参数作为画布的横线坐标  第三个是纵坐标  第四个是半径值
		//画图片
		Bitmap bmp_tmp=null;
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);//设置为默认的加粗黑体--
		// The label uses an integer percent: 1 of 3 gives 33.
		int percent=(int)((float)progress/(float)max*100);
		float textWidth = paint.measureText(percent + "%");
		// States 2 and 3 replace the percentage text with a centered image, and the progress arc
		// is still drawn on top.
		if(state==2){
			bmp_tmp=BitmapFactory.decodeResource(getResources(),R.drawable.event_publish_sanjiao);
			int x=center-(bmp_tmp.getWidth()/2);
			int y=center-(bmp_tmp.getHeight()/2);
			canvas.drawBitmap(bmp_tmp, x, y, paint);
		}else if(state==3){
			bmp_tmp=BitmapFactory.decodeResource(getResources(),R.drawable.event_publish_shibai);
			int x=center-(bmp_tmp.getWidth()/2);
			int y=center-(bmp_tmp.getHeight()/2);
			canvas.drawBitmap(bmp_tmp, x, y, paint);
		}else{
			if(showText&&style==0)//显示度数
			{
				// The baseline is moved down by half the text size so the digits sit roughly at
				// the vertical center.
				canvas.drawText(percent + "%", center - textWidth / 2, center + textSize / 2, paint); 
			}
		}
		//画进度条
		paint.setStrokeWidth(roundWidth);//画笔的宽度
		paint.setColor(circleProgressColor);//画笔的颜色
		RectF oval = new RectF(center - radius, center - radius, center
				+ radius, center + radius);//用于定义圆的形状和大小的界限
		switch (style)
		{
			case 0://画空心圆弧
				paint.setStyle(Paint.Style.STROKE);//设置画出来为空心
				LogUtil2.logDebug("当前的度数＝＝＝＝＝＝progress＝"+progress);
				LogUtil2.logDebug("当前的度数＝＝＝＝＝＝max＝"+max);
				// This is a float ratio: progress 25 of max 100 gives 0.25, which is a 90 degree
				// sweep starting at -90, the top.
				float dushu=(float)progress / max;
				LogUtil2.logDebug("当前的度数＝＝＝＝＝＝dushu＝"+dushu);
				//从顶部开始，按进度比例画弧
				canvas.drawArc(oval, -90, 360 * (dushu), false, paint);  //根据进度画圆弧
				break;
			case 1://画实心圆弧
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				// A start of 270 is the same top position as -90. The sweep uses integer division,
				// so 1 of 3 gives 360*1/3 = 120 degrees. Zero progress draws nothing.
				if(progress!=0)
					canvas.drawArc(oval, 270, 360 * progress / max, true, paint);  //根据进度画圆弧
				break;
		}
	}

	/**
	 * 设置外圈的颜色
	 * @param circleColor
	 */
	public void setCricleColor(int circleColor)
	{
		// Only stores the value and requests no redraw, as do the other color and size setters.
		this.circleColor = circleColor;
	}

	/**
	 * 设置里面圈 画笔的颜色
	 * @param circleProgressColor
	 */
	public void setCricleProgressColor(int circleProgressColor)
	{
		this.circleProgressColor = circleProgressColor;
	}

	/**
	 * 设置文字颜色
	 * @param textColor
	 */
	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

	/**
	 * 设置文字大小
	 * @param textSize
	 */
	public void setTextSize(float textSize)
	{
		this.textSize = textSize;
	}

	/**
	 * 设置圆环圆圈的宽度
	 * @param roundWidth
	 */
	public void setRoundWidth(float roundWidth)
	{
		this.roundWidth = roundWidth;
	}

	/**
	 * 设置最大值
	 * @param max
	 */
	public synchronized void setMax(int max)
	{
		// Zero is accepted. A stored progress above the new max is kept until the next setProgress
		// clamps it.
		if (max < 0)
		{
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}
	
	/**
	 * 设置当前的状态
	 */
	public void setState(int state){
		// Redraws so that the status image replaces the text, or the text is restored.
		this.state=state;
		postInvalidate();
	}
}
