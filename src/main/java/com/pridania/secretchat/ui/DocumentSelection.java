package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.FilePathModel;

import java.io.File;

/** The document screen's picked files: joins the kinds again and tells the screen the new count. */
final class DocumentSelection {

	private DocumentSelection() {
	}

	static FilePathModel localFile(String path) {
		File file = new File(path);
		FilePathModel model = new FilePathModel();
		model.setName(file.getName());
		model.setPath(path);
		model.setFile_size(String.valueOf(file.length()));
		return model;
	}

	static void changed(DocumentActivity activity) {
		activity.localFiles.clear();
		activity.localFiles.addAll(activity.localZips);
		activity.localFiles.addAll(activity.localDocs);
		activity.localFiles.addAll(activity.localPics);
		activity.netFiles.clear();
		activity.netFiles.addAll(activity.netZips);
		activity.netFiles.addAll(activity.netDocs);
		activity.netFiles.addAll(activity.netPics);
		activity.sendStatusBroadcast();
	}
}
