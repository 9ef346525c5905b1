package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.widget.DateTimePicker;

import java.util.Calendar;

/**
 * A time was picked: id 0 sets the start, any other id the end (shown as "yyyy-MM-dd HH:mm" and
 * kept in milliseconds).
 */
class CreateEventTimePickerListener implements DateTimePicker.OnTimeSelectedListener {

	private final CreateEvent activity;

	CreateEventTimePickerListener(CreateEvent activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSelected(int id, Calendar time) {
		String text = CreateEvent.formatDateTime(time.getTime());
		if (id == 0) {
			activity.startTimeString = text;
			activity.startTimeText.setText(text);
			activity.startMillis = String.valueOf(time.getTimeInMillis());
		} else {
			activity.endTimeString = text;
			activity.endTimeText.setText(text);
			activity.endMillis = String.valueOf(time.getTimeInMillis());
		}
	}
}
