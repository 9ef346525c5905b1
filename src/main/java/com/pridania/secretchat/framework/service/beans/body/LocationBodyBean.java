/*
 * Holds a shared map point: latitude, longitude, a title and a url, with a toString for logs.
 */
package com.pridania.secretchat.framework.service.beans.body;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * Map
 *
 */
public class LocationBodyBean extends BaseBean {
	public String url;
	/**
	 * lat and lon are doubles that default to 0.0, so an unset point cannot be told apart from
	 * 0,0.
	 */
	public double lat;
	public double lon;
	public String title;

	public LocationBodyBean() {
		super();
	}
	
	/**
	 * No range check; any double is stored as given.
	 */
	public LocationBodyBean(String url, double lat, double lon, String title) {
		super();
		this.url = url;
		this.lat = lat;
		this.lon = lon;
		this.title = title;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(LocationBodyBean.class.getSimpleName());
		builder.append(" [url=");
		builder.append(url);
		builder.append(", lat=");
		builder.append(lat);
		builder.append(", lon=");
		builder.append(lon);
		builder.append(", title=");
		builder.append(title);
		builder.append("]");
		return builder.toString();
	}
	

}
