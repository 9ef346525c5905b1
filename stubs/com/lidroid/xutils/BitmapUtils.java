// Stand-in for com.lidroid.xutils.BitmapUtils (xUtils 2, not served by Maven Central).
// Loads a picture from a local path or an http(s) address off the main thread and sets it on the view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void display(final ImageView view, final String uri) {
        if (view == null || uri == null) {
            return;
        }
        view.setTag(uri);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }, "BitmapUtils").start();
    }

    private static Bitmap load(String uri) {
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            return BitmapFactory.decodeFile(uri);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
