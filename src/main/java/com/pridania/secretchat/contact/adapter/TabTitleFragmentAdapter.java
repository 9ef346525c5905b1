/*
 * Pages through one fragment per title, each obtained from SecureMsgFragmentFactory with the title
 * at that index. The page count is the size of the titles list. Since the adapter extends
 * FragmentStatePagerAdapter, getItem can be called again for a page whose fragment was dropped,
 * and each call asks the factory again.
 */
package com.pridania.secretchat.contact.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pridania.secretchat.contact.explore.SecureMsgFragmentFactory;

import java.util.List;

public class TabTitleFragmentAdapter extends FragmentStatePagerAdapter {

    private List<String> titles;

    public TabTitleFragmentAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int i) {
        return SecureMsgFragmentFactory.create(titles.get(i));
    }
}
