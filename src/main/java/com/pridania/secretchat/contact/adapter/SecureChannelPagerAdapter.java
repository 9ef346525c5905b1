/*
 * Supplies a view pager with a caller-built list of SecureChannelFragment pages, titling each page
 * with the type string of the AdTypeModel at the same index. The page count comes from the
 * fragment list alone, so adTypes needs at least as many entries as fragments, or getPageTitle
 * throws for the extra pages.
 */
package com.pridania.secretchat.contact.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pridania.secretchat.beans.contact.AdTypeModel;
import com.pridania.secretchat.contact.explore.SecureChannelFragment;

import java.util.ArrayList;
import java.util.List;

public class SecureChannelPagerAdapter extends FragmentPagerAdapter {

    ArrayList<SecureChannelFragment> fragments;

    List<AdTypeModel> adTypes;

    public SecureChannelPagerAdapter(FragmentManager fm, ArrayList<SecureChannelFragment> fragments, List<AdTypeModel> adTypes) {
        super(fm);
        this.fragments = fragments;
        this.adTypes = adTypes;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adTypes.get(position).type;
    }


}
