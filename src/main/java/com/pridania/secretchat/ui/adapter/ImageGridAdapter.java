package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.constant.ApiUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import netlib.net.AsyncTaskLoaderImage;

/** A dynamic's pictures (their names, or addresses) in a grid, fetched through the picture cache. */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> urls = new ArrayList<String>();
    private final String tag;

    public ImageGridAdapter(Context context, String[] images, String tag) {
        this.context = context;
        this.tag = tag;
        for (String image : images) {
            if (image != null && image.trim().length() > 0) {
                urls.add(imageUrl(image.trim()));
            }
        }
    }

    /** A dynamic picture's address: an address as it is, a name on the upload server. */
    public static String imageUrl(String image) {
        return image.startsWith("http") ? image : ApiUrls.UPLOADURL_HK + "/dynamicImage/" + image + ".jpg";
    }

    public void release() {
        AsyncTaskLoaderImage.getInstance(context).recycleBitmaps(tag, new ArrayList<String>(urls));
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public String getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = (int) (90 * context.getResources().getDisplayMetrics().density);
        // a recycled cell keeps the params the list gave it (the first one's marks it to be attached)
        if (image != convertView) {
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.no_image);
        final String url = urls.get(position);
        image.setTag(url);
        AsyncTaskLoaderImage.getInstance(context).loadAsync(tag, url, new AsyncTaskLoaderImage.BitmapImageCallback() {
            @Override
            public void onImageLoaded(final Bitmap bitmap, String key) {
                image.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && !bitmap.isRecycled() && url.equals(image.getTag())) {
                            image.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
        return image;
    }
}
