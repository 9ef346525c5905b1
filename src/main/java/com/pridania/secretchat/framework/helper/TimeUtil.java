/*
 * Turns millisecond values into display text: absolute timestamps, remaining-time labels from
 * string resources, and video playback positions. Parse or format failures are caught and replaced
 * by a fallback result.
 */
package com.pridania.secretchat.framework.helper;

import android.content.Context;

import com.pridania.secretchat.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
	private final static String FORMATTER_YYYY_MM_DD_HH_MM_1 = "yyyy/MM/dd HH:mm";
	
	/**
	 * 显示日期字符串
	 */
	public static String getFormatStringByMillisecond(Long millisecond){
		// Formats in the device's default time zone. A null argument fails on unboxing and yields
		// the empty string.
		String time = "";
        try {
            SimpleDateFormat ft = new SimpleDateFormat(FORMATTER_YYYY_MM_DD_HH_MM_1);
            Date date = new Date();
            date.setTime(millisecond);
            time = ft.format(date);
        }catch(Exception  e) {
        	e.printStackTrace();
        }
        return time;
	}
	
	public static String getFormatStringByMillisecond(String millisecond){
		// A non-numeric or null string makes parseLong throw, which yields the empty string.
		String time = "";
		try {
			SimpleDateFormat ft = new SimpleDateFormat(FORMATTER_YYYY_MM_DD_HH_MM_1);
			Date date = new Date();
			date.setTime(Long.parseLong(millisecond));
			time = ft.format(date);
		}catch(Exception  e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * 获取剩余时间的格式化字符串
	 * @param context
	 * @param remainTime
	 * @return String
	 */
	public static String getFormatterRemainingTime(Context context, String remainTime) {
		long remainTimeLong = 0;
		try {
			remainTimeLong = Long.parseLong(remainTime);
		} catch (Exception e) {
			e.printStackTrace();
			return context.getResources().getString(R.string.chat_has_end);
		}
        // Each branch truncates toward zero. For example, 5,400,000 ms is 1.5 hours and falls in
        // the under-a-day branch, giving 5,400,000 / 3,600,000 = 1 hour.
        if(remainTimeLong <= 0) {
        	return context.getResources().getString(R.string.chat_has_end);
		} else if (remainTimeLong < (60 * 1000)) {
			// 小于1分钟
			return context.getResources().getString(
					R.string.time_remaining_less_than_one_minute);
		} else if (remainTimeLong < (60 * 60 * 1000)) {
			// 小于1小时
			return context.getResources().getString(
					R.string.time_remaining_minute,
					Long.toString((remainTimeLong / 60 / 1000)));
		} else if (remainTimeLong < (24 * 60 * 60 * 1000)) {
			// 小于1天
			return context.getResources().getString(
					R.string.time_remaining_hour,
					Long.toString((remainTimeLong / 60 / 60 / 1000)));
		} else {
			return context.getResources().getString(
					R.string.time_remaining_day,
					Long.toString((remainTimeLong / 24 / 60 / 60 / 1000)));
		}
	}
	
	
	/**
	 * 通过显示时长生产毫秒数
	 * @param displayDuration
	 * @return long
	 */
	public static long getMillisecondFromDays(int displayDuration) {
		long millisecond = 0;
		if (displayDuration == -3) {
			// -3 时返回固定的远期时间点
			Calendar calendar = Calendar.getInstance();
			// Calendar months are zero-based. Fields not set here, such as milliseconds, keep the
			// current time's values, and the default time zone applies.
			calendar.set(2030, 1, 1, 0, 0, 0);
			millisecond = calendar.getTimeInMillis();
		} else {
			// 24L forces long arithmetic so large day counts do not overflow int. For example, 30
			// days gives 2,592,000,000 ms, which is above the int maximum.
			millisecond = displayDuration * 24L * 60 * 60 * 1000;
		}
		
		return millisecond;
	}
	
	/**
	 * 对视频当前播放时长进行格式化
	 * @param time
	 * @return
	 */
	public static String getVideoCurrentDuration(long time) {
		String string = "00:00";
		try {
			String formatter;
			if (time >= 60*60*1000) { //不少于一小时
				formatter = "HH:mm";
			} else {
				formatter = "mm:ss";
			}
			SimpleDateFormat ft = new SimpleDateFormat(formatter);
			// UTC stops the local offset from shifting the duration. From one hour up, seconds are
			// dropped, so 3,725,000 ms shows "01:02" while 125,000 ms shows "02:05".
			ft.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date date = new Date();
			date.setTime(time);
			string = ft.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}
	
	
}
