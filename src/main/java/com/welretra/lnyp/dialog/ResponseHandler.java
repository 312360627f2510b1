/*
 * Handles messages sent to the dialog's handler: hides the loading indicator, stores the Data
 * string from the JSON in msg.obj in serverData, and for message 307 opens the share flow. A
 * message that is not JSON or has no Data is printed and shares nothing.
 */
package com.welretra.lnyp.dialog;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class ResponseHandler extends Handler {
	final ChangePriceDialog owner;

	ResponseHandler(ChangePriceDialog changePriceDialog) {
		owner = changePriceDialog;
	}

	@SuppressLint("NewApi") @Override
	public void handleMessage(Message msg) {
		LoadingManager.dismiss();
		try
        {
            String data = msg.obj.toString();
            JSONObject jsonObj = new JSONObject(data);
            owner.serverData = jsonObj.getString("Data");
            switch (msg.what) {
    		case 307:
    			owner.shareGoods();
    			break;
    		}
        }
		catch(Exception e)
        {
        	e.printStackTrace();
        }
	}
}
