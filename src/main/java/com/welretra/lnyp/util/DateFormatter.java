/*
 * Static date helpers, each building its own SimpleDateFormat per call, since that class is not
 * thread-safe to share. Formatting uses the default locale and time zone.
 */
package com.welretra.lnyp.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat") 
public class DateFormatter {
	public static String formatDateTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date(time));
	}
	
	public static String formatDate(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date(time));
	}

	public static String currentYearMonth() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		return format.format(new Date());
	}
	
	public static String currentTimestamp() {
		// Gives fourteen digits with no separators, from year down to seconds.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(new Date());
	}

	public static Date parseDate(String dateformat,String content){
		SimpleDateFormat format = new SimpleDateFormat(dateformat);
		Date date =null;
		try {
			date = format.parse(content);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Returns null when content does not match dateformat; an invalid pattern still throws
		// IllegalArgumentException from the constructor.
		return date;
	}
}
