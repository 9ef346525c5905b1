/*
 * Drives five wheels in a supplied view (year, month, day, hour and minute), filling each with a
 * NumberRangeAdapter range and setting its starting position in setDateTime. Listeners on the year
 * and month wheels rebuild the dependent month and day ranges, so the day range always matches the
 * chosen month, leap years included. captureCurrentDate, if used, must run before setDateTime so
 * the current date caps the ranges. setCyclic and getDateString read the wheel fields, which
 * setDateTime assigns.
 */
package com.pridania.secretchat.ui.NewWheelView;

import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.ui.WheelViewDate.OnWheelChangedListener;
import com.pridania.secretchat.ui.WheelViewDate.WheelALert;
import com.pridania.secretchat.ui.WheelViewDate.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class WheelTimeMax {
	
    /**
     * SimpleDateFormat is not thread-safe, so this shared static instance should be used from one
     * thread only.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    
    private View view;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minWheel;
    private TimePopupWindow.Type type;
    private WheelChangeListener changeListener;
    /**
     * setDateTime reads offset to derive a text size, so set it before that call.
     */
    public int offset;
    /**
     * Year wheel index i stands for minYear + i. Both bounds are static, so when setDateTime sets
     * maxYear, the new value carries over to every later instance.
     */
    private static int minYear = 1950;
    private static int maxYear = 2100;
    //最小月份索引
    int minMonthIndex = 0;
    //最小日期
    int minDay = 1;
    /**
     * Only captureCurrentDate fills these. currentMonth is zero-based, as in Calendar.MONTH, and
     * currentDay is one-based.
     */
    int currentYear;
    int currentMonth;
    int currentDay;
    //是否使用当前时间为最大时间
    boolean useCurrentDate = false;
    //可选最大时间为当前时间  
    public void captureCurrentDate(){
   	    // The date is read once, so the cap stays fixed while the picker is open.
   	    useCurrentDate = true;  
   	    Calendar min_c = Calendar.getInstance();
   	    min_c.setTimeInMillis(System.currentTimeMillis());
   	    currentYear = min_c.get(Calendar.YEAR);
   	    currentMonth = min_c.get(Calendar.MONTH);
   	    currentDay = min_c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * setView only stores the view. The wheels are looked up later, in setDateTime.
     */
    public WheelTimeMax(View view, TimePopupWindow.Type type) {
        super();
        this.view = view;
        this.type = type;
        setView(view);
    }
   
    /**
     * month is zero-based (January is 0). day is the one-based day of the month. h and min are
     * used directly as indices into 0..23 and 0..59.
     */
    public void setDateTime(final int year, int month, int day, int h, int min){
    	String str_thirty_one_day[] = new String[]{"1","3","5","7","8","10","12"};
        String str_thirty_day[] = new String[]{"4","6","9","11"};
        // Month numbers are matched as strings against these lists. February is in neither list,
        // so it falls through to the leap-year test.
        final List<String> thirty_one_day_list = Arrays.asList(str_thirty_one_day);
        final List<String> thirty_day_list = Arrays.asList(str_thirty_day);   
    	
    	view.getContext();
        int textSize = 0;
        

        yearWheel = (WheelView) view.findViewById(R.id.year);
        if(useCurrentDate){
        	maxYear = currentYear;
        }
        NumberRangeAdapter numericWheelAdapter1 =  new NumberRangeAdapter(minYear, maxYear);
        yearWheel.setAdapter(numericWheelAdapter1);
        // A wheel position is the offset from the adapter's lowest value, so year 1990 is index
        // 40.
        yearWheel.setCurrentItem(year - minYear);

        monthWheel = (WheelView) view.findViewById(R.id.month);
        // The last selectable month, one-based: 12 normally, or the current month when capped, so
        // currentMonth 4 gives 5 (May).
        int cur_m = 12;
        if(useCurrentDate){
        	cur_m = currentMonth+1;
        }

        if(year == minYear){
        	// In the earliest year, months start at minMonthIndex + 1 instead of January.
        	NumberRangeAdapter numericWheelAdapter2 = new NumberRangeAdapter(minMonthIndex+1, cur_m);
            monthWheel.setAdapter(numericWheelAdapter2);
        }else if(year == currentYear){
        	NumberRangeAdapter numericWheelAdapter2 = new NumberRangeAdapter(1, cur_m);
            monthWheel.setAdapter(numericWheelAdapter2);        	
        }else{
	        NumberRangeAdapter numericWheelAdapter2 = new NumberRangeAdapter(1, 12);
	        monthWheel.setAdapter(numericWheelAdapter2);
        }
        dayWheel = (WheelView) view.findViewById(R.id.day);
        monthWheel.setCurrentItem(month);
        // The first selectable day. Only the earliest month of the earliest year starts later, at
        // minDay.
        int current_day = 1;
        if(year == minYear && month == minMonthIndex){
        	current_day = minDay;
        }
        // With the cap on and the current year and month chosen, the last day is today's date
        // instead of the month's length.
        if(useCurrentDate && year == currentYear && month == currentMonth){
        	 NumberRangeAdapter numericWheelAdapter3 = new NumberRangeAdapter(current_day, currentDay);
	         dayWheel.setAdapter(numericWheelAdapter3);
        }else if(thirty_one_day_list.contains(String.valueOf(month+1))) {
            NumberRangeAdapter numericWheelAdapter3 = new NumberRangeAdapter(current_day, 31);
            dayWheel.setAdapter(numericWheelAdapter3);
        } else if(thirty_day_list.contains(String.valueOf(month+1))) {
            NumberRangeAdapter numericWheelAdapter3 = new NumberRangeAdapter(current_day, 30);
            dayWheel.setAdapter(numericWheelAdapter3);
        } else {
            // Gregorian leap rule: 2024 and 2000 give 29 days, and 1900 gives 28.
            if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
                NumberRangeAdapter numericWheelAdapter3 = new NumberRangeAdapter(current_day, 29);
                dayWheel.setAdapter(numericWheelAdapter3);
            } else {
                NumberRangeAdapter numericWheelAdapter3 = new NumberRangeAdapter(current_day, 28);
                dayWheel.setAdapter(numericWheelAdapter3);
            }
        }
        // Turns the day into an index from the range start, so day 15 with start 1 is index 14.
        dayWheel.setCurrentItem(day - current_day);

        hourWheel = (WheelView) view.findViewById(R.id.hour);
        NumberRangeAdapter numericWheelAdapter4 = new NumberRangeAdapter(0, 23);
        hourWheel.setAdapter(numericWheelAdapter4);
        hourWheel.setCurrentItem(h);

        minWheel = (WheelView) view.findViewById(R.id.min);
        NumberRangeAdapter numericWheelAdapter5 = new NumberRangeAdapter(0, 59);
        minWheel.setAdapter(numericWheelAdapter5);
        minWheel.setCurrentItem(min);
        
        // A year change rebuilds the month adapter first, then the day adapter for the month now
        // shown, so both ranges follow the new year.
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            @Override
            public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
            	if(changeListener != null)
            	    changeListener.onChanged();

                int year_month = 1;
                int year_num = newValue + minYear;
                if (year_num == minYear) {
                    year_month = minMonthIndex + 1;
                }
                LogUtil.e("====max_year===>" + currentYear + "=======year---" + year_num );
                if(useCurrentDate && currentYear == year_num){
                     NumberRangeAdapter monWheelAdapter = new NumberRangeAdapter(year_month, currentMonth+1);
                     monthWheel.setAdapter(monWheelAdapter);
                     // The range year_month..currentMonth+1 has its last index at currentMonth + 1
                     // - year_month. Example: with currentMonth 4 and year_month 1 the last index
                     // is 4, so an index of 7 is reset to the first month.
                     if(monthWheel.getCurrentItem() > currentMonth+1 - year_month){
                    	 monthWheel.setCurrentItem(0);
                     }
                }else{
                    NumberRangeAdapter monWheelAdapter = new NumberRangeAdapter(year_month, 12);
                    monthWheel.setAdapter(monWheelAdapter);
                }
                int year_day = 1;
                // The one-based month now shown: the start of the month range plus the month
                // index.
                int mon_num = year_month + monthWheel.getCurrentItem();
                if ( year_num == minYear && mon_num == minMonthIndex + 1) {
                    year_day = minDay;
                }

                if(useCurrentDate && currentYear == year_num && currentMonth+1 == year_month + monthWheel.getCurrentItem()){
                	 NumberRangeAdapter dayWheelAdapter = new NumberRangeAdapter(year_day, currentDay);
                     dayWheel.setAdapter(dayWheelAdapter);
                     // The same guard for days: with currentDay 10 and start 1 the last index is
                     // 9, so any larger index goes back to 0.
                     if(dayWheel.getCurrentItem() > currentDay - year_day){
                    	 dayWheel.setCurrentItem(0);
                     }
                }else if (thirty_one_day_list.contains(String.valueOf(year_month + monthWheel.getCurrentItem()))) {
                    NumberRangeAdapter dayWheelAdapter = new NumberRangeAdapter(year_day, 31);
                    dayWheel.setAdapter(dayWheelAdapter);
                } else if (thirty_day_list.contains(String.valueOf(year_month + monthWheel.getCurrentItem()))) {
                    NumberRangeAdapter dayWheelAdapter = new NumberRangeAdapter(year_day, 30);
                    dayWheel.setAdapter(dayWheelAdapter);
                } else {
                    if (((year_num % 4 == 0) && (year_num % 100 != 0)) || (year_num % 400 == 0)) {
                        NumberRangeAdapter dayWheelAdapter = new NumberRangeAdapter(year_day, 29);
                        dayWheel.setAdapter(dayWheelAdapter);
                    } else {
                        NumberRangeAdapter dayWheelAdapter = new NumberRangeAdapter(year_day, 28);
                        dayWheel.setAdapter(dayWheelAdapter);
                    }
                }
            }

			@Override
			public void onAlertChanged(WheelALert wheel, int oldValue,int newValue) {
			}
        };

        // A month change rebuilds only the day adapter. The month range's start is worked out
        // again from whether the year wheel is at index 0, which is minYear.
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
            	if(changeListener != null)
            	    changeListener.onChanged();
            	int y = 1;
            	if(yearWheel.getCurrentItem()==0){
            		y = minMonthIndex+1;
            	}
                // Example: newValue 2 with a range starting at 1 gives month 3 (March, 31 days).
                int month_num = newValue + y;
                int day = 1;
                if (yearWheel.getCurrentItem() == 0 && month_num == minMonthIndex + 1) {
                    day = minDay;
                }
                if(useCurrentDate && currentYear == yearWheel.getCurrentItem() + minYear && currentMonth + 1 == month_num){
               	     NumberRangeAdapter dayWheelAdapter = new NumberRangeAdapter(day, currentDay);
                     dayWheel.setAdapter(dayWheelAdapter);
                     if(dayWheel.getCurrentItem() > currentDay - day){
                    	 dayWheel.setCurrentItem(0);
                     }
                }else if (thirty_one_day_list.contains(String.valueOf(month_num))) {
                    NumberRangeAdapter dayWheelAdapter = new NumberRangeAdapter(day, 31);
                    dayWheel.setAdapter(dayWheelAdapter);
                } else if (thirty_day_list.contains(String.valueOf(month_num))) {
                    NumberRangeAdapter dayWheelAdapter = new NumberRangeAdapter(day, 30);
                    dayWheel.setAdapter(dayWheelAdapter);
                } else {
                    // The year comes from the year wheel's index, because this listener receives
                    // only the month index.
                    if ((((yearWheel.getCurrentItem() + minYear) % 4 == 0) && (yearWheel.getCurrentItem() + minYear) % 100 != 0) || (
                            (yearWheel.getCurrentItem() + minYear) % 400 == 0)) {
                        NumberRangeAdapter dayWheelAdapter = new NumberRangeAdapter(day, 29);
                        dayWheel.setAdapter(dayWheelAdapter);
                    } else {
                        NumberRangeAdapter dayWheelAdapter = new NumberRangeAdapter(day, 28);
                        dayWheel.setAdapter(dayWheelAdapter);
                    }
                }
            }

			@Override
			public void onAlertChanged(WheelALert wheel, int oldValue,int newValue) {
			}
        };
        
        OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() { 
            @Override
            public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
            	if(changeListener != null)
            	    changeListener.onChanged();
            }

			@Override
			public void onAlertChanged(WheelALert wheel, int oldValue,int newValue) {
			}
        };

        // Listeners are attached after the first ranges and positions are in place. The hour and
        // minute wheels get none, so changing them neither rebuilds anything nor notifies
        // changeListener.
        yearWheel.addChangingListener(wheelListener_year);
        monthWheel.addChangingListener(wheelListener_month);
        dayWheel.addChangingListener(wheelListener_day);
        
        switch(type) {
	    	case ALL:
	    		// offset is divided by 100 first, so integer division drops the remainder: offset
	    		// 250 gives 2 * 3 = 6.
	    		textSize = offset / 100 * 3;
	    		break;
	    	case YEAR_MONTH_DAY:
	    		textSize = offset / 100 * 4;

	    		// Each type hides the wheels it does not use, and ALL keeps all five.
	    		hourWheel.setVisibility(View.GONE);
	    		minWheel.setVisibility(View.GONE);
	    		break;
	    	case HOURS_MINS:
	    		textSize = offset / 100 * 4;

	            yearWheel.setVisibility(View.GONE);
	    		monthWheel.setVisibility(View.GONE);
	    		dayWheel.setVisibility(View.GONE);
	    		break;
	    	case MONTH_DAY_HOUR_MIN:
	    		textSize = offset / 100 * 3;

	            yearWheel.setVisibility(View.GONE);
	    		break;
    	}
       
    }
    
    public void setView(View view) {
		this.view = view;
	}
    
    public void  setChangeListener(WheelChangeListener listener){
    	this.changeListener = listener;
    }

    /**
     * Needs setDateTime to have run, since the wheel fields are null until then.
     */
    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
        hourWheel.setCyclic(cyclic);
        minWheel.setCyclic(cyclic);
    }

    public String getDateString() {
    	StringBuffer sb = new StringBuffer();
    	// Builds year/MM/DD with slashes and pads a month or day under 10 with a zero. Month and
    	// day are taken as the wheel index plus one.
    	sb.append(yearWheel.getCurrentItem()+minYear).append("/")
    	.append((monthWheel.getCurrentItem() + 1)<10?"0"+(monthWheel.getCurrentItem() + 1):(monthWheel.getCurrentItem() + 1)).append("/")
    	.append((dayWheel.getCurrentItem() + 1)<10?"0"+(dayWheel.getCurrentItem() + 1):(dayWheel.getCurrentItem() + 1));
    	return sb.toString();
    }

    /**
     * For the year and month wheels, this is called before their dependent ranges are rebuilt.
     */
    public interface WheelChangeListener {
        public void onChanged();
    }
}
