package com.pridania.secretchat.ui;

import android.graphics.Bitmap;

/**
 * SendExpActivity: a picture put in the article: its file, the picture shown in the text, and
 * once uploaded its id and address on the server.
 */
class ImageEntry {

	final String path;
	final Bitmap bitmap;
	String fileId;
	String url;

	ImageEntry(String path, Bitmap bitmap) {
		this.path = path;
		this.bitmap = bitmap;
	}

	/**
	 * What stands for the picture in the text sent: an img tag of its address and size (HTML), or
	 * its file (a draft).
	 */
	String replacement(boolean isHtml) {
		if (!isHtml) {
			return path;
		}
		int width = bitmap == null ? 0 : bitmap.getWidth();
		int height = bitmap == null ? 0 : bitmap.getHeight();
		return "<img src=\"" + (url != null ? url : path) + "\" width=\"" + width + "\" height=\"" + height + "\" />";
	}
}
