/*
 * One weather entry; every field, including both temperatures and windLevel, is a public string.
 */
package com.pridania.secretchat.beans.explore;

import java.io.Serializable;

public class ExploreWeatherModel implements Serializable {
	public String weather;
	public String day;
	public String image;
	public String temperatureMax;
	public String temperatureMin;
	public String windLevel;
}
