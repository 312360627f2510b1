/*
 * Routes HomePageFragment's network replies by msg.what to the fragment's handle methods, while 73
 * and 233 only clear their task field. The loading dialog is dismissed first, and msg.obj is
 * parsed to JSON when present. Any exception shows the timeout toast and cancels tasks, like
 * timeout message 0, but only 0 also completes the pull-to-refresh.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

class ListMessageHandler extends Handler{
	
	ListMessageHandler(HomePageFragment activity){
		this.listActivity = activity;
	}
	final HomePageFragment listActivity;
	
	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		JSONObject json = null;
		try{
			LoadingManager.dismiss();
			if(msg.obj != null){
				json = new JSONObject(msg.obj.toString());
			}
			
			switch(msg.what){
			case 0://timeout
				Toast.makeText(listActivity.context, listActivity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
				listActivity.cancelTasks();
				listActivity.refreshList.onRefreshComplete();
				break;
				
			case 72://goods category
				listActivity.handleTypeResult(json);
				break;
				
			case 73://star store
				listActivity.starStoreTask = null;
				break;
				
			case 103://goods list
				listActivity.handleGoodsResult(json);
				break;
				
			// After an add-to-cart reply, the static currentGoodsId is parsed as an int to flag
			// that goods item; a non-numeric id lands in the catch.
			case 124://add goods in cart
				listActivity.detailTask = null;
				Toast.makeText(listActivity.context, json.getString("Message"), Toast.LENGTH_SHORT).show();
				listActivity.updateGoodsFlag(Integer.parseInt(HomePageFragment.currentGoodsId));
				break;
				
			case 125:
				listActivity.detailTask = null;
				Toast.makeText(listActivity.context, json.getString("Message"), Toast.LENGTH_SHORT).show();
				break;
				
			case 169://hot goods
				listActivity.handleHotResult(json);
				break;
				
			case 170://star store
				listActivity.handleStarStoreResult(json);
				break;
				
			case 232://recommend goods
				listActivity.handleRecommendResult(json);
				break;
				
			case 233://recommend goods
				listActivity.recommendTask = null;
				break;
				
			case 296://flash sale goods
				listActivity.handleFlashResult(json);
				break;
			}
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(listActivity.context, listActivity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
			listActivity.cancelTasks();
		}
	}
}
