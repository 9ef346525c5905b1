package com.pridania.secretchat.ui.adapter;

import java.util.ArrayList;

/** The alert screen's wheel items: a StringWheelAdapter under the name its caller uses. */
public class WheelDataAdapter extends StringWheelAdapter {

	public WheelDataAdapter(ArrayList<String> items, int maxLength) {
		super(items, maxLength);
	}
}
