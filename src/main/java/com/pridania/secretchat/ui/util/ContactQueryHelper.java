package com.pridania.secretchat.ui.util;

/** What contact searches are limited to: the privacy model shown now (DeviceUtil). */
public class ContactQueryHelper {

	public static String getQueryOption() {
		return DeviceUtil.getModel();
	}
}
