package com.pridania.secretchat.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of fragments (the file screens' memo, document and picture pages). */
public class FilePagerAdapter extends FragmentStatePagerAdapter {

	private List<? extends Fragment> fragments = new ArrayList<Fragment>();

	public FilePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(List<? extends Fragment> fragments) {
		this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
		notifyDataSetChanged();
	}

	public Fragment getFragment(int position) {
		return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
