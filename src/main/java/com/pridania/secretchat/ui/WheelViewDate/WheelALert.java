package com.pridania.secretchat.ui.WheelViewDate;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The alert screen's wheel: a WheelView whose listeners hear of it through their alert callbacks,
 * and which tells one WheelSelectChanged of each new selection.
 */
public class WheelALert extends WheelView {

	private WheelSelectChanged selectChangedListener;
	private final java.util.List<OnWheelChangedListener> alertListeners = new java.util.ArrayList<OnWheelChangedListener>();
	private final java.util.List<OnWheelScrollListener> alertScrollListeners = new java.util.ArrayList<OnWheelScrollListener>();

	public WheelALert(Context context) {
		super(context);
	}

	public WheelALert(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Starts at the first item. */
	public void initWheel() {
		setCurrentItem(0);
	}

	/** Draws the wheel again (after its adapter's items changed). */
	public void refreshWheel() {
		requestLayout();
		invalidate();
	}

	public void setOnSelectChangedListener(WheelSelectChanged listener) {
		this.selectChangedListener = listener;
	}

	@Override
	public void addChangingListener(OnWheelChangedListener listener) {
		alertListeners.add(listener);
	}

	@Override
	public void addScrollingListener(OnWheelScrollListener listener) {
		alertScrollListeners.add(listener);
	}

	@Override
	protected void notifyChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener l : alertListeners) {
			l.onAlertChanged(this, oldValue, newValue);
		}
		if (selectChangedListener != null) {
			selectChangedListener.onSelectChanged(newValue);
		}
	}

	@Override
	protected void notifyScrollStarted() {
		for (OnWheelScrollListener l : alertScrollListeners) {
			l.onAlertScrollStarted(this);
		}
	}

	@Override
	protected void notifyScrollFinished() {
		for (OnWheelScrollListener l : alertScrollListeners) {
			l.onAlertScrollFinished(this);
		}
	}
}
