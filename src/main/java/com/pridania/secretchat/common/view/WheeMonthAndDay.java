/*
 * Drives three wheel views found under a root view to pick a date between 1950 and 2100, and
 * formats the choice as year-month-day. Wheel indexes are offsets: the year wheel starts at
 * minYear, and the month and day wheels start at 1, so index 0 means January or day 1. initWheels
 * must run before getDate, because it looks up the wheels and installs their adapters. Changing
 * the year or month swaps the day adapter to 31, 30, 29 or 28 entries, and every wheel change is
 * passed to one optional listener.
 */
package com.pridania.secretchat.common.view;

import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.NewWheelView.NumberRangeAdapter;
import com.pridania.secretchat.ui.WheelViewDate.OnWheelChangedListener;
import com.pridania.secretchat.ui.WheelViewDate.WheelALert;
import com.pridania.secretchat.ui.WheelViewDate.WheelView;

import java.util.Arrays;
import java.util.List;

public class WheeMonthAndDay {

    private static int minYear = 1950;
    private static int maxYear = 2100;

    private View rootView;
    private WheelView yearWheel, monthWheel, dayWheel;

    public int type;

    public WheeMonthAndDay(View v, int type) {
        rootView = v;
        this.type = type;
        setRootView(v);
    }

    /**
     * Rebuilds the date from wheel indexes with zero-padded month and day: year index 40, month
     * index 1 and day index 8 give "1990-02-09".
     */
    public String getDate() {
        StringBuffer sb = new StringBuffer();
        sb.append(yearWheel.getCurrentItem() + minYear).append("-")
                .append(monthWheel.getCurrentItem() + 1 < 10 ? "0" +(monthWheel.getCurrentItem() + 1)
                        : (monthWheel.getCurrentItem() + 1)).append("-")
                .append(dayWheel.getCurrentItem() + 1 < 10 ? "0" + (dayWheel.getCurrentItem() + 1) : (dayWheel
                        .getCurrentItem() + 1));
        return sb.toString();

    }

    /**
     * Year and day are taken as calendar values, but month is the zero-based index, so March is
     * passed as 2.
     */
    public void initWheels(int year, int month, int day) {
        String[] month_big = {"1", "3", "5", "7", "8", "10", "12"};
        String[] month_little = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(month_big);
        final List<String> list_little = Arrays.asList(month_little);
        // 年
        rootView.getContext();
        yearWheel = (WheelView) rootView.findViewById(R.id.year);
        NumberRangeAdapter numericWheelAdapter1 = new NumberRangeAdapter(minYear, maxYear);
        yearWheel.setAdapter(numericWheelAdapter1);
        yearWheel.setCurrentItem(year - minYear);

        // 月
        monthWheel = (WheelView) rootView.findViewById(R.id.month);
        NumberRangeAdapter numericWheelAdapter2 = new NumberRangeAdapter(1, 12);
        monthWheel.setAdapter(numericWheelAdapter2);
        monthWheel.setCurrentItem(month);

        // 日
        dayWheel = (WheelView) rootView.findViewById(R.id.day);
        // Month length is found by comparing month + 1 as text against the 31-day and 30-day
        // lists; any other month is February.
        if (list_big.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumberRangeAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumberRangeAdapter(1, 30));
        } else {
            // 闰年
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
                dayWheel.setAdapter(new NumberRangeAdapter(1, 29));
            else
                dayWheel.setAdapter(new NumberRangeAdapter(1, 28));
        }
        // Day is 1-based here, unlike month; the index is set after the adapter so that it refers
        // to the chosen length.
        dayWheel.setCurrentItem(day - 1);

        // Cyclic wheels wrap from the last entry back to the first.
        yearWheel.setCyclic(true);
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);

        // 添加"年"监听
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            @Override
            public void onAlertChanged(WheelALert wheel, int oldValue, int newValue) {
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (changeListener != null) {
                    changeListener.onWheelChanged();
                }
                // Only February depends on the year; for the other months this rebuilds the same
                // 30 or 31 entries.
                int year_num = newValue + minYear;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumberRangeAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumberRangeAdapter(1, 30));
                } else {
                    // Gregorian leap rule: 2000 and 2024 give February 29 days, while 1900 and
                    // 2023 give 28.
                    if ((year_num % 4 == 0 && year_num % 100 != 0)
                            || (year_num % 400 == 0))
                        dayWheel.setAdapter(new NumberRangeAdapter(1, 29));
                    else
                        dayWheel.setAdapter(new NumberRangeAdapter(1, 28));
                }
            }
        };
        // 添加"月"监听
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onAlertChanged(WheelALert wheel, int oldValue, int newValue) {
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (changeListener != null) {
                    changeListener.onWheelChanged();
                }
                int month_num = newValue + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(month_num))) {
                    dayWheel.setAdapter(new NumberRangeAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(month_num))) {
                    dayWheel.setAdapter(new NumberRangeAdapter(1, 30));
                } else {
                    // Reads the year from the year wheel's index plus minYear, so February gets 29
                    // days when the chosen year is a leap year.
                    if (((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel
                            .getCurrentItem() + minYear) % 100 != 0)
                            || ((yearWheel.getCurrentItem() + minYear) % 400 == 0))
                        dayWheel.setAdapter(new NumberRangeAdapter(1, 29));
                    else
                        dayWheel.setAdapter(new NumberRangeAdapter(1, 28));
                }
            }
        };

        yearWheel.addChangedListener(wheelListener_year);
        monthWheel.addChangedListener(wheelListener_month);

        OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {
            @Override
            public void onAlertChanged(WheelALert wheel, int oldValue, int newValue) {
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (changeListener != null) {
                    changeListener.onWheelChanged();
                }
            }
        };
        // The day wheel only notifies; its changes do not affect the other wheels.
        dayWheel.addChangedListener(wheelListener_day);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    private WheelChangeListener changeListener;

    public interface WheelChangeListener {
        void onWheelChanged();
    }

    public void setChangeListener(WheelChangeListener listener) {
        changeListener = listener;
    }

}
