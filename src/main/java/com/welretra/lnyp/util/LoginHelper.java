/*
 * Turns a login response into stored preferences and opens the next screen, and also handles the
 * logout prompt and guest checks. handleLoginSuccess wipes preferences but keeps a few values,
 * then calls storeShopAndOpenMain. Like enterFillShopperInfo, that method records the Data object
 * through saveLoginData and PrefsHelper, then starts a new activity and finishes the current one.
 * The static appContext is shared state: the methods that set it let LogoutClickListener reach the
 * same Activity later. Guest status is the stored enter_type value, where 0 means guest;
 * storeShopAndOpenMain sets it to 1.
 */
package com.welretra.lnyp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.FillShopperInfoActivity;
import com.welretra.lnyp.activity.MainActivity;
import com.welretra.lnyp.ui.widget.ConfirmDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {
	/**
	 * Holds the last context passed to storeShopAndOpenMain, enterFillShopperInfo or
	 * showConfirmDialog. LogoutClickListener reads it and casts it, so it must be an Activity when
	 * logout runs.
	 */
	static Context appContext =null;
	public static String loginPackage = "com.zte.go.login";
	
	public static void handleLoginSuccess(Context context,
			JSONObject jsonObject , String userName, String appgerm) throws JSONException {
		final PrefsHelper prefs = PrefsHelper.getInstance(appContext);
		// Read before clearAll so this value survives the wipe and can be put back below.
		final String hotTimeShare = prefs.getString2("hot_time_share");
		prefs.clearAll();
		
		prefs.putBoolean("islogined", true);
		prefs.putBoolean("netRemind", true);
		prefs.putBoolean("oneint", true);
		Log.d("aaa", "login response received");
		// Any failure here, such as a missing Data or salesTotalRebate, is only printed, so login
		// goes on without the rebate stored.
		try {
			JSONObject json = jsonObject.getJSONObject("Data");
			String salesTotalRebate = json.getString("salesTotalRebate");
			Log.d("aaa", salesTotalRebate+"string");
			prefs.putString("salesTotalRebate", jsonObject.getJSONObject("Data").getString("salesTotalRebate"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(hotTimeShare!=null) prefs.putString("hot_time_share", hotTimeShare);
		storeShopAndOpenMain(context,jsonObject , userName, appgerm);
	}

	public static void storeShopAndOpenMain(Context context,JSONObject jsonObject, String userName,
			String appgerm) throws JSONException {
		appContext = context;
		// 存储登陆的信息
		saveLoginData(jsonObject);

		final PrefsHelper prefs = PrefsHelper.getInstance(appContext);

		// These keys start with a space. LogoutClickListener reads and rewrites the same exact
		// keys, so both places must change together.
		prefs.putString(" username", userName);
		prefs.putString(" password", appgerm);
		JSONObject json = jsonObject.getJSONObject("Data");
		// With no id, or an empty one, nothing more is stored and no screen opens, because
		// handleMissingShop does nothing.
		if (!json.has("id") || "".equals(json.getString("id"))) {
			handleMissingShop();
		} else {
			prefs.putString("myshop", json.toString());
			prefs.putString("storeid", json.getString("id"));
			// Each getString throws JSONException for a missing key. That exception goes to the
			// caller, leaves the later values unset and skips navigation.
			prefs.putString("storeName", json.getString("storeName"));
			prefs.putString("storeStrategyUrl", json.getString("storeStrategyUrl"));
			JSONObject myorderjson = new JSONObject();
			myorderjson.put("myOrder", json.getString("myOrder"));
			myorderjson.put("storesNumber", json.getString("storesNumber"));
			prefs.putString("sales_json",json.toString());
			prefs.putString("total_gem", json.getString("totalgem"));
			prefs.putString("token", json.getString("token"));
			AppConstants.extraUrl = json.getString("token");
			if (json.has("bankBinded")) {
				String isBankBind = json.getString("bankBinded");
				prefs.putString("isBankBinded", isBankBind);
				// For example, bankBinded "false" with profit "12.5" shows the card warning, while
				// profit "0" or bankBinded "true" does not. A non-numeric profit throws
				// NumberFormatException, which is not caught here.
				Double profit = Double.parseDouble(json.getString("profit"));
				if(!"true".equals(isBankBind)&&profit>0){
					Toast.makeText(appContext,
							appContext.getString(R.string.card_nono), Toast.LENGTH_SHORT).show();
				}
			}else{
				prefs.putString("isBankBinded", "false");
			}
			//login之后存
			prefs.putInt("enter_type", 1);
			// enter_type 1 marks a signed-in user for isGuest and promptLoginIfGuest. The casts
			// below require appContext to be an Activity.
			Intent intent = new Intent(appContext, MainActivity.class);
			appContext.startActivity(intent);
			((Activity) appContext).overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_left_out);
			((Activity) appContext).finish();
		}
	}

	// 门店信息缺失时的处理（暂为空）
	private static void handleMissingShop() {

	}
	
	public static void showConfirmDialog(Context context){
		// Stored so that LogoutClickListener, which gets no context of its own, can clear
		// preferences and finish this same Activity when confirm is tapped.
		appContext = context;
		new ConfirmDialogBuilder(appContext).setDefaults()
				.setTitle(appContext.getString(R.string.menu_confirm_title))
				.setNegativeButton(
						appContext.getString(R.string.common_cancel), new EmptyClickListener())
				.setPositiveButton(
						appContext.getString(R.string.common_confirm), new LogoutClickListener())
				.setCancelable(false).show();
	}

	private static void saveLoginData(JSONObject jsobj){
		try {
			// The signed-in flag and the full response are saved before parsing, so they stay set
			// even if token or id is missing. Only JSONException is caught, so a failed cast of
			// Data below is not handled.
			UserPrefs.setSignedIn(true);
			UserPrefs.setUserResult(jsobj.toString());
			Log.e("JSONObject","JSONObject：received");
			Object obj = jsobj.get("Data");
			JSONObject data = (JSONObject) obj;
			String token = data.getString("token");
			String id = data.getString("id");
			UserPrefs.setUserId(id);
			UserPrefs.setUserToken(token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the same login data as storeShopAndOpenMain and also sets islogined. It skips the
	 * store name, strategy URL, bank status and enter_type, and opens FillShopperInfoActivity
	 * instead of MainActivity.
	 */
	public static void enterFillShopperInfo(Context context,JSONObject jsonObject , String userName, String appgerm) throws JSONException{
		appContext = context;
		// 存储登陆的信息
		saveLoginData(jsonObject);

		final PrefsHelper prefs = PrefsHelper.getInstance(appContext);

		prefs.putString(" username", userName);
		prefs.putString(" password", appgerm);
		prefs.putBoolean("islogined", true);
		JSONObject json = jsonObject.getJSONObject("Data");
		if (!json.has("id") || "".equals(json.getString("id"))) {
			handleMissingShop();
		} else {
			prefs.putString("myshop", json.toString());
			prefs.putString("storeid", json.getString("id"));
			JSONObject myorderjson = new JSONObject();
			myorderjson.put("myOrder", json.getString("myOrder"));
			myorderjson.put("storesNumber", json.getString("storesNumber"));
			prefs.putString("sales_json",json.toString());
			prefs.putString("total_gem", json.getString("totalgem"));
			prefs.putString("token", json.getString("token"));
			AppConstants.extraUrl = json.getString("token");
			Intent intent = new Intent(appContext, FillShopperInfoActivity.class);
			appContext.startActivity(intent);
			((Activity) appContext).overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_left_out);
			((Activity) appContext).finish();
		}
	}
	
	/**
	 * 检查当前是否为游客状态
	 * 
	 * @return true：游客；false：普通用户
	 */
	public static boolean isGuest(Context context) {
		final PrefsHelper prefs = PrefsHelper.getInstance(context);
		// Guest exactly when enter_type is 0.
		int enter_type = prefs.getInt("enter_type");
		return enter_type==0;
	}
	
	/**
	 * 进行登录检查
	 */
	public static boolean checkLoginRequired(Context context){
		// A null targetType means no target page. Returns true when the login dialog was shown.
		return promptLoginIfGuest(context, null);
	}
	
	/**
	 * 检查当前是否为游客状态，如果是则显示登录确认对话框
	 * 
	 * @param context
	 * @param targetType 目标页面类型，可为 null
	 * @return 是否弹出了对话框
	 */
	public static boolean promptLoginIfGuest(Context context,String targetType){
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		int enter_type = prefs.getInt("enter_type");
		if(enter_type==0){//游客模式，弹出登录对话框
			// The go-login listener gets the context and targetType. True is returned right after
			// show, without waiting for the user's choice.
			new ConfirmDialogBuilder(context).setDefaults()
					.setTitle(context.getString(R.string.MainAct_title_login))
					.setNegativeButton(
							context.getString(R.string.MainAct_content_stroll),
							new StrollClickListener())
					.setPositiveButton(
							context.getString(R.string.MainAct_content_gologin),
							new GoLoginClickListener(context,targetType)).setCancelable(false).show();
			return true;
		}else {
			return false;
		}
	}
	
}
