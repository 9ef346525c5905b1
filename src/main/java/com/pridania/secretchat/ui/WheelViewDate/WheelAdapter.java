package com.pridania.secretchat.ui.WheelViewDate;

/** The items a WheelView or WheelALert shows. */
public interface WheelAdapter {

	/** How many items there are. */
	int getItemsCount();

	/** The text of item index, null outside the items. */
	String getItem(int index);

	/** The longest item's length, for the wheel's width. */
	int getMaxLength();
}
