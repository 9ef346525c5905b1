/*
 * Converts between millisecond timestamps, date-time strings and Date objects, and builds relative
 * labels such as today or yesterday prefixes, weekday names and elapsed-time phrases. Each method
 * creates its own SimpleDateFormat, so no formatter is shared between calls; the only shared state
 * is the months table and the millisecond constants read by getDifferDate. Display wording
 * switches between Chinese and English through LanguageUtil.MachineLanguageIsCH. Failure handling
 * differs by method: some return "", 0, null, the current time or the trimmed input, while others
 * let NumberFormatException reach the caller.
 */
package com.pridania.secretchat.framework.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

	/**
	 * Labels indexed by month number minus one; getEventListTime reads them.
	 */
	public static String[] months = { "JAN", "FEB", "MAR", "APR", "MAY","JUN", "JUL" ,"AUG", "SEP", "OCT", "NOV", "DEC" };

	/**
	 * 返回yyyy-MM-dd HH:mm:ss格式的当前时间
	 */
	public static String getGenericCurrentTime() {
		String timeFormat = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(Calendar.getInstance().getTime());
	}

	/**
	 * 返回当前时间的毫秒值
	 */
	public static long getCurrentTime() {
		return Calendar.getInstance().getTimeInMillis();
	}

	/**
	 * 返回两个时间相差的分钟数
	 */
	public static int getDifferDate(String startTime, String endTime) {
		DateFormat myFormatter = DateFormat.getDateInstance();
		myFormatter.setTimeZone(TimeZone.getDefault());
		int num = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dstart = format.parse(startTime);
			Date dend = format.parse(endTime);
			// Splitting into days, hours and minutes and folding them back yields total whole
			// minutes with seconds dropped. For example, 90,061,000 ms gives days 1, hours 1 + 24
			// = 25, and mins 1 + 25 * 60 = 1501.
			long diff = dend.getTime() - dstart.getTime();
			long days = diff / dayMillis;
			long hours = diff % dayMillis / hourMillis + days * 24;
			long mins = diff % dayMillis % hourMillis / minuteMillis + hours * 60;
			num = (int) (mins);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Either string failing to parse returns 0, the same value as equal times.
		return num;
	}
	
	/**
	 * 两个时间相差不超过两分钟时返回true
	 */
	public static boolean getDifferTime(String startTime, String endTime) {
		DateFormat myFormatter = DateFormat.getDateInstance();
		myFormatter.setTimeZone(TimeZone.getDefault());
		boolean isShow = false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dstart = format.parse(startTime);
			Date dend = format.parse(endTime);
			long diff = dend.getTime() - dstart.getTime();
			// Compares against 120000 ms, two minutes. Any negative diff, with end before start,
			// also counts as true.
			if(diff<=120000){
				isShow = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A parse failure returns false.
		return isShow;
	}

	/**
	 * Millisecond sizes used only by getDifferDate. The int product 86,400,000 fits in an int
	 * before it widens to long.
	 */
	static long dayMillis = 24 * 60 * 60 * 1000;
	static long hourMillis = 60 * 60 * 1000;
	static long minuteMillis = 60 * 1000;
	static long secondMillis = 1 * 1000;

	/**
	 * 返回yyyy-MM-dd HH:mm时间
	 */
	public static String getFormatTime(long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		formatter.setTimeZone(TimeZone.getDefault());
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * 返回HH:mm时间
	 */
	public static String getFormatTimeTime(String date) {
		String string = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			// Null or non-numeric input is swallowed by the empty catch, giving "".
			String dateString = formatter.format(Long.parseLong(date));
			string = dateString;
		} catch (Exception e) {
		}

		return string;
	}

	/**
	 * 返回MM-dd时间
	 */
	public static String getFormatTimeDate(String date) {
		String string = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
			// Same handling as getFormatTimeTime: bad input gives "".
			String dateString = formatter.format(Long.parseLong(date));
			string = dateString;
		} catch (Exception e) {
		}

		return string;
	}

	public static String getFormatRecordTime(long date) {
		// A new SimpleDateFormat already starts in the default zone, so this output matches the
		// methods that set the zone explicitly.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * 返回yyyMM-dd HH:mm时间
	 */
	public static String getFormatDay(long date) {
		// Three y letters still print the full year, so the year digits run straight into the
		// month digits before "-dd HH:mm".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyMM-dd HH:mm");
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * 返回yyyy-MM-dd时间
	 */
	public static String getFormatTim(long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * 返回yyyy-MM-dd HH:mm时间
	 */
	public static String getFormatTime1(long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * 今年的时间返回MM-dd HH:mm，其他年份返回yyyy-MM-dd
	 */
	@SuppressLint("UseValueOf")
	public static String getFormatTimeByYear(long date) {
		// The timestamp's year is formatted in the default zone and compared to the current
		// calendar year. A match gives "MM-dd HH:mm"; any other year gives "yyyy-MM-dd".
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");
		yearFormatter.setTimeZone(TimeZone.getDefault());
		String dateString;
		if (currentYear == new Integer(yearFormatter.format(date)).intValue()) {
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
			formatter.setTimeZone(TimeZone.getDefault());
			dateString = formatter.format(date);
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			formatter.setTimeZone(TimeZone.getDefault());
			dateString = formatter.format(date);
		}
		return dateString;
	}

	/**
	 * 返回yyyy-MM-dd HH:00时间
	 */
	public static String getFormatTimenom(long date) {
		// The minutes field is the literal "00", so the time is cut to the hour, e.g. 09:47 prints
		// "09:00".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:00");
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * 返回HH:mm时间
	 */
	public static String getEventListHourAndMin(long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * 返回dd-月份缩写时间
	 */
	public static String getEventListTime(long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("dd MM");
		String dateString = formatter.format(date);
		String strings[] = dateString.split(" ");
		// Parts "07" and "03" give "07-MAR".
		return strings[0] + "-" + months[Integer.parseInt(strings[1])-1];
	}
	/**
	 * 返回MM-dd HH:mm时间
	 */
	public static String getFormatShortTime(long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		formatter.setTimeZone(TimeZone.getDefault());
		String dateString = formatter.format(date);
		return dateString;
	}
	/**
	 * 返回yyyy-MM-dd HH:mm时间
	 */
	public static String getFormatTimeEventTime(String time) {
		String timeString = "";
		// Null or empty input gives "". Other non-numeric text throws NumberFormatException to the
		// caller.
		if (time==null||"".equals(time)) {
			return timeString;
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		timeString = formatter.format(Long.parseLong(time));
		return timeString;
	}
	
	/**
	 * 返回yyyy-MM-dd时间
	 */
	public static String getFormatTimeEventDetailTime(String time){
		String timeString = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// There is no empty check, so null or "" throws NumberFormatException.
		timeString = formatter.format(Long.parseLong(time));
		return timeString;
    }
	
	public static String getFormatTimeNewEventDetail(long time){
		// Two-digit year, e.g. "yy-MM-dd HH:mm" prints "24-03-07 09:05" style output.
		SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm");
		String dateString = formatter.format(time);
		return dateString;
	}

	/**
	 * 昨天和今天返回带前缀的HH:mm，其他返回yyyy-MM-dd HH:mm时间
	 */
	public static Date getDateEvent(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date;
		try {
			// Parses "yyyy-MM-dd HH:mm". On failure it falls back to the current time, so the
			// result is a Date even for bad input.
			date = format.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}

	/**
	 * 昨天和今天返回带前缀的HH:mm，其他返回yyyy-MM-dd HH:mm时间
	 */
	public static String getFormatTimeEventTimeHaveTodat(String time) {
		String string = "";
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new Date(System.currentTimeMillis()));
			Calendar timeCalendar = Calendar.getInstance();
			// Non-numeric time throws here, and the outer catch turns it into "".
			timeCalendar.setTime(new Date(Long.parseLong(time)));
			if (timeCalendar.get(Calendar.YEAR) != c.get(Calendar.YEAR)) {
				if (time==null||"".equals(time)) {
					return string;
				} else {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String dateString = formatter.format(Long.parseLong(time));
					string = dateString;
				}
			} else {
				// Within the same year, a DAY_OF_YEAR difference of -1 means yesterday and 0 means
				// today. For example, an event on day 45 viewed on day 46 gives -1. Later days,
				// and days older than yesterday, fall to the full "yyyy-MM-dd HH:mm" form. A
				// different year goes straight to that form, so Dec 31 viewed on Jan 1 never gets
				// the yesterday prefix.
				int difDay = timeCalendar.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
				String dateString = formatter.format(Long.parseLong(time));
				if (difDay == -1) {
					// Language is checked against the application instance from
					// MeTalkApplication.getInstance, not a passed context.
					String prefix = LanguageUtil.MachineLanguageIsCH(MeTalkApplication.getInstance())?"昨天 ":"Ytd ";
					string = prefix + dateString;
				} else if (difDay == 0) {
					String prefix = LanguageUtil.MachineLanguageIsCH(MeTalkApplication.getInstance())?"今天 ":"Today ";
					string = prefix + dateString;
				} else {
					if (time==null||"".equals(time)) {
						return string;
					} else {
						SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						String dateString1 = formatter1.format(Long.parseLong(time));
						string = dateString1;
					}
				}
			}
		}catch (Exception e) {
		}
		return string;
	}
	
	public static String getFormatTimeEventday(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat("dd");
		// Non-numeric input throws NumberFormatException to the caller, as in
		// getFormatTimeEventTitle.
		String timeString = formatter.format(Long.parseLong(time));
		return timeString;
	}
	public static String getFormatTimeEventTitle(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		String timeString = formatter.format(Long.parseLong(time));
		return timeString;
	}

	/**
	 * 获取显示时间
	 *
	 * @param endDate yyyy-MM-dd HH:mm:ss格式的时间
	 */
	public static String getShowTime(Context context, String endDate) {
		// 获取星期几
		Calendar cal = Calendar.getInstance();
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), the same numbering the switch
		// below uses.
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		String showTime = "";
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
		formatter2.setTimeZone(TimeZone.getDefault());
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formatter1.setTimeZone(TimeZone.getDefault());

		Date date = new Date();
		try {
			Date eventDate = formatter1.parse(endDate);
			String todayStr = formatter2.format(date);
			// Appending " 00:00:00" and parsing gives today's midnight, the base for both minute
			// and day offsets.
			todayStr = todayStr + " 00:00:00";
			Date today = formatter1.parse(todayStr);

			String yearEndDate = endDate.substring(0, 4);
			// Date.getYear counts from 1900, so adding 1900 gives the full year, which is compared
			// as text with the first four characters of endDate.
			String yearNow = date.getYear() + 1900 + "";
			if (yearNow.equals(yearEndDate)) {
				// Characters 5 to 9 are "MM-dd", so this tests whether endDate falls on today.
				if (todayStr.substring(5, 10).equals(
						endDate.substring(5, 10))) {
					long tt = eventDate.getTime() - today.getTime();
					// Minutes since midnight pick the resource label. For example, 14:30 gives
					// 870, inside the 780–1079 band, so R.string.xia_wu is used. For non-Chinese
					// languages no label is added.
					int times = (int) (tt / (60 * 1000));
					if (LanguageUtil.MachineLanguageIsCH(context)) {
						if (times < 360) {
							showTime = context.getResources().getString(
									R.string.lin_chen);
						} else if (times >= 360 && times < 720) {
							showTime = context.getResources().getString(
									R.string.zao_shang);
						} else if (times >= 720 && times < 780) {
							showTime = context.getResources().getString(
									R.string.zhong_wu);
						} else if (times >= 780 && times < 1080) {
							showTime = context.getResources().getString(
									R.string.xia_wu);
						} else {
							showTime = context.getResources().getString(
									R.string.wan_shang);
						}
					}
					// substring(10, length - 3) keeps " HH:mm" and drops the seconds, e.g. "
					// 14:30:15" becomes " 14:30".
					showTime = showTime
							+ endDate.substring(10, endDate.length() - 3);
				} else {
                    String zero;
					String day = endDate.substring(0, 10) + " 00:00:00";
					long tt = today.getTime()
							- formatter1.parse(day).getTime();
					// Whole days from the event's midnight to today's. Any value under 2,
					// including 1 for yesterday, gets the yesterday label.
					int days = (int) (tt / (24 * 60 * 60 * 1000));

					String str = "";
					if (days < 2) {
						str = LanguageUtil.MachineLanguageIsCH(context) ? "昨天" : "Ytd";
					} else {
						// 目标日期为星期几
						int nowDay = dayOfWeek - days;
						if (nowDay > 0) {
							switch (nowDay) {
							case 1:
								str = LanguageUtil.MachineLanguageIsCH(
										context) ? "星期日" : "Sun";
								break;
							case 2:
								str = LanguageUtil.MachineLanguageIsCH(
										context) ? "星期一" : "Mon";
								break;
							case 3:
								str = LanguageUtil.MachineLanguageIsCH(
										context) ? "星期二" : "Tues";
								break;
							case 4:
								str = LanguageUtil.MachineLanguageIsCH(
										context) ? "星期三" : "Wed";
								break;
							case 5:
								str = LanguageUtil.MachineLanguageIsCH(
										context) ? "星期四" : "Thurs";
								break;
							case 6:
								str = LanguageUtil.MachineLanguageIsCH(
										context) ? "星期五" : "Fri";
								break;
							case 7:
								str = LanguageUtil.MachineLanguageIsCH(
										context) ? "星期六" : "Sat";
								break;
							}
						} else {
							// The leading zero of the month, and likewise of the day below, is
							// dropped. In English "03-07" becomes "3-7"; in Chinese the
							// R.string.yue and R.string.ri resources follow the numbers.
							if (endDate.substring(5, 6).equals("0")) {
								if (LanguageUtil
										.MachineLanguageIsCH(context)) {
									zero = endDate.substring(6, 7)
											+ context.getResources()
													.getString(R.string.yue);
								} else {
									zero = endDate.substring(6, 7) + "-";
								}
							} else {
								if (LanguageUtil
										.MachineLanguageIsCH(context)) {
									zero = endDate.substring(5, 7)
											+ context.getResources()
													.getString(R.string.yue);
								} else {
									zero = endDate.substring(5, 7) + "-";
								}
							}
							if (endDate.substring(8, 9).equals("0")) {
								if (LanguageUtil
										.MachineLanguageIsCH(context)) {
									str = zero
											+ endDate.substring(9, 10)
											+ context.getResources().getString(
													R.string.ri);
								} else {
									str = zero + endDate.substring(9, 10);
								}
							} else {
								if (LanguageUtil
										.MachineLanguageIsCH(context)) {
									str = zero
											+ endDate.substring(8, 10)
											+ context.getResources().getString(
													R.string.ri);
								} else {
									str = zero + endDate.substring(8, 10);
								}
							}
						}
					}
					showTime = str
							+ endDate.substring(10, endDate.length() - 3);
				}
			} else {
				// For other years, the whole "yyyy-MM-dd HH:mm:ss" input is shown without its
				// seconds.
				showTime = endDate.substring(0, endDate.length() - 3);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// On a parse failure, the input is trimmed the same way.
			showTime = endDate.substring(0, endDate.length() - 3);
		}

		return showTime;
	}

	/**
	 * 将yyyy/MM/dd HH:mm格式的字符串转换成 date
	 * @param dateStr
	 * @return Date
	 */
	public static Date getTimestampByTimeString(String dateStr){
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		Date date = null;
		try {
			// Expects "yyyy/MM/dd HH:mm"; a parse failure leaves the result null.
			date = format.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 返回 yyyy-MM-dd HH:mm 格式时间的时间戳
	 * @param time
	 * @return
	 */
	public static String getTimeByString(String time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String timeTamp = "";
		try {
			Date date = format.parse(time);
			// Milliseconds as decimal text; a parse failure leaves "".
			timeTamp = "" + date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeTamp;
	}

	/**
	 * 返回 时间戳
	 * @param date
	 * @return String
	 */
	public static String getTimeStampe(String date){
		String dateStr = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getDefault());
		try {
			Date dateString = format.parse(date);
			dateStr = "" + dateString.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// A parse failure falls back to the current time instead of an empty value.
			dateStr = System.currentTimeMillis() + "";
		}
		return dateStr;
	}

	/**
	 * 获取显示时间
	 *
	 * @param dateStr
	 * @return
	 */
	public static String getMessageShowTime1(String dateStr) {

		// This relies on getTime returning a full "yyyy-MM-dd HH:mm:ss" string. Bad input makes it
		// return "", and substring(5, 10) then throws.
		String time = getTime(dateStr);
		String showTime = time.substring(5, 10);
		return showTime;

	}

	/**
	 * 获取显示时间
	 *
	 * @param dateStr
	 * @return
	 */
	public static String getMessageShowTime(String dateStr) {
		String showTime = "";
		if (TextUtils.isEmpty(dateStr)) {
			showTime = "";
		} else {
			// dateStr must be numeric milliseconds; other non-empty text makes Long.valueOf below
			// throw.
			String time = getTime(dateStr);
			if (isToday(new Date(Long.valueOf(dateStr)))) {
				// Today shows " HH:mm" with a leading space, this year shows "MM-dd", and older
				// dates show "yyyy-MM-dd", all cut from getTime's output.
				showTime = time.substring(10, time.length() - 3);
			} else if (isThisYear(new Date(Long.valueOf(dateStr)))) {
				showTime = time.substring(5, 10);
			} else {
				showTime = time.substring(0, 10);
			}
		}
		return showTime;

	}

	/**
	 * 获取消息时间
	 *
	 * @param sendTime
	 * @return
	 */
	public static String getTime(String sendTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formatter.setTimeZone(TimeZone.getDefault());

		String showTime = "";
		try {
			// Any exception, such as non-numeric input, leaves "".
			Date date = new Date(Long.valueOf(sendTime));
			showTime = formatter.format(date);

		} catch (Exception e) {
		}

		return showTime;

	}

	/**
	 * 判断是否是今年
	 *
	 * @param date
	 * @return
	 */
	public static boolean isThisYear(Date date) {
		// Compares only the YEAR field of the two default-zone calendars.
		Calendar createDateTime = Calendar.getInstance();
		createDateTime.setTime(date);
		Calendar nowDateTime = Calendar.getInstance();
		nowDateTime.setTime(new Date());
		if (createDateTime.get(Calendar.YEAR) == nowDateTime
				.get(Calendar.YEAR)) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否是今天
	 *
	 * @param date
	 * @return
	 */
	public static boolean isToday(Date date) {
		Calendar createDateTime = Calendar.getInstance();
		createDateTime.setTime(date);
		Calendar nowDateTime = Calendar.getInstance();
		nowDateTime.setTime(new Date());

		// Same calendar day means year, month and day-of-month all match in the default zone.
		if (createDateTime.get(Calendar.YEAR) == nowDateTime
				.get(Calendar.YEAR)
				&& createDateTime.get(Calendar.MONTH) == nowDateTime
						.get(Calendar.MONTH)
				&& createDateTime.get(Calendar.DAY_OF_MONTH) == nowDateTime
						.get(Calendar.DAY_OF_MONTH)) {
			return true;
		}
		return false;
	}

	/**
	 * 时间显示方式
	 */
	public static String ElapsedTime(String meetingStartTime) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formatter.setTimeZone(TimeZone.getDefault());
		java.util.Date d = null;

		StringBuilder st = new StringBuilder();
		Date now = new Date();
		try {
			d = formatter.parse(meetingStartTime);
			// The gap from start to now is rounded up in each unit. For example, 90,000 ms gives
			// second 90, minutes 1.5 → 2, hours 1 and dates 1. The minute branch then builds "2分钟"
			// and appends "前".
			long l = now.getTime() - d.getTime();
			double second = l / 1000;
			float minite = l / 60 / 1000.0f;
			float hours = l / 60 / 60 / 1000.0f;
			float dates = l / 24 / 60 / 60 / 1000.0f;
			long second1 = (long) Math.ceil(second);
			long minite1 = (long) Math.ceil(minite);
			long hours1 = (long) Math.ceil(hours);
			long dates1 = (long) Math.ceil(dates);
			// Each test "x - 1 > 0" means more than one unit after rounding up. A rounded 24 hours
			// prints "1天" and a rounded 60 minutes prints "1小时".
			if (dates1 - 1 > 0) {
				st.append(dates1 + "天");
			} else {
				if (hours1 - 1 > 0) {
					if (hours1 >= 24) {
						st.append("1天");
					} else {
						st.append(hours1 + "小时");
					}
				} else {
					if (minite1 - 1 > 0) {
						if (minite1 == 60) {
							st.append("1小时");
						} else {
							st.append(minite1 + "分钟");
						}
					} else {
						if (second1 - 1 > 0) {
							if (second1 == 60) {
								st.append("1分钟");
							} else {
								st.append(second1 + "秒");
							}
						} else {
							st.append("刚刚");
						}
					}
				}
			}

			// "刚刚", under two seconds or negative, is the only result without the "前" suffix.
			if (!st.toString().equals("刚刚")) {
				st.append("前");
			}

		} catch (ParseException e) {
			// A parse failure returns "".
			e.printStackTrace();
		}

		return st.toString();
	}

	/**
	 * 时间显示方式，超过12小时返回日期
	 */
	public static String elapsedTime(String meetingStartTime) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formatter.setTimeZone(TimeZone.getDefault());
		java.util.Date d = null;

		StringBuilder st = new StringBuilder();
		Date now = new Date();
		try {
			d = formatter.parse(meetingStartTime);
			long l = now.getTime() - d.getTime();
			double second = l / 1000;
			float minite = l / 60 / 1000.0f;
			float hours = l / 60 / 60 / 1000.0f;
			float dates = l / 24 / 60 / 60 / 1000.0f;
			long second1 = (long) Math.ceil(second);
			long minite1 = (long) Math.ceil(minite);
			long hours1 = (long) Math.ceil(hours);
			long dates1 = (long) Math.ceil(dates);
			// Differs from ElapsedTime: more than one rounded day, or 12 or more rounded hours,
			// returns the input's first ten characters ("yyyy-MM-dd") with no suffix. For example,
			// 11.5 hours rounds to 12 and gives the date.
			if (dates1 - 1 > 0) {
				st.append(meetingStartTime.substring(0,10));
				return st.toString();
			} else {
				if (hours1 - 1 > 0) {
					if (hours1 >= 12) {
						st.append(meetingStartTime.substring(0,10));
						return st.toString();
					} else {
						st.append(hours1 + "小时");
					}
				} else {
					if (minite1 - 1 > 0) {
						if (minite1 == 60) {
							st.append("1小时");
						} else {
							st.append(minite1 + "分钟");
						}
					} else {
						if (second1 - 1 > 0) {
							if (second1 == 60) {
								st.append("1分钟");
							} else {
								st.append(second1 + "秒");
							}
						} else {
							st.append("刚刚");
						}
					}
				}
			}

			if (!st.toString().equals("刚刚")) {
				st.append("前");
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return st.toString();
	}

	/**
	 * 获取付费Vip会员时间
	 *
	 * @param time yyyy-MM-dd格式的时间
	 * @return long
	 */
	public static long getVipTimeByString(String time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		long timeTamp = 0;
		try {
			// The result is midnight of that day in the default zone as milliseconds; 0 on parse
			// failure.
			Date date = format.parse(time);
			timeTamp = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeTamp;
	}
}
