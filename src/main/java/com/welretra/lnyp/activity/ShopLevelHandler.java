/*
 * Applies the results of the shop level screen's two requests, after dismissing the loading dialog
 * for every message. Code 15 carries shop info whose Experience value goes into the level adapter
 * together with saleAmount. Code 250 carries the level table, which is cached in PrefsHelper under
 * shopLevelArray and bound to the adapter. Codes 1015 and 251 only clear their task fields, and
 * code 0 defers to onRequestFailed.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ShopLevelHandler extends Handler{
	final ShopLevelActivity  activity;
	
	 ShopLevelHandler (ShopLevelActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		LoadingManager.dismiss();
		JSONObject result;
		try {
			switch (msg.what){
			case 0:{
				activity.onRequestFailed();
				break;
			}
			case 15:{
				activity.amountTask = null;
				// Code 15 expects a payload: a null msg.obj throws NullPointerException here,
				// which the JSONException catch below does not cover.
				result = new JSONObject(msg.obj.toString());
				int code = result.getInt("ResultCode");
				String strData = result.getString("Data");
				// Data arrives as a JSON string and is parsed a second time. Only ResultCode 1000
				// with a non-empty Data is applied, and anything else shows the shop info error
				// toast.
				if (code == 1000 && strData != null && !strData.equals("")){
					JSONObject shopInfoObj = new JSONObject(strData);
					// The Experience value is kept in pageIndex, and the adapter receives it
					// through setExp.
					activity.pageIndex = shopInfoObj.getInt("Experience");
					activity.levelAdapter.setScore(activity.saleAmount);
					activity.levelAdapter.setExp(activity.pageIndex);
					activity.levelAdapter.notifyDataSetChanged();
				}else{
                	Toast toast=Toast.makeText(activity, activity.getString(R.string.get_shop_info_error), Toast.LENGTH_SHORT);	      
		        	toast.show();
				}
	    		break;
			}
			case 1015:{
				activity.amountTask = null;
				break;
			}
			case 250:{
				activity.levelTask = null;
				if(msg.obj != null){
					result = new JSONObject(msg.obj.toString());
					activity.levelArray = result.getJSONArray("Data");
					Log.i("ShopLevelActivity", "shopLevelArray=" + activity.levelArray.toString());
					PrefsHelper.getInstance(activity.context).putString("shopLevelArray", activity.levelArray.toString());
					activity.levelAdapter.setLevelData(activity.levelArray);
					activity.levelAdapter.notifyDataSetChanged();
					// With more than 5 groups, group 6 - shopLevel is expanded, so higher levels
					// map to lower indexes: shopLevel 1 opens group 5 and shopLevel 2 opens group
					// 4.
					if (activity.levelAdapter.getGroupCount() > 5){
						activity.expandList.expandGroup(6 - activity.shopLevel);
					}
				}
	    		break;
			}
			case 251:{
				activity.levelTask = null;
				break;
			}
			}
		}catch(JSONException e){
			// JSON errors are only logged, with no toast, and any task field already set to null
			// stays null.
			Log.e("ShopLevelActivity", e.toString());
		}
	}
}
