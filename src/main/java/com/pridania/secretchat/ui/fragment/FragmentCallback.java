package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.service.model.FilePathModel;

import java.util.List;

/**
 * Told by the local documents page when the checked documents changed; gets them.
 */
public interface FragmentCallback {

	void onFilesChecked(List<FilePathModel> checked);
}
