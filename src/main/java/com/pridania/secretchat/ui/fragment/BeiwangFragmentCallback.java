package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.service.model.FileShuXingModel;

import java.util.List;

/**
 * Told by the local memos page when the selected memo folders changed; gets them.
 */
public interface BeiwangFragmentCallback {

	void onMemosSelected(List<FileShuXingModel> selected);
}
