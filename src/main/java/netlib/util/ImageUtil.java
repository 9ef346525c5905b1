package netlib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片读取工具类
 */
public class ImageUtil {

    /**
     * 按屏幕宽高缩小读取本地图片
     */
    public static Bitmap getBitmapFromMedia(Context context, String path) {
        return getBitmapFromMedia(path, PhoneUtil.getDisplayWidth(context),
                PhoneUtil.getDisplayHeight(context));
    }

    /**
     * 读取本地图片，按 2 的幂缩小到不超过目标宽高；读不出时为 null
     */
    public static Bitmap getBitmapFromMedia(String path, int targetwidth, int targetheight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (targetwidth > 0 && targetheight > 0) {
            while (options.outWidth / (sample * 2) >= targetwidth
                    && options.outHeight / (sample * 2) >= targetheight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 读取图片 EXIF 中的旋转角度
     * @return 0、90、180 或 270
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
