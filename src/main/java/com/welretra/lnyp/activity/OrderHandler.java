/*
 * Receives the replies to VisitOrderActivity's order-list task and closes the loading dialog. It
 * shows a timeout toast for what 0 and passes the payload of what 234 to onOrdersLoaded. Whatever
 * the outcome, including an exception, the finally block cancels the owner's orderListTask and
 * clears it to null.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class OrderHandler extends Handler {
  final VisitOrderActivity owner;

  OrderHandler(VisitOrderActivity owner) {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg) {
    try {
      super.handleMessage(msg);
      LoadingManager.dismiss();
      switch (msg.what) {
        case 0:
          Toast.makeText(owner.context, owner.getString(R.string.common_network_timeout),
                  Toast.LENGTH_SHORT).show();
          break;
        case 234:
          owner.onOrdersLoaded(msg.obj);
          break;
        default:
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(owner.context, owner.getString(R.string.common_network_timeout),
              Toast.LENGTH_SHORT).show();
      return;
    } finally {
      if (owner.orderListTask != null) {
        owner.orderListTask.cancel(true);
        owner.orderListTask = null;
      }
    }
  }
}
