package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads local pictures scaled down to a size and keeps them until the screen recycles them.
 */
public class ImageLoadUtil {

	public interface BitmapLoadCallBack {
		void onLoaded(String url, View view, Bitmap bitmap);
	}

	private static ImageLoadUtil instance;

	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public static synchronized ImageLoadUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoadUtil();
		}
		return instance;
	}

	/** Decodes path to at most width x height (halving steps), shows it in view and reports it. */
	public void loadImage(String path, boolean round, ImageView view, int width, int height, boolean cache,
			BitmapLoadCallBack callBack) {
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
		if (callBack != null) {
			callBack.onLoaded(path, view, bitmap);
		}
	}

	public void recycle(String tag, String path) {
		Bitmap bitmap = path == null ? null : bitmaps.remove(path);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
