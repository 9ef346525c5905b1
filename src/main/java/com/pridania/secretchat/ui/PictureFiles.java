package com.pridania.secretchat.ui;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.Context;

import com.pridania.secretchat.service.model.ShowPictureModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The picture pickers' files: the phone's pictures (the media store, then the camera and pictures
 * folders), and a picture made small for sending (longest side at most MAX_SIDE, JPEG).
 */
final class PictureFiles {

	/** Most pictures the pickers take at once. */
	static final int MAX_PICTURES = 6;
	static final int MAX_SIDE = 1280;
	static final int ICON_SIDE = 640;

	private PictureFiles() {
	}

	static boolean isPicture(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif") || n.endsWith(".webp");
	}

	/** The phone's pictures, newest first. */
	static List<ShowPictureModel> scan(Context context) {
		Set<String> paths = new LinkedHashSet<String>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA}, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).isFile()) {
					paths.add(path);
				}
			}
		} catch (RuntimeException e) {
			// no media store: the folders below still count
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		List<File> found = new ArrayList<File>();
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), found);
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), found);
		java.util.Collections.sort(found, new java.util.Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		for (File f : found) {
			paths.add(f.getAbsolutePath());
		}
		List<ShowPictureModel> pictures = new ArrayList<ShowPictureModel>();
		for (String path : paths) {
			pictures.add(new ShowPictureModel(path, false));
		}
		return pictures;
	}

	private static void collect(File dir, List<File> out) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				collect(f, out);
			} else if (isPicture(f.getName())) {
				out.add(f);
			}
		}
	}

	/**
	 * A copy of the picture in dir with its longest side at most maxSide (square cut from the middle
	 * when square is set); the original path when it can't be read or written.
	 */
	static String shrink(String path, String dir, int maxSide, boolean square) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return path;
		}
		int sample = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return path;
		}
		if (square) {
			int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
			bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		}
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longest > maxSide) {
			float scale = maxSide / (float) longest;
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		File folder = new File(dir);
		folder.mkdirs();
		File out = new File(folder, System.currentTimeMillis() + "_" + new File(path).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
		} catch (IOException e) {
			return path;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException ignored) {
				}
			}
		}
		return out.getAbsolutePath();
	}
}
