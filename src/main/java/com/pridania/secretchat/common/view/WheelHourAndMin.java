/*
 * Drives an hour wheel (0–23) and a minute wheel (0–59) under a root view and formats the choice
 * as a zero-padded time. Because both adapters start at 0, each wheel's index equals its value.
 * initWheels must run before getTime, and every change on either wheel is passed to one optional
 * listener.
 */
package com.pridania.secretchat.common.view;

import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.NewWheelView.NumberRangeAdapter;
import com.pridania.secretchat.ui.WheelViewDate.OnWheelChangedListener;
import com.pridania.secretchat.ui.WheelViewDate.WheelALert;
import com.pridania.secretchat.ui.WheelViewDate.WheelView;

public class WheelHourAndMin {

    private View rootView;
    private WheelView hourWheel, minWheel;
    public int type;
    public WheelHourAndMin(View rootView, int type){
        this.rootView = rootView;
        this.type = type;
        setRootView(rootView);
    }

    /**
     * Pads each index below 10 with a leading zero: hour 9 and minute 5 give "09:05".
     */
    public String getTime() {
        StringBuffer sb = new StringBuffer();
        sb.append(hourWheel.getCurrentItem()<10 ? "0" + hourWheel.getCurrentItem() : hourWheel.getCurrentItem()).append(":")
                .append(minWheel.getCurrentItem()<10 ? "0" + minWheel.getCurrentItem() : minWheel.getCurrentItem());
        return sb.toString();
    }

    /**
     * hour and min are used directly as wheel indexes, matching the ranges 0–23 and 0–59.
     */
    public void initWheels(int hour, int min) {
        // 时
        hourWheel = (WheelView) rootView.findViewById(R.id.hour);
        NumberRangeAdapter numericWheelAdapter1 = new NumberRangeAdapter(0, 23);
        hourWheel.setAdapter(numericWheelAdapter1);
        hourWheel.setCurrentItem(hour);

        // 分
        minWheel = (WheelView) rootView.findViewById(R.id.min);
        NumberRangeAdapter numericWheelAdapter2 = new NumberRangeAdapter(0, 59);
        minWheel.setAdapter(numericWheelAdapter2);
        minWheel.setCurrentItem(min);

        // Both wheels wrap, so scrolling past minute 59 returns to 00.
        hourWheel.setCyclic(true);
        minWheel.setCyclic(true);

        // 添加"时"监听
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            @Override
            public void onAlertChanged(WheelALert wheel, int oldValue, int newValue) {

            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if(changeListener!=null){
                    changeListener.onWheelChanged();
                }
            }
        };

        // 添加"分"监听
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onAlertChanged(WheelALert wheel, int oldValue, int newValue) {
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if(changeListener!=null){
                    changeListener.onWheelChanged();
                }
            }
        };
        // Both listeners only notify; hour and minute do not constrain each other.
        hourWheel.addChangedListener(wheelListener);
        minWheel.addChangedListener(wheelListener_month);
    }
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Optional; while it is null, wheel changes are not reported.
     */
    private WheelChangeListener changeListener;

    public interface WheelChangeListener{
        void onWheelChanged();
    }

    public void setChangeListener(WheelChangeListener listener){
        changeListener = listener;
    }

}
