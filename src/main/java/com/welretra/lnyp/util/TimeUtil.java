/*
 * Two time helpers that use fixed patterns and the Chinese locale.
 */
package com.welretra.lnyp.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
	
	public static String formatHms(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		// UTC keeps the result a plain duration: 3,725,000 ms gives 01:02:05, and anything of 24
		// hours or more wraps around.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(time);
	}
	
	public static long parseDateTime(String dateTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
		try {
			return sdf.parse(dateTime).getTime();
		} catch (ParseException e) {
			Log.e("TimeUtil", e.toString());
			// An unparseable string yields 0.
			return 0;
		}
	}

}
