/*
 * Adds video, cover, lat, lon, position, images and subject fields to DynamicBaseModel, each a
 * plain string read or replaced through its getter and setter with no checks.
 */
package com.pridania.secretchat.beans.dynamic;

public class DynamicExpPicModel extends DynamicBaseModel {

	private String	video;
	private String	cover;
	/**
	 * lat and lon are kept as strings, so any numeric use needs parsing and an unset value is
	 * null.
	 */
	private String	lat;
	private String	lon;
	private String	position;
	private String	images;
	private String	subject;

	public DynamicExpPicModel() {
		super();
	}

	public String getCover() {
		return cover;
	}

	public String getImages() {
		return images;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getPosition() {
		return position;
	}

	public String getSubject() {
		return subject;
	}

	public String getVideo() {
		return video;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setVideo(String video) {
		this.video = video;
	}

}
