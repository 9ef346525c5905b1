package com.pridania.secretchat.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import netlib.net.AsyncTaskLoaderImage;

/** A subject post's lines: text lines as text, picture lines as pictures of their width and height. */
class ParagraphAdapter extends BaseAdapter {

    private final DynamicDetailActivity activity;
    private final List<ContentSegment> segments;
    private final ListView listView;

    ParagraphAdapter(DynamicDetailActivity activity, List<ContentSegment> segments, ListView listView) {
        this.activity = activity;
        this.segments = segments;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return segments.size();
    }

    @Override
    public ContentSegment getItem(int position) {
        return segments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return segments.get(position).type == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentSegment segment = segments.get(position);
        if (segment.type != 1) {
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
            text.setText(segment.content);
            return text;
        }
        final ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        // a recycled cell keeps the params the list gave it (the first one's marks it to be attached)
        ViewGroup.LayoutParams params = image != convertView ? new AbsListView.LayoutParams(0, 0) : image.getLayoutParams();
        params.width = (int) (segment.width * density);
        params.height = (int) (segment.height * density);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setTag(segment.content);
        AsyncTaskLoaderImage.getInstance(activity).loadAsync(activity.TAG, segment.content, new AsyncTaskLoaderImage.BitmapImageCallback() {
            @Override
            public void onImageLoaded(final Bitmap bitmap, final String tag) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && !bitmap.isRecycled() && tag.equals(image.getTag())) {
                            image.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
        return image;
    }
}
