/*
 * Main-thread handler for MyDetailGroupBuyActivity's detail request. Every message first hides the
 * loading indicator. Message 248 parses the reply's Data object into the activity and binds it,
 * 249 only clears the running task, and 0 shows the error view.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONException;
import org.json.JSONObject;

class GroupBuyDetailHandler extends Handler
{
    public void handleMessage (Message msg)
    {
        LoadingManager.dismiss();
        switch (msg.what)
        {
            case 248:
                // detailTask is cleared before parsing, so a malformed reply still leaves no task
                // recorded.
                this.activity.detailTask = null;
                if(msg.obj != null){
                    try {
                        this.activity.groupData = new JSONObject(msg.obj.toString()).getJSONObject("Data");
                        Log.i("MyDetailGroupBuyActivity", "mJson=" + this.activity.groupData.toString());
                        this.activity.bindData();
                    } catch (JSONException e) {
                        Log.e("MyDetailGroupBuyActivity", e.toString());
                    }
                }
                break;
            case 249:
                this.activity.detailTask = null;
                break;
            case 0:
                this.activity.showError();
                break;
            default:
                break;
        }
    }

    GroupBuyDetailHandler(MyDetailGroupBuyActivity activity)
    {
        super();
        this.activity = activity;
    }

    final MyDetailGroupBuyActivity activity;
}
