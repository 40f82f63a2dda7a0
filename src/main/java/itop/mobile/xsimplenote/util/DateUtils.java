/*
 * Formats and parses dates with a fresh SimpleDateFormat in the default locale on each call, since
 * that class is not safe to share between threads. Null inputs give "" or null rather than an
 * exception.
 */
package itop.mobile.xsimplenote.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的格式化与解析(SimpleDateFormat 格式串，如 "yyyy-MM-dd HH:mm:ss")
 */
public class DateUtils {

	public static final String DATE_PATTERN = "yyyy-MM-dd";
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 按格式串格式化日期，date 为空时返回 ""
	 */
	public static String formatDate(Date date, String pattern) {
		if (null == date || null == pattern) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/** 格式化毫秒时间 */
	public static String formatDate(Long time, String pattern) {
		if (null == time) {
			return "";
		}
		return formatDate(new Date(time.longValue()), pattern);
	}

	/**
	 * 按格式串解析日期，格式不符时返回null
	 */
	public static Date parseDate(String text, String pattern) {
		if (null == text || null == pattern) {
			return null;
		}
		try {
			// Parsing is lenient by default, so an out-of-range field such as month 13 rolls into
			// the next year instead of failing.
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** 当天日期 "yyyy-MM-dd" */
	public static String getCurrentDate() {
		return formatDate(new Date(), DATE_PATTERN);
	}

	/** 当前时间 "yyyy-MM-dd HH:mm:ss" */
	public static String getCurrentDateTime() {
		return formatDate(new Date(), DATE_TIME_PATTERN);
	}
}
