package com.pridania.secretchat.ui.view;

/**
 * A place of the list was chosen.
 */
public interface PoiSelectionListener {

	void onPoiSelected(PoiItem item);
}
