/*
 * Serves a caller-supplied list of fragments to a ViewPager, one page per entry in list order. The
 * list is kept by reference, so the page count follows its current size.
 */
package com.pridania.secretchat.setting.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pridania.secretchat.base.MeTalkBaseFragment;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

	List<MeTalkBaseFragment> fragments;

	public FragmentListPagerAdapter(FragmentManager fm,List<MeTalkBaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}


	@Override
	public Fragment getItem(int i) {
		return fragments.get(i);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
