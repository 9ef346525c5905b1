package com.pridania.secretchat.ui.WheelViewDate;

/**
 * Each WheelView callback has a WheelALert counterpart, and implementers must provide all four.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollStarted(WheelView wheel);
	
	void onAlertScrollStarted(WheelALert wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollFinished(WheelView wheel);
	
	void onAlertScrollFinished(WheelALert wheel);
}
