package com.pridania.secretchat.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pridania.secretchat.service.model.ChatModel;

import java.util.ArrayList;
import java.util.List;


/**
 * The full-screen picture pagers: one page per picture message, showing the picture its msg names
 * (a web address, loaded by Glide, or a file on the phone).
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

	private final List<ChatModel> images;

	public ImagePagerAdapter(FragmentManager fm, List<ChatModel> images) {
		super(fm);
		this.images = images == null ? new ArrayList<ChatModel>() : images;
	}

	@Override
	public Fragment getItem(int position) {
		return ImageFragment.of(images.get(position).getMsg());
	}

	@Override
	public int getCount() {
		return images.size();
	}

	/** One picture, fitted to the page. */
	public static class ImageFragment extends Fragment {

		private static final String SOURCE = "source";

		public static ImageFragment of(String source) {
			ImageFragment fragment = new ImageFragment();
			Bundle args = new Bundle();
			args.putString(SOURCE, source);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String source = getArguments() == null ? null : getArguments().getString(SOURCE);
			if (source == null || source.length() == 0) {
				return imageView;
			}
			if (source.startsWith("http://") || source.startsWith("https://")) {
				Glide.with(this).load(source).into(imageView);
			} else {
				Bitmap bitmap = BitmapFactory.decodeFile(source);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
			return imageView;
		}
	}
}
