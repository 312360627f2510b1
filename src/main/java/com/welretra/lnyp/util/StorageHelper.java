/*
 * Returns the storage volume paths by calling StorageManager's getVolumePaths method through
 * reflection.
 */
package com.welretra.lnyp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.storage.StorageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageHelper {

	@SuppressLint("NewApi")
	public static String[] getStoragePaths(Context context) {

		StorageManager storageManager = (StorageManager) context
				.getSystemService(Context.STORAGE_SERVICE);

		String[] paths = null;

		try {

			Method method = StorageManager.class
					.getMethod("getVolumePaths");

			method.setAccessible(true);

			paths = (String[]) method.invoke(storageManager);

		} catch (NoSuchMethodException e) {

			e.printStackTrace();

		} catch (IllegalArgumentException e) {

			e.printStackTrace();

		} catch (IllegalAccessException e) {

			e.printStackTrace();

		} catch (InvocationTargetException e) {

			e.printStackTrace();
		}

		// paths stays null when the method can't be found, accessed or invoked; the stack trace is
		// printed and nothing else tells the caller.
		return paths;
	}
}
