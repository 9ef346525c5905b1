package com.pridania.secretchat.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pridania.secretchat.service.model.ShowPictureModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture pickers' full-screen pagers: one page per picture of the phone (a file path), fitted
 * to the page.
 */
public class PicturePagerAdapter extends FragmentStatePagerAdapter {

	private final List<ShowPictureModel> pictures;

	public PicturePagerAdapter(FragmentManager fm, List<ShowPictureModel> pictures) {
		super(fm);
		this.pictures = pictures == null ? new ArrayList<ShowPictureModel>() : pictures;
	}

	@Override
	public Fragment getItem(int position) {
		return ImagePagerAdapter.ImageFragment.of(pictures.get(position).getPath());
	}

	@Override
	public int getCount() {
		return pictures.size();
	}
}
