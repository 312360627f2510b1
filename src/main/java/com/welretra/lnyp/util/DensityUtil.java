package com.welretra.lnyp.util;

import android.content.Context;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Screen sizes, the installed version, and small text helpers.
 */
public class DensityUtil {

	/**
	 * A 1, then a digit from 3 to 9, then nine more digits: 11 digits in all.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel instead of cutting off: 3 dp at density 1.5 is
		// 4.5, which becomes 5, not 4.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * versionName of the installed app, or "Unknown" if it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "Unknown" : name;
		} catch (Exception e) {
			return "Unknown";
		}
	}

	/**
	 * versionCode of the installed app, or 0 if it cannot be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The mode sent with a version check: the installed versionCode.
	 */
	public static int getRequestParams(Context context) {
		return getVersionCode(context);
	}

	/**
	 * Lower-case hex MD5 of the string's UTF-8 bytes.
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// BigInteger drops leading zero bytes, so %032x pads with zeros to keep the result at
			// 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// Any failure, including null text, gives an empty string.
			return "";
		}
	}

	/**
	 * An 11-digit mainland mobile number.
	 */
	public static boolean isMobileNumber(String number) {
		// Spaces around the number are ignored.
		return number != null && MOBILE.matcher(number.trim()).matches();
	}

	/**
	 * Money with two decimals ("12.50"); text that is not a number is returned unchanged, null as "0.00".
	 */
	public static String formatAmount(String amount) {
		if (amount == null || amount.trim().length() == 0) {
			return "0.00";
		}
		try {
			// The number is trimmed first, so " 12.5" gives "12.50"; a blank string also gives
			// "0.00".
			return new DecimalFormat("0.00").format(Double.parseDouble(amount.trim()));
		} catch (NumberFormatException e) {
			return amount;
		}
	}
}
