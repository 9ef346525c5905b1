package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.service.model.NetFileModel;

import java.util.List;

/**
 * Told by a cloud file page when the user's selection of its files changed; gets the files now
 * selected.
 */
public interface FileSelectListener {

	void onSelectionChanged(List<NetFileModel> selected);
}
