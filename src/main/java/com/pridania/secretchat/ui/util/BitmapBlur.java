package com.pridania.secretchat.ui.util;

import android.graphics.Bitmap;

/**
 * Blurs a picture: three passes of a box blur of the given radius, horizontally and vertically,
 * which comes close to a Gaussian blur.
 */
public class BitmapBlur {

    /**
     * @param reuse blur bitmap itself when it is mutable; otherwise a blurred copy is returned
     * @return the blurred picture, or null for a radius below 1
     */
    public static Bitmap fastBlur(Bitmap bitmap, int radius, boolean reuse) {
        if (radius < 1 || bitmap == null) {
            return null;
        }
        Bitmap out = reuse && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** One pass along rows (horizontal) or columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            int size = 2 * r + 1;
            for (int i = 0; i < length; i++) {
                dst[index(line, i, w, horizontal)] = ((a / size) << 24) | ((red / size) << 16) | ((g / size) << 8) | (b / size);
                int out = src[index(line, clamp(i - r, length), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, length), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
