/*
 * Formats durations and dates, and parses server times given as second or millisecond timestamps
 * or as yyyy-MM-dd HH:mm:ss text. The minute-difference and display methods both go through the
 * private parser and fall back quietly when it returns null.
 */
package com.obletro.pkexam.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	private static final String LONG_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 秒数格式化为 mm:ss，满一小时为 HH:mm:ss
	 */
	public static String formatSecond(int seconds) {
		// For example, 3725 gives h=1, m=2, s=5 and "01:02:05", while 125 gives "02:05".
		int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
		return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
				: String.format(Locale.CHINA, "%02d:%02d", m, s);
	}

	public static String dateToStrLong(Date date) {
		return new SimpleDateFormat(LONG_PATTERN, Locale.CHINA).format(date);
	}

	/**
	 * 服务器时间(秒或毫秒时间戳，或 yyyy-MM-dd HH:mm:ss)，无法解析时为 null
	 */
	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		time = time.trim();
		try {
			if (time.matches("\\d+")) {
				long t = Long.parseLong(time);
				// More than ten digits is read as milliseconds. "1700000000" is seconds and
				// becomes 1700000000000 ms, while a thirteen-digit value is used as it is.
				return new Date(time.length() > 10 ? t : t * 1000);
			}
			return new SimpleDateFormat(LONG_PATTERN, Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 两个时间相差的分钟数；有一个无法解析时为 0
	 */
	public static long getTwoMinute(String time1, String time2) {
		Date d1 = parse(time1), d2 = parse(time2);
		if (d1 == null || d2 == null) {
			return 0;
		}
		return Math.abs(d2.getTime() - d1.getTime()) / 60000;
	}

	/**
	 * 发送时间的显示：刚刚、N分钟前、今天/昨天 HH:mm、今年 MM-dd HH:mm，更早 yyyy-MM-dd；无法解析时原样返回
	 */
	public static String getSendTime(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		// A time in the future gives a negative count and skips both relative branches.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes >= 0 && minutes < 1) {
			return "刚刚";
		}
		if (minutes >= 1 && minutes < 60) {
			return minutes + "分钟前";
		}
		Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
		then.setTime(date);
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		// Day numbers are compared only inside one year, so a time from 31 December seen on 1
		// January shows as a full date, not as 昨天.
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				return "今天 " + hm;
			}
			if (days == 1) {
				return "昨天 " + hm;
			}
			return new SimpleDateFormat("MM-dd ", Locale.CHINA).format(date) + hm;
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
