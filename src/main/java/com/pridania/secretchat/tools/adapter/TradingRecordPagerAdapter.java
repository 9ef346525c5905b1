/*
 * Pages through trading record groups, one TradingRecordFragment per record. Each
 * notifyDataSetChanged stores the current page count, and getItemPosition answers POSITION_NONE
 * for that many calls, so the pager drops its existing pages and rebuilds them from the new data.
 * Later calls fall back to the default answer.
 */
package com.pridania.secretchat.tools.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.pridania.secretchat.beans.tools.TradingRecordModel;
import com.pridania.secretchat.tools.fragment.TradingRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class TradingRecordPagerAdapter extends FragmentStatePagerAdapter {
    private List<TradingRecordModel.MoneyModel> records = new ArrayList<>();
    /**
     * Keeps the latest fragment created for each position.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private int pendingRefreshCount = 0;

    public TradingRecordPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public TradingRecordModel.MoneyModel getRecord(int position) {
        return records != null && position < records.size() ? records.get(position) : null;
    }

    /**
     * Appends to the existing records rather than replacing them.
     */
    public void setRecords(List<TradingRecordModel.MoneyModel> models) {
        if (records == null) {
            records = new ArrayList<>();
        }
        if (models != null) {
            records.addAll(models);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Fragment getItem(int position) {
        TradingRecordFragment fragment = TradingRecordFragment.newInstance(records == null ? null : records.get(position));
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        int position;
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            position = POSITION_NONE;
        } else {
            position = super.getItemPosition(object);
        }
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Example: with 3 records, the next three getItemPosition calls return POSITION_NONE. The
        // count must be set before super, because super triggers those calls.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }
}
