/*
 * Decodes an image file into a Bitmap of roughly a requested width for display. decodeScaledBitmap
 * first reads the EXIF rotation and the raw bounds, turns the target width into a pixel-count
 * budget, and asks calculateSampleSize, which builds on computeRawSampleSize, for a subsampling
 * factor. It then decodes, rotates upright and enlarges the result if it is still narrower than
 * the target. Any failure or empty path yields the bundled default avatar instead of null.
 */
package com.pridania.secretchat.dynamic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.ui.util.CharSequenceUtil;
import com.pridania.secretchat.ui.util.Log;

public class ImageDecoder {

	/**
	 * The width parameter caps the side length and height caps the total pixel count; -1 disables
	 * each. The factor that meets the pixel budget is the square root of area over budget.
	 */
	private static int computeRawSampleSize(BitmapFactory.Options options, int width, int height){

		double w = options.outWidth;   

		double h = options.outHeight;   
		Log.debug("Origin width:height " + w + ":" + h);
		int lower_bound = (height == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / height));


		// With no side limit the upper bound is 128, the largest factor this method will pick.
		int upper_bound = (width == -1) ? 128 : (int) Math.min(Math.floor(w / width), Math.floor(h / width));


		if (upper_bound < lower_bound) {
			// return the larger one when there is no overlapping zone.
			return lower_bound;
		}
		if ((height == -1) && (width == -1)) {
			return 1;
		} else if (width == -1) {
			return lower_bound;
		} else {
			return upper_bound;}
	}

	/**
	 * Example: a raw factor of 3 rounds up to the power of two 4; raw factors above 8 round up to
	 * a multiple of 8 instead.
	 */
	public static int calculateSampleSize(BitmapFactory.Options opts, int minRequestSize,int maxRequestSize) {
		int initialSize = computeRawSampleSize(opts, minRequestSize, maxRequestSize);
		Log.debug("initialSize:" + initialSize);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			// Example: 10 becomes (10 + 7) / 8 * 8 = 16.
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * Returns 0 for normal, flipped or unknown orientations and when the file cannot be read.
	 */
	public static int readExifRotation(String uri) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(uri);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(e.toString());
		}
		return degree;

	}
	/**
	 * Example with size 200 and an 800x600 photo: the scaled height is 600 * 200 / 800 = 150, the
	 * budget is 150 * 200 = 30000 pixels, the raw factor is ceil(sqrt(480000 / 30000)) = 4, so the
	 * decode yields 200x150.
	 */
	public static Bitmap decodeScaledBitmap(String uri,float size){
		Bitmap bitmap = null;
		
		try{
			// an empty path falls through to the default icon
			if(!CharSequenceUtil.isEmpty(uri)){
				int degree = readExifRotation(uri);
				Log.debug("degree:" + degree);
				//get the real width and height of bitmap
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(uri, options);
				// Swaps width and height in place with three XORs so the sizing works on the
				// upright image.
				if(degree == 90 || degree == 270){
					options.outWidth = options.outWidth ^ options.outHeight;
					options.outHeight = options.outHeight ^ options.outWidth;
					options.outWidth = options.outWidth ^ options.outHeight;
				}
				float height = 0;
				// Both branches compute outHeight * size / outWidth, the height at a width of
				// size; multiplying by size then gives a pixel count, not a height.
				if(options.outWidth > size){
					height = options.outHeight / (options.outWidth / size);
					
				}else{
					height = options.outHeight * (size / options.outWidth);
				}
				height = height * size;
				int reqHeight = (int) height;
				int reqWidth = -1;
				
				int sampleSize = calculateSampleSize(options, reqWidth, reqHeight);
				options.inJustDecodeBounds = false;
				options.inSampleSize = sampleSize;
				options.inInputShareable = true;
				options.inPurgeable = true;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = BitmapFactory.decodeFile(uri, options);
				Log.debug("Bitmap origin width:height "+bitmap.getWidth()+":"+bitmap.getHeight());
				Matrix matrix = new Matrix();
				if(degree != 0){
					matrix.postRotate(degree);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
				
				
				Log.debug("Bitmap rotate width:height "+bitmap.getWidth()+":"+bitmap.getHeight());
				matrix.reset();
				// Subsampling can undershoot the target width, so the bitmap is scaled up to
				// exactly size wide, keeping its aspect ratio.
				if(bitmap.getWidth() < size){
					float scale = size / bitmap.getWidth();
					Log.debug("scale:" + scale);
					matrix.postScale(scale,scale);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
			Log.debug(e.toString());
		}finally {
			// Also reached when decodeFile returned null: the following getWidth call throws, the
			// catch logs it, and the default icon is used.
			if(bitmap == null){
				bitmap = BitmapFactory.decodeResource(MeTalkApplication.getInstance().getResources(),  R.mipmap.user_avatar_oval_default_icon);
			}
		}
		return bitmap;
	}
}
