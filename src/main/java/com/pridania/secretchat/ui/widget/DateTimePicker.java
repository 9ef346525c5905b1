package com.pridania.secretchat.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * A dialog that asks for a day (and, for DATE_TIME, an hour and minute), opened at a given day and
 * hour; confirming hands the chosen time, with the id it was opened with, to the listener.
 */
public class DateTimePicker {

	public interface OnTimeSelectedListener {
		void onTimeSelected(int id, Calendar time);
	}

	private final Context context;
	private final PickerType type;
	private OnTimeSelectedListener listener;
	private AlertDialog dialog;

	public DateTimePicker(Context context, PickerType type) {
		this.context = context;
		this.type = type;
	}

	public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
		this.listener = listener;
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	/** Opens at year/month (from 0)/day and hour (24 rolls over to the next day), minute 0. */
	public void show(View anchor, int year, int month, int day, int hour, final int id) {
		Calendar start = Calendar.getInstance();
		start.clear();
		start.set(year, month, day, 0, 0);
		start.add(Calendar.HOUR_OF_DAY, hour);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Spinners: a calendar over a clock (which takes the dialog's buttons in) runs past the screen.
		Context spinners = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
		final DatePicker datePicker = new DatePicker(spinners);
		datePicker.setCalendarViewShown(false);
		datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		layout.addView(datePicker);
		final TimePicker timePicker = new TimePicker(spinners);
		timePicker.setIs24HourView(true);
		timePicker.setHour(start.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(0);
		if (type == PickerType.DATE_TIME) {
			layout.addView(timePicker);
		}
		ScrollView scroll = new ScrollView(context);
		scroll.addView(layout);
		dialog = new AlertDialog.Builder(context).setView(scroll)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						Calendar chosen = Calendar.getInstance();
						chosen.clear();
						if (type == PickerType.DATE_TIME) {
							chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
									timePicker.getHour(), timePicker.getMinute());
						} else {
							chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						}
						if (listener != null) {
							listener.onTimeSelected(id, chosen);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		dialog.show();
	}
}
