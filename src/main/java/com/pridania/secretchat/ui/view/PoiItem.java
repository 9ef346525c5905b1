package com.pridania.secretchat.ui.view;

import java.io.Serializable;

/**
 * One place near the map's centre: its name, address, city, street and position.
 */
public class PoiItem implements Serializable {

	public String title;
	public String subtitle;
	public String city;
	public String street;
	public double latitude;
	public double longitude;

	public PoiItem() {
	}

	public PoiItem(String title, String subtitle, String city, String street, double latitude, double longitude) {
		this.title = title;
		this.subtitle = subtitle;
		this.city = city;
		this.street = street;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
