package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pridania.secretchat.service.model.ChatModel;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers of the older screens: decoding files and resources (scaled down to a side of
 * at most MAX_SIDE), saving a bitmap, and giving a picture message its width and height.
 */
public class ImageFileUtil {

	/** Longest side a decoded picture keeps. */
	private static final int MAX_SIDE = 1280;
	private static final int THUMB_SIDE = 240;

	private static ImageFileUtil instance;

	public static synchronized ImageFileUtil getInstance() {
		if (instance == null) {
			instance = new ImageFileUtil();
		}
		return instance;
	}

	public static ImageFileUtil a() {
		return getInstance();
	}

	private static BitmapFactory.Options bounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options;
	}

	private static Bitmap decode(String path, int maxSide) {
		BitmapFactory.Options options = bounds(path);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		BitmapFactory.Options decode = new BitmapFactory.Options();
		decode.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, decode);
	}

	/** A small picture of the file at path, or null when it is no picture. */
	public static Bitmap a(String path) {
		return decode(path, THUMB_SIDE);
	}

	/** The picture at path, scaled down; throws when it can't be read. */
	public static Bitmap decodeBitmap(String path) throws IOException {
		Bitmap bitmap = decode(path, MAX_SIDE);
		if (bitmap == null) {
			throw new IOException("not a picture: " + path);
		}
		return bitmap;
	}

	/** Writes bitmap to path as JPEG; false when it can't. */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** An empty bitmap of the given size. */
	public static Bitmap loadBitmapSized(Context context, int width, int height) {
		return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
	}

	/** Gives the picture message the width and height of the picture at path. */
	public static void setImageSize(String path, ChatModel chat) {
		BitmapFactory.Options options = bounds(path);
		chat.setWidth(Math.max(options.outWidth, 0));
		chat.setHeight(Math.max(options.outHeight, 0));
	}

	public static void fillImageSize(String path, ChatModel chat) {
		setImageSize(path, chat);
	}

	public static void measure(String path, ChatModel chat) {
		setImageSize(path, chat);
	}
}
