/*
 * Supplies a pager with one image page per URL in the list, creating each page when the pager asks
 * for a position and removing it when the pager discards it. A single optional
 * OnItemChangeListener receives long presses on any page's image and the position of the current
 * page.
 */
package com.pridania.secretchat.common.view.photoview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PhotoViewAdapter extends PagerAdapter {

    protected final Context context;
    private List<String> urls;

    protected OnItemChangeListener itemChangeListener;

    public interface OnItemChangeListener extends View.OnLongClickListener{
        abstract void onPageSelected(int position);
    }

    public PhotoViewAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public View createPhotoView(final ViewGroup container, int position) {
        PhotoViewWrapper photoView = new PhotoViewWrapper(context);
        photoView.setUrl(urls.get(position));
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(photoView,0);
        PhotoView imageView = photoView.getImageView();
        // The long-press hook goes on the wrapper's inner image view, so presses on the picture
        // itself reach the listener.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemChangeListener != null) {
                    itemChangeListener.onLongClick(v);
                }
                // Returns false, so the press is reported as not consumed even after the listener
                // has run.
                return false;
            }
        });
        return photoView;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.itemChangeListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return createPhotoView(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check is enough because instantiateItem hands back the page view itself
        // as the key object.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container,position,object);
        if (itemChangeListener != null) {
            // The pager can call setPrimaryItem repeatedly for the same position, so the listener
            // may receive one position more than once.
            itemChangeListener.onPageSelected(position);
        }
    }
}
