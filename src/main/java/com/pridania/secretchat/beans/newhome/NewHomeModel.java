/*
 * Media record extended with an amount, coordinates, a day limit, author info and ids. It also
 * declares int type codes and a KEY_MODEL key name for callers.
 */
package com.pridania.secretchat.beans.newhome;

import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;

public class NewHomeModel extends MediaModel{
	/**
	 * These codes are ints while the inherited type field is a String, so comparing the two needs
	 * a conversion.
	 */
	public static final int TYPE_VOICE = 1;
	public static final int TYPE_IMAGE = 2;
	public static final int TYPE_VIDEO = 3;

	public static final String KEY_MODEL = "model";

	public String anonymous;
	public String moneyAll;
	public double lat;
	public double lon;
	public String limitDay;

	public DynamicUserInfoModel userInfo;

	public String hunterId;
	public String creater;
	public String joined;

	@Override
	public String toString() {
		// Unlike the string fields, lat and lon print unquoted as doubles, and the parent's own
		// string follows.
		return "NewHomeModel{" +
				"anonymous='" + anonymous + '\'' +
				", moneyAll='" + moneyAll + '\'' +
				", lat=" + lat +
				", lon=" + lon +
				", limitDay='" + limitDay + '\'' +
				", userInfo=" + userInfo +
				", hunterId='" + hunterId + '\'' +
				", creater='" + creater + '\'' +
				", joined='" + joined + '\'' +
				"} " + super.toString();
	}
}
