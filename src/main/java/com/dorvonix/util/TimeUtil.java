/*
 * Static helpers that format, parse and shift times with SimpleDateFormat and Calendar in the
 * device's default time zone and locale. Most parsing helpers catch their exceptions and return a
 * fixed fallback ("000", an empty string or 0) instead of throwing.
 */
package com.dorvonix.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	static TimeUtil unittime = null;

	public static long getCurTimeLong() {
		return System.currentTimeMillis();
	}

	public static String getCurTimeString() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String stime = f.format(new Date());
		return stime;
	}

	/**
	 * Formats milliseconds since the epoch as yyyy-MM-dd HH:mm:ss; on an exception it returns a
	 * fixed fallback text rather than an empty string.
	 */
	public static String conLongtimeToSting(long time) {
		String stime = "";
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date _date = new java.util.Date(time);
			stime = f.format(_date);
		} catch (Exception e) {
			e.printStackTrace();
			stime = "未知时间";
		}
		return (stime);
	}

	public static String getYMD(long time) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
		java.util.Date _date = new java.util.Date(time);
		String stime = f.format(_date);
		return stime;
	}

	/**
	 * @param s1
	 *            time的时间格式
	 * @param s2
	 *            目标时间格式
	 */
	public static String conStrngTimeF1ToF2(String time, String s1, String s2) {
		String stime = "000";
		try {
			SimpleDateFormat f1 = new SimpleDateFormat(s1);
			java.util.Date _date = f1.parse(time);
			SimpleDateFormat f2 = new SimpleDateFormat(s2);
			stime = f2.format(_date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (stime);
	}

	/**
	 * Inserts one marker after the first four chars, then one at index 7, which after the first
	 * insert falls after the next two chars, then appends one at the end, so an eight-char
	 * yyyyMMdd input gets a marker after each part. Inputs shorter than six chars make an insert
	 * throw, and the unchanged input is returned.
	 */
	public static String splitYMD(String time) {
		try {
			StringBuilder tempstb = new StringBuilder(time);
			tempstb.insert(4, "年");
			tempstb.insert(7, "月");
			tempstb.insert(tempstb.length(), "日");
			return tempstb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Strings accepted by T.isNum are parsed directly as a long; others are parsed as yyyy-MM-dd
	 * HH:mm:ss, with .SSS added to the pattern only when the text contains a dot. Null, empty or
	 * unparseable input yields 0.
	 */
	public static long conStringtimeToLong(String strTime) {
		long time = 0;
		if (strTime != null && strTime.length() > 0) {
			if (T.isNum(strTime))
				time = Long.parseLong(strTime);
			else {
				String formatstr = "yyyy-MM-dd HH:mm:ss.SSS";
				if (strTime.indexOf(".") < 0) {
					formatstr = "yyyy-MM-dd HH:mm:ss";
				}
				try {
					SimpleDateFormat f1 = new SimpleDateFormat(formatstr);
					java.util.Date _date = f1.parse(strTime);
					time = _date.getTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return time;
	}

	public static String addOneYearWithSYear(String strtime) {
		String stime = "";
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d = f.parse(strtime);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			c.add(Calendar.YEAR, 1);
			Date temp_date = c.getTime();
			stime = f.format(temp_date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (stime);
	}

	public static String getCurWeek() {
		Date dt = new Date();
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// Calendar.SUNDAY is 1, so subtracting one maps Sunday through Saturday onto indexes 0 to
		// 6 of the array, which starts with Sunday.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekDays[w];
	}

	public static String getTime() {
		String time = "";
		try {
			Calendar calendar = Calendar.getInstance();
			String hour = String.format("%02d:", calendar.get(Calendar.HOUR_OF_DAY));
			String minute = String.format("%02d", calendar.get(Calendar.MINUTE));
			time = hour + minute;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
}
