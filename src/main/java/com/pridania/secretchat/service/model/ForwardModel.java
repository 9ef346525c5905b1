/*
 * Serializable bean for one forwarded chat message: its text and type, location fields (lat, lon,
 * address, city), width and height, and audio time. Coordinates are kept as Strings, while
 * dimensions and audio time are ints that stay 0 when never set.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;

/**
 * ClassName:ForwardModel
 @Description 聊天消息转发Model
 */
public class ForwardModel implements Serializable {
	private static final long serialVersionUID = 8358860164506408582L;
	private String lat;
	private String lon;
	/**
	 * The field keeps the spelling addrees, and renaming it would change its default Java
	 * serialized form.
	 */
	private String addrees;
	private String city;
	private int width;
	private int height;
	private int audioTime;
	private String msg;
	private String msgType;
	public String getAddrees() {
		return addrees;
	}
	public int getAudioTime() {
		return audioTime;
	}
	public String getCity() {
		return city;
	}
	public int getHeight() {
		return height;
	}
	public String getLat() {
		return lat;
	}
	public String getLon() {
		return lon;
	}
	public String getMsg() {
		return msg;
	}
	public String getMsgType() {
		return msgType;
	}
	public int getWidth() {
		return width;
	}
	public void setAddrees(String addrees) {
		this.addrees = addrees;
	}
	public void setAudioTime(int audioTime) {
		this.audioTime = audioTime;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	
}
