/*
 * Static helpers that load, rotate, scale and save Android bitmaps. Both file loaders first decode
 * with inJustDecodeBounds set, which reads only the file's width and height. They then derive an
 * inSampleSize from those sizes and the limits, decode the pixels as RGB_565, and rotate the
 * result by the angle readImageAngle reads from the EXIF orientation tag. computeSampleSize is a
 * separate calculator, and the loaders here do not call it. The loaders and the saver catch and
 * log their exceptions rather than throwing them.
 */
package com.pridania.secretchat.framework.helper.media.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片操作类
 *
 */
public final class ImageHandler {
	
	/** 默认操作最大的宽度	*/ public static final int DEFAULT_MAX_WIDTH = 320;
	/** 默认操作最大的高度	*/ public static final int DEFAULT_MAX_HEIGHT = DEFAULT_MAX_WIDTH * 3 / 2;
	
	
	//------------------------------------------------------------------------------------------
	
	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		
		// -1 in either limit means that limit is unset. For a 4000x3000 image with maxNumOfPixels
		// 1000000, lowerBound is ceil(sqrt(12)), which is 4, and upperBound is 128.
		double width = (double) options.outWidth;
		double height = (double) options.outHeight;
		
		int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(width * height / maxNumOfPixels));
		int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));
		
		int sampleSize ;
		
		// In the 4000x3000 example, upperBound 128 is not below 4, both limits are not unset, and
		// minSideLength is -1, so the last branch returns lowerBound 4. A conflict between the
		// limits is settled in favour of the pixel limit.
		if (upperBound < lowerBound) {
			sampleSize = lowerBound;
		} else if (maxNumOfPixels == -1 && minSideLength == -1) {
			sampleSize = 1;
		}else if (minSideLength != -1) {
			sampleSize = upperBound;
		} else {
			sampleSize = lowerBound;
		}
		
		return sampleSize;
	}
	
	/**
	 * 计算加载图片时需要的尺寸大小
	 * @param opts
	 *  BitmapFactory.Options对象, 需要是inJustDecodeBounds = true时加载获得.
	 * @param aMinSideLength
	 *  将要生成图片的最小边长
	 * @param aMaxNumOfPixels
	 *  将要生成图片的最大像素数
	 * @return inSampleSize
	 *  得到要求的inSampleSize值
	 */
	public static int computeSampleSize(BitmapFactory.Options opts, int aMinSideLength, int aMaxNumOfPixels) {
		
		int initialSize = computeInitialSampleSize(opts, aMinSideLength, aMaxNumOfPixels);
		
		int roundedSize ;
		
		// Small sizes round up to a power of two, so 4 stays 4 and 5 becomes 8. Larger sizes round
		// up to a multiple of 8, so 12 becomes (12 + 7) / 8 * 8, which is 16.
		if (initialSize <= 8) {
			for (roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1);
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		
		return roundedSize;
	}
	
	//------------------------------------------------------------------------------------------
	
	private ImageHandler() {}
	
	/**
	 * MB单位的图片大小 = (1024 * 1024) bytes/1M
	 * @param size 图片原始字节数,单位b/byte or 或者宽高积.
	 * @return 图片原始大小.
	 */
	public static float getSize(float size) {
		// The value is divided by 1024 twice, so 2097152 bytes gives 2.0.
		return size / 1024 / 1024;
	}
	
	public static float getSize(float w, float h) {
		// The width times height product is treated like a byte count, so 1024x2048 gives 2.0.
		return getSize(w * h);
	}
	
	/**
	 * 能自动检测旋转角度的图片加载. 文件最大尺寸320 * 480
	 * @param path
	 * @return
	 */
	public static Bitmap readBitmapFormPath(String path) {
		// This overload uses rotation and the default 320x480 limits through the int overload.
		return readBitmapFormPath(true, path, DEFAULT_MAX_WIDTH, DEFAULT_MAX_HEIGHT);
	}
	
	/**
	 * 能自动检测旋转角度的图片加载.
	 * @param path
	 * @param maxWidth 图片在内存中要求转换的宽度.
	 * @param maxHeight 图片在内存中要求转换的高度.
	 * @return
	 */
	public static Bitmap readBitmapFormPath(String path, float maxWidth, float maxHeight) {
		Bitmap bitmap = null ;
		try {
			if (!TextUtils.isEmpty(path) && FileHandler.readyFile(path).exists()) {
				// The angle is read before decoding, but it is applied only after the pixels are
				// loaded.
				int angle = readImageAngle(path);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, opts);
				opts.inJustDecodeBounds = false;
				// The quotient is truncated. A 1000x2000 image with 320x480 limits gives
				// max(3.125, 4.17), which becomes 4. Images under both limits get 0.
				opts.inSampleSize = (int) Math.max(opts.outWidth / maxWidth, opts.outHeight / maxHeight);
				opts.inInputShareable = true;
				opts.inPurgeable = true;
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = BitmapFactory.decodeFile(path, opts);
				if (angle != 0) {
					Matrix matrix = new Matrix();
					matrix.setRotate(angle);
					// If decodeFile returned null, getWidth throws here, the catch logs it, and
					// the method returns null.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e.toString());
		} finally {
			Runtime.getRuntime().gc();
		}
		return bitmap;
	}
	
	/**
	 * @param isSupportRotate 是否按图片角度旋转
	 * @param path
	 * @param maxWidth <=0时使用默认宽度
	 * @param maxHeight <=0时使用默认高度
	 * @return
	 */
	public static Bitmap readBitmapFormPath(boolean isSupportRotate, String path, int maxWidth, int maxHeight) {
		Bitmap bitmap = null ;
		try {
			if (!TextUtils.isEmpty(path) && FileHandler.readyFile(path).exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true ;
				BitmapFactory.decodeFile(path, options);
				int actualWidth = options.outWidth ;
				int actualHeight = options.outHeight ;
				maxWidth = maxWidth <= 0 ? DEFAULT_MAX_WIDTH : maxWidth;
				maxHeight = maxHeight <= 0 ? DEFAULT_MAX_HEIGHT : maxHeight;
				// Sampling applies only when either side reaches its limit. A 640x480 image with
				// 320x480 limits gets max(2, 1), so the sample size is 2. Smaller images are
				// decoded at full size.
				if (actualWidth >= maxWidth || actualHeight >= maxHeight) {
					options.inPreferredConfig = Bitmap.Config.RGB_565 ;
					options.inJustDecodeBounds = false ;
					options.inPurgeable = true ;
					options.inInputShareable = true ;
					options.inSampleSize = Math.max(actualWidth / maxWidth, actualHeight / maxHeight);
					bitmap = BitmapFactory.decodeFile(path, options);
				} else {
					bitmap = BitmapFactory.decodeFile(path);
				}
				if (isSupportRotate) {
					int angle = readImageAngle(path);
					if (angle != 0) {
						Matrix matrix = new Matrix();
						matrix.setRotate(angle);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					}
				}
			}
		} catch (Exception e) {
			Runtime.getRuntime().gc() ;
			e.printStackTrace();
			LogUtil.e(e.toString());
		}
		return bitmap;
	}
	
	public static int readImageAngle(String path) {
		int angle = 0;
		// A missing file, a file without EXIF data or a read error all leave the angle at 0. Any
		// orientation other than the three rotations, including the mirrored ones, also gives 0.
		if (!TextUtils.isEmpty(path) && FileHandler.readyFile(path).exists()) {
			try {
				ExifInterface exifInterface = new ExifInterface(path);
				int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					angle = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					angle = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					angle = 270;
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(e.toString());
			}
		}
		return angle;
	}
	
	/**
	 * 将bitmap旋转
	 * @param angle 旋转角度
	 * @param bitmap 需要旋转的图片
	 * @return 旋转后的图片
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		// With a null bitmap or an angle of 0, the same instance is returned without any copy
		// being made.
		if (bitmap != null && angle != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} else {
			return bitmap;
		}
	}
	
	/**
	 * 缩放Bitmap
	 * @param x 缩放x倍
	 * @param y 缩放y倍
	 * @param bitmap 原来的Bitmap
	 * @return 缩放后的Bitmap
	 */
	public static Bitmap scaleBitmap(float x, float y, Bitmap bitmap) {
		if (bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.postScale(x, y);
			// The factors multiply each side, so 0.5 and 0.5 turn a 200x100 bitmap into 100x50.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}
	
	/**
	 * 保存图片到本地
	 * @param path 保存地址
	 * @param bitmap 保存图片
	 * @return 保存的图片的大小，失败为-1
	 */
	public static long saveBitmapToPath(String path, Bitmap bitmap) {
		long length = -1l ;
		// Only paths starting with "/" are accepted. Anything else returns -1 without touching the
		// disk.
		if (!TextUtils.isEmpty(path) && path.startsWith("/") && bitmap != null) {
			File file = FileHandler.readyFile(path);
			try {
				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				// length is set only after the stream is closed, so any exception before this
				// point leaves it at -1.
				length = file.length();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(e.toString());
			} finally {
				// After a failed write, the partial file is deleted, so a file with a length below
				// 0 is never left on disk.
				if (length < 0l && file.exists()) {
					file.delete();
				}
			}
		}
		return length ;
	}
	
}
