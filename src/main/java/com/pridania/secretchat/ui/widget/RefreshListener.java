package com.pridania.secretchat.ui.widget;

/**
 * Told when the user pulled a list to refresh it.
 */
public interface RefreshListener {

	void onRefresh();
}
