/*
 * Holds one forwardable message as plain serializable state: a type tag, the text, coordinates,
 * city and address strings, pixel width and height, and an audio duration. Each field is read and
 * written through its own getter and setter, with no checks.
 */
package com.pridania.secretchat.beans.explore;

import java.io.Serializable;

public class ForwardModel implements Serializable {

	/**
	 * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 8358860164506408582L;
	
	private String msgType; //text  image  location   audio 
	private String msg;
	/**
	 * Coordinates are kept as strings, so no numeric format or range is enforced here.
	 */
	private String lat;
	private String lon;
	private String city;
	private String addrees;
	/**
	 * The int fields default to 0 when never set, which cannot be told apart from a real zero.
	 */
	private int width;
	private int height;
	private int audioTime;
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
