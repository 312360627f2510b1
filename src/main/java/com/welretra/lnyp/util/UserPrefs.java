/*
 * Writes single values to the private "weidain_xml" preference file. Each write uses its own
 * editor and a synchronous commit whose result is ignored. removeKey uses the context it is given,
 * while the setters reach the file through WeiApplication's application context, so that instance
 * must already exist.
 */
package com.welretra.lnyp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {
	public static void removeKey(Context context, String key) {

		context.getSharedPreferences("weidain_xml", android.content.Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	public static void setUserId(String userId) {
		SharedPreferences prefs = WeiApplication.getInstance().getApplicationContext()
				.getSharedPreferences("weidain_xml",
						android.content.Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		// The user id goes under "user_id"; the other setters use "user_token", "user_result" and
		// "is_sign" in the same file.
		editor.putString("user_id", userId);

		editor.commit();
	}

	public static void setUserToken(String token) {
		SharedPreferences prefs = WeiApplication.getInstance().getApplicationContext()
				.getSharedPreferences("weidain_xml",
						android.content.Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("user_token", token);

		editor.commit();
	}

	public static void setUserResult(String userResult) {
		SharedPreferences prefs = WeiApplication.getInstance().getApplicationContext()
				.getSharedPreferences("weidain_xml",
						android.content.Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("user_result", userResult);

		editor.commit();
	}

	public static void setSignedIn(boolean is_sign){
		SharedPreferences prefs= WeiApplication.getInstance().getApplicationContext().getSharedPreferences("weidain_xml", android.content.Context.MODE_PRIVATE);
       SharedPreferences.Editor localEditor=prefs.edit();
       localEditor.putBoolean("is_sign", is_sign);
       localEditor.commit();
	}
}
