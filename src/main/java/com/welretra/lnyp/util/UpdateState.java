/*
 * Holds process-wide static values that other code reads and writes directly; there are no
 * methods. Each value starts as null, -1 or 0 and keeps whatever was last assigned while the
 * process lives.
 */
package com.welretra.lnyp.util;

import android.os.Handler;

public class UpdateState {
	public static int downloadStatus = -1;
	public static String[] fileNames = null;
	public static String[] fileUrls = null;
	public static String[] filePaths = null;
	public static String[] fileSizes = null;
	public static Handler updateHandler = null;
	public static String currentUrl = null;
	public static int progressValue = 0;

	private static String cachedToken = null;

	public static String versionName = null;
	public static String versionCode = null;
	public static String releaseNotes = null;
	public static String packageName = null;
	public static String installPath = null;
}
