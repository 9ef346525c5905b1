package com.pridania.secretchat.ui.fragment;

import java.util.List;

/**
 * Told by the local pictures page when the selection changed; gets the paths now selected.
 */
public interface PicviewCallback {

	void onPicturesSelected(List<String> paths);
}
