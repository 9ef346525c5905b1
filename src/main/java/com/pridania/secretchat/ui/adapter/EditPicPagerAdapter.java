package com.pridania.secretchat.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.fragment.ImageEditFragment;

import java.util.List;

/**
 * The picture editor's pages, one per picture (its msg is the file), turned by its degree; the page
 * made for a position can be fetched (getFragment) while it lives. A tap on a page goes to the listener.
 */
public class EditPicPagerAdapter extends FragmentStatePagerAdapter {

	/** A page was tapped. */
	public interface OnPageTapListener {
		void onPageTap(int position);
	}

	private final List<ChatModel> pictures;
	private final OnPageTapListener listener;
	private final SparseArray<Fragment> live = new SparseArray<Fragment>();

	public EditPicPagerAdapter(FragmentManager fm, List<ChatModel> pictures, OnPageTapListener listener) {
		super(fm);
		this.pictures = pictures;
		this.listener = listener;
	}

	@Override
	public Fragment getItem(final int position) {
		ChatModel picture = pictures.get(position);
		ImageEditFragment fragment = ImageEditFragment.newInstance(picture.getMsg(), picture.degree);
		fragment.setOnTapListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPageTap(position);
				}
			}
		});
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		live.put(position, (Fragment) item);
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		live.remove(position);
		super.destroyItem(container, position, object);
	}

	/** The page of position while it lives, else null. */
	public Fragment getFragment(int position) {
		return live.get(position);
	}

	@Override
	public int getCount() {
		return pictures.size();
	}
}
