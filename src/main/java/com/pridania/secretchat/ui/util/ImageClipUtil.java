package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads local pictures scaled down to a size (halving steps), keeps them by path until removed,
 * and tells the caller when one is shown.
 */
public class ImageClipUtil {

	public interface LoadCallback {
		void onLoaded(String path, ImageView view, Bitmap bitmap);
	}

	private static ImageClipUtil instance;

	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public static synchronized ImageClipUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ImageClipUtil();
		}
		return instance;
	}

	public void load(String path, boolean round, ImageView view, int width, int height, boolean cache, LoadCallback callback) {
		if (path == null) {
			return;
		}
		Bitmap bitmap = bitmaps.get(path);
		if (bitmap == null || bitmap.isRecycled()) {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (width > 0 && height > 0 && bounds.outWidth / (options.inSampleSize * 2) >= width
					&& bounds.outHeight / (options.inSampleSize * 2) >= height) {
				options.inSampleSize *= 2;
			}
			bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null) {
				return;
			}
			bitmaps.put(path, bitmap);
		}
		if (view != null) {
			view.setImageBitmap(bitmap);
		}
		if (callback != null) {
			callback.onLoaded(path, view, bitmap);
		}
	}

	public synchronized void remove(String tag, String path) {
		Bitmap bitmap = path == null ? null : bitmaps.remove(path);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public synchronized void clearAll() {
		for (Bitmap bitmap : bitmaps.values()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
	}
}
