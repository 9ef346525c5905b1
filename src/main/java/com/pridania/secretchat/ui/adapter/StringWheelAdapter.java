/*
 * Serves a list of strings to a wheel widget through WheelAdapter. getItem returns null for any
 * index outside 0 to size-1, and getMaxLength returns the width given at construction.
 */
package com.pridania.secretchat.ui.adapter;

import com.pridania.secretchat.ui.WheelViewDate.WheelAdapter;

import java.util.ArrayList;

/**
 * The simple Array wheel adapter.
 *
 * */
public class StringWheelAdapter implements WheelAdapter {
    // items
    private ArrayList<String> items;

    // 字符的长度
    private int maxLength;


    /**
     * Constructor
     *
     * @param items the items
     */
    public StringWheelAdapter(ArrayList<String> items,int maxLength) {
        // The caller's list is stored by reference, so later changes to it show up in the wheel.
        this.items = items;
        this.maxLength = maxLength;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index).toString();
        }
        return null;
    }

    @Override
    public int getMaxLength() {
        return maxLength;
    }

}
