/*
 * Media record for one submission, with ids, a text creation time and a showType string; KEY_MODEL
 * gives a fixed key name.
 */
package com.pridania.secretchat.beans.newhome;

public class SchemeItemBean extends MediaModel {
	public static final String KEY_MODEL = "SchemeItemBean";
	public String submitId;
	public String hunterId;
	public String createTimeStamp;
	public String submitUserId;

	/**
	 * Each new instance starts with showType set to "0" rather than null.
	 */
	public String showType = "0";

	@Override
	public String toString() {
		// Prints a chosen subset of the inherited media fields, leaving out the millisecond
		// durations and the parent's own string.
		return "SchemeItemBean{" +
				"submitId='" + submitId + '\'' +
				", content='" + content + '\'' +
				", images='" + images + '\'' +
				", video='" + video + '\'' +
				", voice='" + voice + '\'' +
				", cover='" + cover + '\'' +
				", type=" + type +
				", videoDuration=" + videoDuration +
				", voiceDuration=" + voiceDuration +
				", hunterId='" + hunterId + '\'' +
				", createTimeStamp=" + createTimeStamp +
				", submitUserId='" + submitUserId + '\'' +
				", showType=" + showType +
				'}';
	}
}
