/*
 * Draws a horizontal recording progress bar from the parts of a MediaObject, where each part's
 * width is its duration as a share of the maximum duration. setData supplies the media object and
 * maximum, and setMinDuration adds a minimum-length marker; both trigger a redraw. While the view
 * is attached to a window, a Handler loop repaints every 300 ms and flips a blinking indicator
 * drawn at the end of the recorded parts. Parts flagged for removal, time past the maximum, and
 * the boundaries between parts each get their own paint.
 */
package com.pridania.secretchat.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.pridania.secretchat.R;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.util.DeviceUtils;

import java.util.Iterator;

/**
 * 视频录制进度
 */
public class MediaRecorderProgressView extends View {

	/**
	 * Created and colored once in initPaints; every one of them fills rectangles.
	 */
	private Paint progressPaint, indicatorPaint, splitPaint, deletePaint, minDurationPaint, overflowPaint;

	private MediaObject mediaObject;

	/**
	 * Flipped by each message 0 the handler receives, so the indicator blinks on and off.
	 */
	private boolean indicatorVisible;

	/**
	 * Taken from the media object in setData; onDraw uses it as the scale unless the total
	 * duration exceeds it.
	 */
	private int maxDuration;

	private float minDuration;

	/**
	 * One dip converted to pixels; the width of both the part separators and the minimum-duration
	 * marker.
	 */
	private int splitWidth;

	private boolean refreshing;

	/**
	 * Set on detach so the 300 ms redraw loop stops re-posting itself.
	 */
	private boolean detached;

	public MediaRecorderProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public MediaRecorderProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public MediaRecorderProgressView(Context context) {
		super(context);
		initPaints();
	}

	/**
	 * 初始化
	 */
	private void initPaints() {
		progressPaint = new Paint();
		indicatorPaint = new Paint();
		splitPaint = new Paint();
		deletePaint = new Paint();
		minDurationPaint = new Paint();
		overflowPaint=new Paint();
		splitWidth = DeviceUtils.dipToPX(getContext(), 1);

		setBackgroundColor(getResources().getColor(R.color.camera_bg));

		progressPaint.setColor(getResources().getColor(R.color.camera_progress));
		progressPaint.setStyle(Paint.Style.FILL);

		indicatorPaint.setColor(getResources().getColor(android.R.color.white));
		indicatorPaint.setStyle(Paint.Style.FILL);

		splitPaint.setColor(getResources().getColor(R.color.camera_progress_split));
		splitPaint.setStyle(Paint.Style.FILL);

		deletePaint.setColor(getResources().getColor(R.color.red));
		deletePaint.setStyle(Paint.Style.FILL);

		minDurationPaint.setColor(getResources().getColor(R.color.camera_progress_three));
		minDurationPaint.setStyle(Paint.Style.FILL);
		
		overflowPaint.setColor(getResources().getColor(R.color.camera_progress_overflow));
		overflowPaint.setStyle(Paint.Style.FILL);
		
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		detached = false;
		// Starts the blink loop; each message 0 that arrives posts the next one.
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
		// Drops any pending message 0, while the detached flag stops a message that is already
		// being handled from re-posting.
		handler.removeMessages(0);
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				invalidate();
				indicatorVisible = !indicatorVisible;
				if (!detached) {
					sendEmptyMessageDelayed(0, 300);
				}
				break;
			case 1:
				invalidate();
				if (refreshing) {
					sendEmptyMessageDelayed(0, 50);
				}
				break;
			}
			super.dispatchMessage(msg);
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getMeasuredWidth() , height = getMeasuredHeight();
		int left = 0, end = left;
		int duration = 0;
		if (mediaObject != null && mediaObject.getMedaParts() != null) {

			Iterator<MediaObject.MediaPart> iterator = mediaObject.getMedaParts().iterator();
			boolean hasNext = iterator.hasNext();
			// The local copy shadows the field so the overflow case can rescale without changing
			// it; the field is still read below for the overflow split and for the minimum marker.
			int maxDuration = this.maxDuration;
			int totalDuration = mediaObject.getDuration();
			final boolean overflow=totalDuration>maxDuration;
			// 超出最大时长时按总时长缩放
			if (overflow) {
				maxDuration = totalDuration;
			}
			while (hasNext) {
				MediaObject.MediaPart part = iterator.next();
				// Part width is its share of the scale times the view width, truncated to int; for
				// example, 3000 out of a 10000 scale on 600 px gives 180 px.
				end = left + (int) (part.getDuration() * 1F / maxDuration * width);
				if (part.remove) {// 需要删除的.
					canvas.drawRect(left, 0, end, height, deletePaint);
				} else {
                   if(overflow){
					// 未超出最大时长的部分与超出部分分别绘制
					int d=(this.maxDuration-duration);
					int overflowStart=left + (int)(d * 1F / maxDuration * width);
					canvas.drawRect(left, 0, overflowStart, height, progressPaint);
					end=overflowStart + (int)((part.getDuration()-d) * 1F / maxDuration * width);
					canvas.drawRect(overflowStart, 0, end, height, overflowPaint);
                   }else{
                	   canvas.drawRect(left, 0, end, height, progressPaint);
                   }
				}
				// The separator covers the last splitWidth pixels inside the part and is drawn
				// only between parts, never after the last one.
				hasNext = iterator.hasNext();
				if (hasNext) {
					// 绘制分隔标识
					canvas.drawRect(end - splitWidth, 0, end, height, splitPaint);
				}
				// Sums raw part durations, including removed parts, for the minimum-marker check
				// below.
				duration += part.getDuration();
				// After the loop, left sits at the right edge of the last part, which is where the
				// indicator is drawn.
				left = end;
			}
		}

		// The marker uses the field maximum, not the rescaled one; for example, minDuration 3000
		// with a maximum of 10000 on 600 px puts a splitWidth-wide bar at x 180. The marker
		// disappears once the summed parts reach minDuration.
		if (duration < minDuration) {
			int minx = (int) (minDuration / this.maxDuration * width);
			canvas.drawRect(minx, 0, minx + splitWidth, height, minDurationPaint);
		}

		// 绘制指示器
		if (indicatorVisible) {
			// A fixed 8 px, not scaled by density.
			int indicatorWidth = 8;
			// 避免末尾时left+indicatorWidth超过边界
			// 例如：当left=596始，如果indicatorWidth=8，则right=604
			// 倘若progressView的宽度为600，此时画图就越界了
			if (left + indicatorWidth >= width) {
				left = width-indicatorWidth;
			}
			canvas.drawRect(left, 0, left + indicatorWidth, getMeasuredHeight(), indicatorPaint);
		}

	}

	public void setData(MediaObject mediaObject) {
		this.mediaObject = mediaObject;
		// mediaObject must be non-null, since getMaxDuration is called on it and a null would
		// throw NullPointerException.
		this.maxDuration = mediaObject.getMaxDuration();
		invalidate();
	}

	public void setMinDuration(float minDuration) {
		// Compared in onDraw against the summed part durations.
		this.minDuration = minDuration;
		invalidate();
	}

}
