package com.pridania.secretchat.ui.WheelViewDate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * A list of days, shown as "MM-dd EEE"; getSelectedValue() gives the current day as yyyy-MM-dd.
 * The wheel it is set on tells it which item is current.
 */
public class DateWheelAdapter implements WheelAdapter, OnWheelChangedListener {

	private final List<Date> dates;
	private final SimpleDateFormat showFormat = new SimpleDateFormat("MM-dd EEE");
	private final SimpleDateFormat valueFormat = new SimpleDateFormat("yyyy-MM-dd");
	private int selected;

	public DateWheelAdapter(List<Date> dates, int selected) {
		this.dates = dates;
		this.selected = selected;
	}

	@Override
	public int getItemsCount() {
		return dates.size();
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= dates.size()) {
			return null;
		}
		return showFormat.format(dates.get(index));
	}

	@Override
	public int getMaxLength() {
		return 10;
	}

	public String getSelectedValue() {
		if (selected < 0 || selected >= dates.size()) {
			return "";
		}
		return valueFormat.format(dates.get(selected));
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		selected = newValue;
	}

	@Override
	public void onAlertChanged(WheelALert wheel, int oldValue, int newValue) {
		selected = newValue;
	}
}
