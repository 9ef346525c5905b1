/*
 * Adds lat, lon, position and images strings to DynamicBaseModel; the constructor only calls
 * super, so the four fields start null.
 */
package com.pridania.secretchat.beans.dynamic;

public class DynamicTxtPicModel extends DynamicBaseModel {

	/**
	 * lat and lon stay strings, so numeric use needs parsing.
	 */
	private String	lat;
	private String	lon;
	private String	position;
	private String	images;

	public DynamicTxtPicModel() {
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

}
