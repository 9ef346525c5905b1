/*
 * Formats millisecond timestamps into short display strings, using SimpleDateFormat in the
 * device's default time zone and locale. Both explore methods format as "dd MM EEEE", split the
 * result on spaces and rebuild it as day, month and weekday. One writes the month as a number with
 * Chinese markers and the other uses the months label table. Empty input, and any parse or index
 * failure (logged through LogUtil), gives "".
 */
package com.pridania.secretchat.framework.helper;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class DateNewUtil {

	/**
	 * Labels indexed by month number minus one, so month "03" maps to index 2, "MAR".
	 */
	public static String[] months = { "JAN", "FEB", "MAR", "APR", "MAY","JUN", "JUL" ,"AUG", "SEP", "OCT", "NOV", "DEC" };

	public static String getEventListHourAndMin(long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		String dateString = formatter.format(date);
		return dateString;
	}

	public static String getExploreDate(String date) {
		String string = "";
		try {
			if(TextUtils.isEmpty(date)){
				return "";
			}else{
				// Non-numeric text throws NumberFormatException here, which the catch below turns
				// into "".
				long timestamp = Long.parseLong(date);
				SimpleDateFormat formatter = new SimpleDateFormat("dd MM EEEE");
				String dateString = formatter.format(timestamp);
				String strings[] = dateString.split(" ");
				// Integer.parseInt drops the month's leading zero, e.g. parts "07", "03", "Monday"
				// become "3月 07日  \nMonday".
				string = Integer.parseInt(strings[1]) + "月 " + strings[0] + "日  \n" + strings[2];
				return string;
			}				
		} catch (Exception e) {
			LogUtil.e("dateNewUtil >>> " + e.getMessage());
		}
		return string;
	}
	
	public static String getExploreTime(String date) {
		String string = "";
		try {
			if(TextUtils.isEmpty(date)){
				return "";
			}else{
				long timestamp = Long.parseLong(date);
				SimpleDateFormat formatter = new SimpleDateFormat("dd MM EEEE");
				String dateString = formatter.format(timestamp);
				String strings[] = dateString.split(" ");
				// Parts "07", "03", "Monday" become "MAR 07\nMonday"; month "12" reads index 11.
				string=months[Integer.parseInt(strings[1])-1]+" "+strings[0]+"\n"+strings[2];
				return string;
			}						
		} catch (Exception e) {
			LogUtil.e("dateNewUtil >>> " + e.getMessage());
		}
		return string;
	}

}
