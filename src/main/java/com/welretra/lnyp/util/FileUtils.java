/*
 * Static helpers for three jobs: checking that a path is a directory, deleting a file or a flat
 * directory, and removing commas and quotes from a string.
 */
package com.welretra.lnyp.util;

import android.text.TextUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件工具类
 * 
 */
public class FileUtils {

	public static boolean isExistingDirectory(String path) {

		boolean isExist = false;
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists() && file.isDirectory()) {
				isExist = true;
			}
		}

		return isExist;
	}

	/**
	 * Deletes a file, or a directory after first deleting the plain files directly inside it.
	 * Subdirectories are not entered, so a directory that contains one keeps its contents and the
	 * final delete returns false. A null, empty or missing path returns true.
	 */
	public static boolean deleteRecursively(String path) {

		boolean isDeleted = true;
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				if (file.isFile()) {
					isDeleted = file.delete();
				} else if (file.isDirectory()) {
					File[] files = file.listFiles();

					for (File f : files) {
						if (f.isFile()) {
							f.delete();
						}
					}
					isDeleted = file.delete();
				} else {
					isDeleted = false;
				}
			}
		}

		return isDeleted;
	}
	
	public static String stripQuotes(String str) {
		// Removes every comma, single quote and double quote; for example, "a,'b'" becomes "ab".
		Pattern p = Pattern.compile("[,'\"]");
        Matcher m = p.matcher(str);
        return m.replaceAll("");
	}
}
