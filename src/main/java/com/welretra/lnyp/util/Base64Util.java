package com.welretra.lnyp.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 text of a string's UTF-8 bytes (passwords sent to the server).
 */
public class Base64Util {

	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		// NO_WRAP keeps the result on one line, with no line breaks added; null text gives null.
		return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
