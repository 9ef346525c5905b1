/*
 * Holds three int counters, for text, image and audio, each stored and read without checks.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class MessageStatisticsModel extends BaseModel{
	
	private static final long serialVersionUID = 7790279060087673873L;
	private int textCount;
	private int imageCount;
	private int audioCount;
	
	/**
	 * Counters start at 0 when never set; the setters accept any int, negatives included, and keep
	 * no total.
	 */
	public int getAudioCount() {
		return audioCount;
	}
	public int getImageCount() {
		return imageCount;
	}
	public int getTextCount() {
		return textCount;
	}
	public void setAudioCount(int audioCount) {
		this.audioCount = audioCount;
	}
	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}
	public void setTextCount(int textCount) {
		this.textCount = textCount;
	}
	
	
}
