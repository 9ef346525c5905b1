/*
 * Adds video, lat, lon, position and images strings to DynamicBaseModel; the constructor only
 * calls super, so all five start null, and each accessor stores or returns its field unchanged.
 */
package com.pridania.secretchat.beans.dynamic;

public class DynamicVideoModel extends DynamicBaseModel {

	private String	video;
	/**
	 * lat and lon are strings; numeric use needs parsing.
	 */
	private String	lat;
	private String	lon;
	private String	position;
	private String	images;

	public DynamicVideoModel() {
		super();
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

	public String getVideo() {
		return video;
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

	public void setVideo(String video) {
		this.video = video;
	}

}
