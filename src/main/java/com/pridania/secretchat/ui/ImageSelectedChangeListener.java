package com.pridania.secretchat.ui;

import android.widget.ImageView;

/** SelectedPicAdapter: a picture of the chosen ones was taken off (its path and its cell). */
public interface ImageSelectedChangeListener {

	void onChange(String imagePath, ImageView v);
}
