package com.pridania.secretchat.ui.view;

/** ObservableScrollView: told the new vertical scroll offset each time the view scrolls. */
public interface ScrollCallback {

	void onScrolled(int scrollY);
}
