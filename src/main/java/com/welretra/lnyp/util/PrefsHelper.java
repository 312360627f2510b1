/*
 * Process-wide wrapper over the private "EBANK" preference file. Each write makes a fresh editor
 * and commits synchronously before returning. Reads return fixed defaults for missing keys: false,
 * null or 1. addSearchHistory keeps a JSON array of {"keyword": ...} objects under
 * "key_search_history", newest first.
 */
package com.welretra.lnyp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("CommitPrefEdits")
public class PrefsHelper {

	private static PrefsHelper instance = null;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private PrefsHelper(Context context) {
		prefs = context.getSharedPreferences("EBANK", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	public static PrefsHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the singleton holds no Activity; the context
			// passed on the first call decides which one is used.
			instance = new PrefsHelper(context.getApplicationContext());
		}
		return instance;
	}

	public void putString(String key, String value) {
		prefsEditor = prefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}

	public void putBoolean(String key, Boolean value) {
		prefsEditor = prefs.edit();
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();
	}

	public void putInt(String key, Integer value) {

		prefsEditor = prefs.edit();
		// A null value is stored as 1, which matches getInt's default for a missing key.
		if (value == null) {
			value = 1;
		}
		prefsEditor.putInt(key, value);
		prefsEditor.commit();
	}

	public void putLong(String key, Long value) {

		prefsEditor = prefs.edit();
		if (value == null) {
			value = 1L;
		}
		prefsEditor.putLong(key, value);
		prefsEditor.commit();
	}

	public Boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public String getString2(String key) {
		return prefs.getString(key, null);
	}

	public int getInt(String key) {

		return prefs.getInt(key, 1);
	}

	public void clearAll() {
		prefsEditor = prefs.edit();
		prefsEditor.clear();
		prefsEditor.commit();
	}

	public void removeKey(String key) {
		prefsEditor = prefs.edit();
		prefsEditor.remove(key);
		prefsEditor.commit();
	}

	// Puts the keyword first and keeps at most 9 other earlier keywords.
	public void addSearchHistory(Context mContext, String name) {
		JSONArray temp = new JSONArray();

		// top name
		try {

			temp.put(new JSONObject().put("keyword", name));

			// old
			JSONArray array = new JSONArray(
					getString2("key_search_history"));

			// count already includes the new keyword at index 0. Example: with [a,b,c] stored,
			// adding b gives [b,a,c]; with 12 other keywords stored, only the first 9 are copied.
			int count = 1;
			for (int i = 0; i < array.length(); i++) {

				String item = array.getJSONObject(i).getString("keyword");
				if (!item.equals(name) && count < 10) {
					temp.put(array.getJSONObject(i));
					count++;
				}
			}

		} catch (Exception e) {
			// If the stored history can't be read as a JSON array, the exception is caught and
			// finally still saves temp. temp then holds the new keyword plus whatever was copied
			// before the failure.
			e.printStackTrace();
		} finally {

			System.out.println("addSearchHistory temp=" + temp.toString());
			putString("key_search_history", temp.toString());
		}

	}

}
