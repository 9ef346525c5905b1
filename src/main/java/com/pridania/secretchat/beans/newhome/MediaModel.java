/*
 * Shared base for media-bearing records: text content plus cover, images, video and voice fields,
 * all held as strings. Subclasses add their own fields on top of these.
 */
package com.pridania.secretchat.beans.newhome;

import com.pridania.secretchat.beans.base.BaseModel;

public class MediaModel extends BaseModel{
	public String content;
	public String cover;
	public String images;

	public String video;
	public String videoDuration;
	/**
	 * Durations are kept as text in both a plain form and a millisecond form; nothing here
	 * converts them or checks them against each other.
	 */
	public String videoDurationMillisecond;

	public String voice;
	public String voiceDuration;
	public String voiceDurationMillisecond;

	public String type;

	@Override
	public String toString() {
		// Appends the BaseModel description after its own fields.
		return "MediaModel{" +
				"content='" + content + '\'' +
				", cover='" + cover + '\'' +
				", images='" + images + '\'' +
				", video='" + video + '\'' +
				", videoDuration='" + videoDuration + '\'' +
				", videoDurationMillisecond='" + videoDurationMillisecond + '\'' +
				", voice='" + voice + '\'' +
				", voiceDuration='" + voiceDuration + '\'' +
				", voiceDurationMillisecond='" + voiceDurationMillisecond + '\'' +
				", type='" + type + '\'' +
				"} " + super.toString();
	}
}
