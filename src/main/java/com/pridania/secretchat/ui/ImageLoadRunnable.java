package com.pridania.secretchat.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture (the login screen's captcha) off the main thread and shows it in the view
 * on the main thread. A failed download leaves the view as it was.
 */
class ImageLoadRunnable implements Runnable {

    private final Activity activity;
    private final String url;
    private final ImageView view;

    ImageLoadRunnable(Activity activity, String url, ImageView view) {
        this.activity = activity;
        this.url = url;
        this.view = view;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (bitmap == null) {
            return;
        }
        final Bitmap image = bitmap;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setImageBitmap(image);
            }
        });
    }
}
