/*
 * Turns HomeFragment's task results into screen updates. Every message closes the loading
 * indicator, and its payload is parsed as JSON. msg.what then picks the fragment handler to call,
 * or just clears a task field. Code 0 and any exception thrown along the way, including one from a
 * handler, show a timeout toast and cancel the fragment's tasks.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

class HomeHandler extends Handler
{
    final HomeFragment homeFragment;

    HomeHandler(HomeFragment fragment)
    {
        super();
        homeFragment = fragment;
    }

    @Override
    @SuppressLint("NewApi")
    public void handleMessage(Message msg)
    {
        JSONObject obj = null;
        try
        {
            // 停止转轮
            LoadingManager.dismiss();
            if (msg.obj != null)
            {
                // obj stays null without a payload. A handler given null throws, and the catch
                // block below handles that.
                obj = new JSONObject(msg.obj.toString());
            }
            switch (msg.what)
            {
                case 0:
                    Toast.makeText(homeFragment.context, homeFragment.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                    // Cancels all tracked tasks and stops the refresh animation, so a timeout does
                    // not leave the list spinning.
                    homeFragment.cancelTasks();
                    homeFragment.refreshListView.onRefreshComplete();
                    break;
                case 232:
                    homeFragment.handleAdvertisement(obj);
                    break;
                case 233:
                    // Only clears the field, so a later fetchData can request the advertisements
                    // again.
                    homeFragment.advertisementTask = null;
                    break;
                case 169:
                    homeFragment.handleCategory(obj);
                    break;
                case 170:
                    homeFragment.handleStarStore(obj);
                    break;
                case 103:
                    homeFragment.handleSalesTime(obj);
                    break;
                case 72:
                    homeFragment.handleBrand(obj);
                    break;
                case 73:
                    homeFragment.brandTask = null;
                    break;
                default:
                    break;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Toast.makeText(homeFragment.context, homeFragment.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
            homeFragment.cancelTasks();
        }

    }
}
