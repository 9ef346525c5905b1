/*
 * Drives five WheelView columns for year, month, day, hour and minute over number ranges. It keeps
 * the day range matched to the chosen month and year and formats the picks as a "yyyy-MM-dd HH:mm"
 * style string. After setToNow the first year becomes the current one, and the month and day
 * ranges in that year start at today, so earlier dates cannot be picked. Wheel indexes are then
 * offsets from those starts, which getSelectedTime adds back. initWheels must run before
 * getSelectedTime, since it looks up the wheels.
 */
package com.pridania.secretchat.ui.NewWheelView;

import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.ui.WheelViewDate.OnWheelChangedListener;
import com.pridania.secretchat.ui.WheelViewDate.WheelALert;
import com.pridania.secretchat.ui.WheelViewDate.WheelView;
import com.pridania.secretchat.ui.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class WheelTime {
    /** 年 */
	private WheelView yearWheel ;
    /** 月 */
	private WheelView monthWheel;
    /** 日 */
	private WheelView dayWheel;
    /** 时 */
	private WheelView hourWheel;
    /** 分 */
	private WheelView minuteWheel;

	private View rootView;
	/**
	 * Shared with TimePopupWindow, which parses getSelectedTime's output with it.
	 */
	public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private TimePopupWindow.Type type;
	/**
	 * Static, so setToNow moves the first year for every WheelTime in the process; the year wheel
	 * index is year - minYear.
	 */
	private static int minYear = 1950;
	private static int maxYear = 2100;
	/**
	 * Base size set by the owner before initWheels; the switch there divides it by 100 and scales
	 * the result by 3 or 4.
	 */
	public int textSize;
	/**
	 * Zero-based month and day of month set by setToNow; they offset the month and day ranges in
	 * the first year.
	 */
	int currentMonth = 0;
	int currentDay = 1;

	public WheelTime(View view, final TimePopupWindow.Type type) {
		this.rootView = view;
		this.type = type;
		setRootView(view);
	}

    /** 以现在的年、月、日作为起始 */
	public void setToNow(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		minYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 初始化轮子
	 * @param startYear
	 * @param startMonth
	 * @param startDay
	 * @param endHour
	 * @param endMinute
	 */
	public void initWheels(int startYear, int startMonth, int startDay,int endHour, int endMinute) {
		// startMonth is zero-based like Calendar.MONTH, hence the +1 before looking it up in these
		// lists of 31-day and 30-day months.
		List<String> big =  Arrays.asList("1", "3", "5", "7", "8", "10", "12");
		List<String> little = Arrays.asList("4", "6", "9", "11");
		rootView.getContext();
        // 年
		yearWheel = (WheelView) rootView.findViewById(R.id.year);
		NumberRangeAdapter yearAdapter = new NumberRangeAdapter(minYear,maxYear);
		yearWheel.setAdapter(yearAdapter);// 设置"年"的显示数据
		yearWheel.setCurrentItem(startYear - minYear);// 初始化时显示的数据

		// 月
		monthWheel = (WheelView) rootView.findViewById(R.id.month);
		NumberRangeAdapter monthAdapter ;
		// In the first year the month wheel starts after currentMonth, so the item index is
		// startMonth - currentMonth. Example: currentMonth 2 and startMonth 4 give the range 3..12
		// and index 2, which shows 5.
		if (startYear == minYear) {
			monthAdapter = new NumberRangeAdapter(currentMonth + 1, 12);
		} else {
			monthAdapter = new NumberRangeAdapter(1, 12);
		}
		monthWheel.setAdapter(monthAdapter);
		dayWheel = (WheelView) rootView.findViewById(R.id.day);
		monthWheel.setCurrentItem(startMonth - (startYear == minYear ? currentMonth : 0));// 初始化时显示的数据
		// The day range starts at currentDay only when both the year and the month are the current
		// ones; the day wheel index is then startDay - startDaySchedule.
		int startDaySchedule = 1;
		if (startYear == minYear && startMonth == currentMonth) {
			startDaySchedule = currentDay;
		}
		// 日
		if (big.contains(String.valueOf((startMonth + 1)))) {
			dayWheel.setAdapter(new NumberRangeAdapter(startDaySchedule, 31));
		} else if (little.contains(String.valueOf(startMonth + 1)) ) {
			dayWheel.setAdapter(new NumberRangeAdapter(startDaySchedule, 30));
		} else {
			// Leap-year rule: a year divisible by 4 but not by 100 is leap, and so is one
			// divisible by 400; a year divisible by 100 but not by 400 gets 28 February days.
			if (startYear % 4 == 0 && startYear % 100 != 0 || startYear % 400 == 0) {
				dayWheel.setAdapter(new NumberRangeAdapter(startDaySchedule, 29));
			} else {
				dayWheel.setAdapter(new NumberRangeAdapter(startDaySchedule, 28));
			}
		}
		dayWheel.setCurrentItem(startDay - startDaySchedule);

		hourWheel = (WheelView) rootView.findViewById(R.id.hour);
		NumberRangeAdapter hourAdapter = new NumberRangeAdapter(0, 23);
		hourWheel.setAdapter(hourAdapter);
		// The hour and minute ranges start at 0, so each index equals its value.
		hourWheel.setCurrentItem(endHour);

		minuteWheel = (WheelView) rootView.findViewById(R.id.min);
		NumberRangeAdapter mimuteAdapter = new NumberRangeAdapter(0, 59);
		minuteWheel.setAdapter(mimuteAdapter);
		minuteWheel.setCurrentItem(endMinute);

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onAlertChanged(WheelALert wheel, int oldValue, int newValue) {
			}
			@Override
			public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
				// The change listener is told before the month and day adapters are rebuilt.
				if (WheelTime.this.changeListener!=null){
					changeListener.onTimeChanged();
				}
				// In the first year the rebuilt month adapter is narrowed to currentMonth+1..12.
				// The day range is then taken from the month the wheel now shows, starting at
				// currentDay if that is the current month.
				int year_num = newValue + minYear;
				int startMonth ;
				if (year_num==minYear){
					startMonth=currentMonth+1;
				}else{
					startMonth=1;
				}
				monthWheel.setAdapter(new NumberRangeAdapter(startMonth,12));
				// 判断大小月及是否闰年,用来确定"日"的数据
				Log.print("====="+((monthWheel.getCurrentItem()+1)+"")+"=="+currentMonth);
				int dayStart = 1;
				if (year_num==minYear&&monthWheel.getCurrentItem()+startMonth==currentMonth+1)
					dayStart=currentDay;
				if (big.contains(String.valueOf(monthWheel.getCurrentItem()+startMonth))) {
					dayWheel.setAdapter(new NumberRangeAdapter(dayStart, 31));
				} else if (little.contains(String.valueOf(monthWheel.getCurrentItem() + startMonth))) {
					dayWheel.setAdapter(new NumberRangeAdapter(dayStart, 30));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
						dayWheel.setAdapter(new NumberRangeAdapter(dayStart, 29));
					else
						dayWheel.setAdapter(new NumberRangeAdapter(dayStart, 28));
				}
			}
		};

		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onAlertChanged(WheelALert wheel, int oldValue, int newValue) {
			}
			@Override
			public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
				if (WheelTime.this.changeListener!=null){
					WheelTime.this.changeListener.onTimeChanged();
				}
				// Index 0 on the year wheel is minYear, where months start at currentMonth+1, so
				// that offset turns the month index into a 1-based month number.
				int month_num = newValue + (yearWheel.getCurrentItem()==0?(currentMonth+1):1);
				Log.print( "==yue==="+month_num+"=="+currentMonth);
				int dayStart=1;
				if (yearWheel.getCurrentItem()==0&&month_num==currentMonth+1)
					dayStart=currentDay;
				if (big.contains(String.valueOf((month_num)))) {
					dayWheel.setAdapter(new NumberRangeAdapter(dayStart,31));
				} else if (little.contains(String.valueOf(month_num))) {
					dayWheel.setAdapter(new NumberRangeAdapter(dayStart,30));
				} else {
					if (((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel.getCurrentItem() + minYear) % 100 != 0)
							|| (yearWheel.getCurrentItem() + minYear) % 400 == 0)
						dayWheel.setAdapter(new NumberRangeAdapter(dayStart,29));
					else
						dayWheel.setAdapter(new NumberRangeAdapter(dayStart,28));
				}
			}
		};

		OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {
			@Override
			public void onAlertChanged(WheelALert wheel, int oldValue, int newValue) {
			}
			@Override
			public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
				if (WheelTime.this.changeListener!=null){
					WheelTime.this.changeListener.onTimeChanged();
				}
			}
		};

		// 添加监听,以便实时更新"日"的信息
		yearWheel.addChangingListener(wheelListener_year);
		// The hour and minute wheels get no listener, since their ranges are fixed.
		monthWheel.addChangingListener(wheelListener_month);
		dayWheel.addChangingListener(wheelListener_day);

		int textSize;
		// The type decides which wheels are hidden: YEAR_MONTH_DAY hides hour and minute,
		// HOURS_MINS hides year, month and day, MONTH_DAY_HOUR_MIN hides only year, and ALL hides
		// none. The scaled size divides by 100 first, so a base of 1920 gives 19 * 3 = 57.
		switch (type) {
		case ALL:
			textSize = (this.textSize / 100) * 3;
			break;
		case YEAR_MONTH_DAY:
			textSize = (this.textSize / 100) * 4;
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
			break;
		case HOURS_MINS:
			textSize = (this.textSize / 100) * 4;
			yearWheel.setVisibility(View.GONE);
			monthWheel.setVisibility(View.GONE);
			dayWheel.setVisibility(View.GONE);
			break;
		case MONTH_DAY_HOUR_MIN:

			textSize = (this.textSize / 100) * 3;
			yearWheel.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	/** 获取选择日期的string */
	public String getSelectedTime() {
		int startDaySchedule = 1;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int startYear = calendar.get(Calendar.YEAR);
		int startMonth = calendar.get(Calendar.MONTH);
		int startSchudemonth = 0;
		// The month offset is added only when the chosen year is the current calendar year,
		// matching the narrowed month range. The day offset applies only when the month wheel also
		// sits on the current month.
		if (startYear==yearWheel.getCurrentItem() + minYear) startSchudemonth=currentMonth;
		LogUtil.e( "===startmonth"+startSchudemonth);
		if (startYear==yearWheel.getCurrentItem() + minYear&&monthWheel.getCurrentItem()+startSchudemonth==startMonth)
			startDaySchedule=currentDay;

		StringBuffer sb = new StringBuffer();
		// Parts are not zero-padded, so hour 9 and minute 5 come out as 9:5; the default lenient
		// SimpleDateFormat still parses this.
		sb.append((yearWheel.getCurrentItem() + minYear)).append("-")
				.append((startSchudemonth + (monthWheel.getCurrentItem() + 1))).append("-")
				.append((startDaySchedule+dayWheel.getCurrentItem())).append(" ")
				.append(hourWheel.getCurrentItem()).append(":")
				.append(minuteWheel.getCurrentItem());
		return sb.toString();
	}


	/**
	 * onTimeChanged fires on each change of the year, month or day wheel.
	 */
	public interface WheelChangeListener {
		void onTimeChanged();
	}

	private WheelChangeListener changeListener;


}
