package com.pridania.secretchat.replace.util;

import android.os.Environment;

import java.io.File;

/** Folders of the app on external storage, one per kind of file ("video", ...), made on first use. */
public class StoragePaths {

	private static final String ROOT = "metalk";

	public static String getDirectory(String name) {
		File dir = new File(new File(Environment.getExternalStorageDirectory(), ROOT), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
