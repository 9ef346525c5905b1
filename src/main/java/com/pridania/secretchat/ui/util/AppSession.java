package com.pridania.secretchat.ui.util;

/**
 * The older screens' session object; it also gives the sort bucket of a contact's initial.
 */
public class AppSession {

	private static AppSession instance;

	public static synchronized AppSession getInstance() {
		if (instance == null) {
			instance = new AppSession();
		}
		return instance;
	}

	/** The bucket of an initial: A..Z are 0..25, anything else ("#") sorts after them as 26. */
	public static int getSortType(String initial) {
		if (initial != null && initial.length() > 0) {
			char c = Character.toUpperCase(initial.charAt(0));
			if (c >= 'A' && c <= 'Z') {
				return c - 'A';
			}
		}
		return 26;
	}
}
