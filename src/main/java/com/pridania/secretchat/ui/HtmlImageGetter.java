package com.pridania.secretchat.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.File;

import netlib.net.AsyncTaskLoaderImage;

/**
 * The pictures of an html text: one already fetched is drawn; another is fetched, and the text is
 * set again once it is here.
 */
class HtmlImageGetter implements Html.ImageGetter {

    private final DynamicDetailActivity activity;
    private final TextView textView;
    private final boolean isRemoteContent;
    private final String htmlText;

    HtmlImageGetter(DynamicDetailActivity activity, TextView textView, boolean isRemoteContent, String htmlText) {
        this.activity = activity;
        this.textView = textView;
        this.isRemoteContent = isRemoteContent;
        this.htmlText = htmlText;
    }

    @Override
    public Drawable getDrawable(String source) {
        File file = AsyncTaskLoaderImage.getInstance(activity).getFileAbsolutePath(source);
        Bitmap bitmap = file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return drawable;
        }
        AsyncTaskLoaderImage.getInstance(activity).loadAsync(activity.TAG, source, new AsyncTaskLoaderImage.BitmapImageCallback() {
            @Override
            public void onImageLoaded(Bitmap loaded, String tag) {
                if (loaded == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DynamicDetailActivity.applyHtmlText(activity, isRemoteContent, textView, htmlText);
                    }
                });
            }
        });
        ColorDrawable empty = new ColorDrawable(Color.TRANSPARENT);
        empty.setBounds(0, 0, 1, 1);
        return empty;
    }
}
