/*
 * Turns timestamp strings into display text. Each formatter goes through format, which multiplies
 * by 1000 into a Date and builds a new SimpleDateFormat for each call. getItemTimeDifference
 * formats the timestamp and the current time at whole seconds and parses both back. It then splits
 * the gap into days, hours and minutes and reports only the largest non-zero unit.
 */
package cn.melvevex.timestampconvert;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳转换: every method takes a unix timestamp in seconds as text and returns a text in the
 * device's time zone.
 */
public class TimeStampConvert {

	private static String format(String timeStamp, String pattern) {
		// Long.valueOf throws NumberFormatException for text that is not a number. The 1000L
		// literal keeps the product in long.
		return new SimpleDateFormat(pattern).format(new Date(Long.valueOf(timeStamp) * 1000L));
	}

	/** 年-月-日, e.g. "2015-03-08" */
	public static String getHeaderTimeYearMonthDay(String timeStamp) {
		return format(timeStamp, "yyyy-MM-dd");
	}

	/** 年-月-日 时:分:秒 */
	public static String getHeaderTimeYearMonthDayTimeFarctionSecond(String timeStamp) {
		return format(timeStamp, "yyyy-MM-dd HH:mm:ss");
	}

	/** 时:分:秒 */
	public static String getHeaderTimeFarctionSecond(String timeStamp) {
		return format(timeStamp, "HH:mm:ss");
	}

	public static String getHeaderTimeYear(String timeStamp) {
		return format(timeStamp, "yyyy");
	}

	public static String getHeaderTimeMonth(String timeStamp) {
		return format(timeStamp, "MM");
	}

	public static String getHeaderTimeDay(String timeStamp) {
		return format(timeStamp, "dd");
	}

	/** 距今多久: "N天之前", "N小时之前" or "N分钟之前" */
	public static String getItemTimeDifference(String timeStamp) throws ParseException {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date then = df.parse(getHeaderTimeYearMonthDayTimeFarctionSecond(timeStamp));
		// Formatting and parsing now drops its milliseconds, so both sides are compared at whole
		// seconds.
		Date now = df.parse(df.format(new Date(System.currentTimeMillis())));
		long diff = now.getTime() - then.getTime();
		// A gap of 26 h 5 min shows "1天之前". A gap of 3 h 40 min shows "3小时之前". A gap of 59 s gives
		// 0 minutes and shows "刚刚".
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
		if (days > 0) {
			return String.valueOf(days) + "天之前";
		} else if (hours > 0) {
			return String.valueOf(hours) + "小时之前";
		} else if (minutes == 0) {
			return "刚刚";
		}
		return String.valueOf(minutes) + "分钟之前";
	}

	/** 头部的时间差, the same text as getItemTimeDifference */
	public static String getHeaderTimeDifference(String timeStamp) throws ParseException {
		return getItemTimeDifference(timeStamp);
	}
}
