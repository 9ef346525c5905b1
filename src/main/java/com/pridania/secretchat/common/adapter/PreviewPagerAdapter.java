/*
 * Feeds a ViewPager one ExhibitionPreviewFragment per string in titles, each created with the
 * full-size flag, and acts as its page-change listener to update an "n/total" indicator. Each
 * fragment reports clicks to the adapter, which forwards them to one listener that can be set at
 * any time. POSITION_NONE and title-based item ids make the pager rebuild its pages after
 * notifyDataSetChanged when titles changes.
 */
package com.pridania.secretchat.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.common.preview.ExhibitionPreviewFragment;

import java.util.List;
import java.util.Locale;

public final class PreviewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private final boolean showFullSize;
    private final List<String> titles;
    private final TextView pageIndicator;
    private View.OnClickListener clickListener;

    public PreviewPagerAdapter(FragmentManager fm, List<String> titles, TextView pageIndicator, boolean isFull) {
        super(fm);
        this.titles = titles;
        this.showFullSize = isFull;
        this.pageIndicator = pageIndicator;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The position sits in the high 32 bits and the title's hash in the low 32, masked so a
     * negative hash cannot sign-extend over the position; e.g. position 2 yields 0x2 followed by
     * the hash's 32 bits.
     */
    @Override
    public long getItemId(int position) {
        // Fragments are tagged by this id, so it changes when the title at a position changes.
        return ((long) position << 32) | (titles.get(position).hashCode() & 0xffffffffL);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        ExhibitionPreviewFragment fragment = ExhibitionPreviewFragment.newInstance(titles.get(position), showFullSize);
        // The adapter itself is the fragment's listener, so a listener set later through
        // setClickListener still receives clicks from fragments already created.
        fragment.setClickListener(this);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (pageIndicator != null) {
            // Positions are zero-based, so page 0 of 5 shows "1/5".
            pageIndicator.setText(String.format(Locale.getDefault(), "%s/%s", position + 1, titles.size()));
            pageIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
