/*
 * Main-thread handler for MyInfoFragment's two order-count tasks. Messages 311 and 313 open
 * ActMyBuy or ActMySell and, when a reply is present, pass its Data object as order_count_info.
 * Messages 312 and 314 toast the reply's Message and open the same screen without it. For every
 * message the finally block hides the loading indicator and cancels both tasks, so any reply ends
 * both count requests.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

class MyInfoHandler extends Handler
{
    @SuppressLint("NewApi")
    public void handleMessage(Message msg)
    {
        try
        {
            switch (msg.what)
            {
                case 312:
                    LoadingManager.dismiss();
                    // A null msg.obj throws here and is caught below, so in that case the screen
                    // is not opened.
                    Toast.makeText(this.fragment.context, new JSONObject(msg.obj.toString()).getString("Message"), Toast.LENGTH_SHORT).show();
                    this.fragment.orderCountTask = null;
                    this.fragment.openActivity(ActMyBuy.class);
                    break;
                case 311:
                    LoadingManager.dismiss();
                    this.fragment.orderCountTask = null;
                    Intent intent = new Intent(this.fragment.context, ActMyBuy.class);
                    if (msg.obj != null){
                        // Only the Data object is forwarded, as a JSON string the receiving
                        // activity has to parse again.
                        intent.putExtra("order_count_info", new JSONObject(msg.obj.toString()).getJSONObject("Data").toString());
                    }
                    this.fragment.context.startActivity(intent);
                    break;
                case 314:
                    LoadingManager.dismiss();
                    Toast.makeText(fragment.context, new JSONObject(msg.obj.toString()).getString("Message"), Toast.LENGTH_SHORT).show();
                    this.fragment.sellCountTask = null;
                    this.fragment.openActivity(ActMySell.class);
                    break;
                case 313:
                    LoadingManager.dismiss();
                    this.fragment.sellCountTask = null;
                    Intent intent2 = new Intent(this.fragment.context, ActMySell.class);
                    if (msg.obj != null){
                        intent2.putExtra("order_count_info", new JSONObject(msg.obj.toString()).getJSONObject("Data").toString());
                    }
                    this.fragment.context.startActivity(intent2);
                    break;
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        finally
        {
            LoadingManager.dismiss();
            this.fragment.cancelTasks();
        }
    }

    MyInfoHandler(MyInfoFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    final MyInfoFragment fragment;
}
