package com.pridania.secretchat.ui.WheelViewDate;

/**
 * The numbers min..max, each shown through a format (e.g. "%02d"); the wheel it is set on tells it
 * which item is current, so getSelectedValue() gives that item's text.
 */
public class FormattedNumberAdapter implements WheelAdapter, OnWheelChangedListener {

	private final int minValue;
	private final int maxValue;
	private final String format;
	private int selected;

	public FormattedNumberAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getMaxLength() {
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}

	public String getSelectedValue() {
		return getItem(selected);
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
