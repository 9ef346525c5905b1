package com.pridania.secretchat.ui.WheelViewDate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items (from a WheelAdapter) with one current item in the middle; dragging it up or
 * down moves the current item by whole rows, wrapping round when cyclic.
 */
public class WheelView extends View {

	private static final int ROW_DP = 36;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int rowHeight;
	private float downY;
	private int downItem;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rowHeight = (int) (ROW_DP * context.getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(rowHeight / 2f);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		if (adapter instanceof OnWheelChangedListener && !changingListeners.contains(adapter)) {
			addChangingListener((OnWheelChangedListener) adapter);
		}
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes index current (wrapped when cyclic, clamped otherwise) and tells the listeners. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChanged(old, index);
			invalidate();
		}
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addChangedListener(OnWheelChangedListener listener) {
		addChangingListener(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	protected void notifyChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener l : changingListeners) {
			l.onWheelChanged(this, oldValue, newValue);
		}
	}

	protected void notifyScrollStarted() {
		for (OnWheelScrollListener l : scrollingListeners) {
			l.onScrollStarted(this);
		}
	}

	protected void notifyScrollFinished() {
		for (OnWheelScrollListener l : scrollingListeners) {
			l.onScrollFinished(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(rowHeight * visibleItems, heightMeasureSpec);
		int maxLength = adapter == null ? 4 : Math.max(adapter.getMaxLength(), 2);
		int width = resolveSize((int) (paint.getTextSize() * (maxLength + 2)), widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float mid = getHeight() / 2f;
		int half = visibleItems / 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float y = mid + i * rowHeight - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, cx, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				downItem = currentItem;
				notifyScrollStarted();
				return true;
			case MotionEvent.ACTION_MOVE:
				setCurrentItem(downItem + Math.round((downY - event.getY()) / rowHeight));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				notifyScrollFinished();
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
