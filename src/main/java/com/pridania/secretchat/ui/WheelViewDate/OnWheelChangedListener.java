package com.pridania.secretchat.ui.WheelViewDate;

/**
 * Wheel changed listener interface The onChanged() method is called whenever
 * current wheel positions is changed Wheel view may be scrolled using
 * scrolling gestures and using wheels
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	default void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		onChanged(wheel, oldValue, newValue);
	}

	/** The name other callers implement for onWheelChanged. */
	default void onChanged(WheelView wheel, int oldValue, int newValue) {
	}

	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	void onAlertChanged(WheelALert wheel, int oldValue, int newValue);
}
