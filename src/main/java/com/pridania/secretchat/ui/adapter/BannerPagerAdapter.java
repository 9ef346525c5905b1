package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridania.secretchat.service.model.SecureBannerModel;

import java.util.ArrayList;
import java.util.List;

import netlib.net.AsyncTaskLoaderImage;

/**
 * The secure channels' banners, one picture a page (its address fetched through the picture
 * cache); a page is described by the banner's title.
 */
public class BannerPagerAdapter extends PagerAdapter {

	private final Context context;
	private final List<SecureBannerModel.Banner> banners = new ArrayList<SecureBannerModel.Banner>();

	public BannerPagerAdapter(Context context, List<SecureBannerModel.Banner> banners) {
		this.context = context;
		if (banners != null) {
			this.banners.addAll(banners);
		}
	}

	public SecureBannerModel.Banner getItem(int position) {
		return banners.get(position);
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setContentDescription(banners.get(position).getTitle());
		container.addView(image);
		String url = banners.get(position).getImageUrl();
		AsyncTaskLoaderImage.getInstance(context).loadAsync(url, url, new AsyncTaskLoaderImage.BitmapImageCallback() {
			@Override
			public void onImageLoaded(final Bitmap bitmap, String key) {
				image.post(new Runnable() {
					@Override
					public void run() {
						image.setImageBitmap(bitmap);
					}
				});
			}
		});
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
