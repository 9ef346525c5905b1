package com.pridania.secretchat.ui;

import android.webkit.JavascriptInterface;

/**
 * The statistics page's bridge ("android"): the page reads the four data sets as JSON and the
 * share of each message kind.
 */
class StatisticsJsInterface {

	private final AccountStatisticsActivity activity;

	StatisticsJsInterface(AccountStatisticsActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public String getLocationData() {
		return activity.locationJsonArray == null ? "[]" : activity.locationJsonArray.toString();
	}

	@JavascriptInterface
	public String getLoginMethodData() {
		return activity.loginMethodJsonArray == null ? "[]" : activity.loginMethodJsonArray.toString();
	}

	@JavascriptInterface
	public String getLoginTimeData() {
		return activity.loginTimeJsonArray == null ? "[]" : activity.loginTimeJsonArray.toString();
	}

	@JavascriptInterface
	public String getMessageData() {
		return activity.messageJsonArray == null ? "[]" : activity.messageJsonArray.toString();
	}

	/** The share of a message kind in percent (1 text, 2 pictures, else voice). */
	@JavascriptInterface
	public String getPercent(int type) {
		return activity.formatPercent(type);
	}
}
