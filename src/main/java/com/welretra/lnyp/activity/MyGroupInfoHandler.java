/*
 * Main-thread handler for MyGroupInfoFragment's fetch. Every message first hides the loading
 * indicator. Message 242 parses the reply's Data array into the fragment and adapter, 243 ends the
 * request without data, and 0 stops the refresh and cancels the request.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
class MyGroupInfoHandler extends Handler
{
    MyGroupInfoHandler(MyGroupInfoFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public void handleMessage(Message msg)
    {
        LoadingManager.dismiss();
        switch (msg.what)
        {
            case 242:
                // requestTask and needRefresh are cleared before parsing. A malformed reply
                // therefore still ends the request and is not fetched again on the next visibility
                // change.
                fragment.requestTask = null;
                MyGroupInfoFragment.needRefresh = false;
                if (msg.obj != null)
                {
                    try {
                        // The refresh animation ends before parsing, so a JSONException does not
                        // leave the list spinning.
                        fragment.refreshList.onRefreshComplete();
                        fragment.groupList = (new JSONObject(msg.obj.toString())).getJSONArray ("Data");
                        Log.i("MyGroupInfoFragment", "jsonArrayMyGroup = " + fragment.groupList.toString());
                        fragment.adapter.setGroups(fragment.groupList);
                        fragment.adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        Log.e("MyGroupInfoFragment", e.toString());
                    }
                }
                break;

            case 243:
                fragment.requestTask = null;
                MyGroupInfoFragment.needRefresh = false;
                fragment.refreshList.onRefreshComplete();
                break;
            case 0:
                fragment.refreshList.onRefreshComplete();
                fragment.cancelRequest();
                break;
        }
    }

    final MyGroupInfoFragment fragment;
}
