package com.pridania.secretchat.ui.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Packs files into one zip archive, each under its own name. */
public class ZipPackUtil {

	/**
	 * Writes the files at paths into the archive zipFilePath (made anew); its folder must exist.
	 * comment is stored as the archive's comment. A path that is not a file is left out.
	 */
	public static void zip(String[] paths, String zipFilePath, String comment) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFilePath));
		try {
			if (comment != null) {
				out.setComment(comment);
			}
			byte[] buffer = new byte[8192];
			for (String path : paths) {
				File file = new File(path);
				if (!file.isFile() || file.getAbsolutePath().equals(new File(zipFilePath).getAbsolutePath())) {
					continue;
				}
				out.putNextEntry(new ZipEntry(file.getName()));
				InputStream in = new FileInputStream(file);
				try {
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				out.closeEntry();
			}
		} finally {
			out.close();
		}
	}
}
