package com.pridania.secretchat.ui.util;

/** The older screens' shared session object, and the sort key of a contact's pinyin initial. */
public class AppSession {

	private static AppSession instance;

	public static synchronized AppSession getInstance() {
		if (instance == null) {
			instance = new AppSession();
		}
		return instance;
	}

	/** 1 to 26 for a pinyin initial A to Z (either case), 27 for anything else (listed under "#"). */
	public static int getSortType(String pyf) {
		if (pyf == null || pyf.length() == 0) {
			return 27;
		}
		char c = Character.toUpperCase(pyf.charAt(0));
		return c >= 'A' && c <= 'Z' ? c - 'A' + 1 : 27;
	}
}
