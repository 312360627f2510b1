/*
 * Routes wallet task replies by msg.what after dismissing the loading dialog. Code 0 cancels every
 * task and shows a timeout toast, and 15 clears the balance task and saves the gem total. Code 28
 * clears the sales task and handles the profit data. Code 155 only cancels all tasks, and 300
 * clears the profit task and opens the returned web page.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class WalletMessageHandler extends Handler {
    final WalletFragment fragment;

    WalletMessageHandler(WalletFragment walletFragment) {
        this.fragment = walletFragment;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void handleMessage(Message msg) {
        LoadingManager.dismiss();
        try {
            switch (msg.what) {
                case 0:
                    this.fragment.cancelTasks();
                    Toast.makeText(this.fragment.context, this.fragment.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                    break;
                case 15:
                    // Each reply clears its own task slot first, so a later request of the same
                    // kind can start even if handling the reply fails.
                    this.fragment.cancelBalanceTask();
                    // Codes 15, 28 and 300 need a non-null payload. A null msg.obj throws in
                    // toString and reaches the catch, which cancels all tasks.
                    this.fragment.handleGemTotal(msg.obj.toString());
                    break;
                case 28:
                    this.fragment.cancelSalesTask();
                    Log.d("aaa", msg.obj.toString() + "网络获取陈宫");
                    this.fragment.handleProfitResponse(msg.obj.toString());
                    break;
                case 155:
                    this.fragment.cancelTasks();
                    break;
                case 300:
                    this.fragment.cancelProfitTask();
                    this.fragment.handleWebResponse(msg.obj.toString());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception while routing a reply cancels every task, but no toast is shown.
            e.printStackTrace();
            this.fragment.cancelTasks();
        }
    }
}
