package com.pridania.secretchat.ui.WheelViewDate;

/** Told the index a WheelALert settles on. */
public interface WheelSelectChanged {

	void onSelectChanged(int selectedItem);
}
