/*
 * Handles replies for ActOrderInfo2 by closing the loading dialog and parsing msg.obj as JSON when
 * it is present. A ResultCode other than 1000 shows the server's "Message" and returns early.
 * Otherwise what 0 shows a timeout toast, 155 only ends loading, and 235 hands the parsed object
 * to loadOrderData.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.ToastUtil;

import org.json.JSONObject;

class OrderInfoHandler extends Handler {
  final ActOrderInfo2 owner;

  OrderInfoHandler(ActOrderInfo2 owner) {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    LoadingManager.dismiss();
    JSONObject json = null;
    try {
      // A null obj skips both parsing and the result-code check, so json is still null when the
      // switch runs.
      if (msg.obj != null) {
        json = new JSONObject(msg.obj.toString());
        if (json.getInt("ResultCode") != 1000) {
          ToastUtil.show(owner, json.getString("Message"));
          owner.finishLoading();
          return;
        }
      }
      switch (msg.what) {
        case 0:
          owner.finishLoading();
          ToastUtil.show(owner, owner.getString(R.string.common_network_timeout));
          break;
        case 155:
          owner.finishLoading();
          break;
        case 235:
          owner.loadOrderData(json);
          break;
        default:
          break;
      }
    } catch (final Exception e) {
      ToastUtil.show(owner, owner.getString(R.string.common_network_timeout));
      return;
    } finally {
      owner.finishLoading();
    }
  }
}
