package com.pridania.secretchat.ui;

/** PictureGridAdapter: the picture at path was checked or unchecked. */
public interface OnSelectedChangedListener {

	void onSelectedChanged(String path);
}
