/*
 * Supplies wheel items for an integer range, mapping index i to minValue + i and showing it as
 * text, with an optional extra last item taken from a string resource. Wheel views ask it for the
 * item count, the text at each index and the widest text length.
 */
package com.pridania.secretchat.ui.NewWheelView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.ui.WheelViewDate.WheelAdapter;

public class NumberRangeAdapter implements WheelAdapter {

    // Values

    private int minValue;
    private int maxValue;

    // format
    private String format;

	private boolean hasUnlimitedItem = false;

    public NumberRangeAdapter() {
        this(0, 9);
    }

    public NumberRangeAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string
     */
    public NumberRangeAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public NumberRangeAdapter(int minValue, int maxValue, boolean unlimited) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = null;
        this.hasUnlimitedItem = unlimited;
    }

    @Override
	public int getItemsCount() {
        // Both ends are inclusive, so 1950..2100 gives 151 items, and the extra item adds one
        // more.
        return hasUnlimitedItem ? (maxValue - minValue + 2) : (maxValue - minValue + 1);
    }

    @Override
	public String getItem(int index) {

        if (index < 0 || index >= getItemsCount()) {
            return null;
        } else {
            if (hasUnlimitedItem) {
			    LogUtil.e("====inex===>" + index + "-----" +getItemsCount());
                // The extra item sits after the range at the last index, and it is not a number.
                if (index == getItemsCount() - 1) {
                    return MeTalkApplication.getInstance().getString(R.string.zhijin);
                }
            }
            int value = minValue + index;
            // Example: minValue 1 and index 4 give 5, which the format "%02d" shows as "05".
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
    }

    @Override
	public int getMaxLength() {
        // Counts the digits of the larger magnitude and adds one for a minus sign, so -5..12 gives
        // 2 + 1 = 3.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int result = Integer.toString(max).length();
        if (minValue < 0) {
            result++;
        }
        return result;
    }
}
