package com.pridania.secretchat.framework.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 位图读取与保存
 */
public class BitmapUtil {

    private static BitmapUtil instance;

    private BitmapUtil() {
    }

    public static synchronized BitmapUtil getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapUtil();
        }
        return instance;
    }

    /** 以省内存的方式读取资源图片，resId 为 0 或读不出时为 null */
    public static Bitmap ReadBitMap(Context context, int resId) {
        if (resId == 0) {
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resId);
            return BitmapFactory.decodeStream(is, null, opt);
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** 按 JPEG 保存到 path（目录不存在时创建），成功返回 true */
    public boolean saveBitmap(Context context, Bitmap bitmap, String path, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            LogUtil.e("BitmapUtil", "saveBitmap " + e.getMessage());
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
}
