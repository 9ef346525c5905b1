package com.pridania.secretchat.ui.widget;

/** What a DateTimePicker asks for: a day only, or a day and an hour. */
public enum PickerType {
	DATE,
	DATE_TIME
}
