/*
 * Receives the results of ChooseInfoDialog's network tasks and acts on them by message code. Each
 * branch dismisses the loading indicator and either clears the finished task reference or cancels
 * all tasks. It then opens the order or cart step, notifies the dialog's listener, or shows a
 * toast. msg.obj carries the response text, which is parsed as JSON up front when present.
 */
package com.welretra.lnyp.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseHandler extends Handler {
    final ChooseInfoDialog host;

    ResponseHandler(ChooseInfoDialog dialog) {
        host = dialog;
    }

    @Override
    @SuppressLint("NewApi")
    public void handleMessage(Message msg) {

        JSONObject json = null;
        try {
            // Parsing happens before the switch, so a body that is not valid JSON throws
            // JSONException and no branch runs, not even the loading dismissal.
            if (msg.obj != null) {
                json = new JSONObject(msg.obj.toString());
            }
            // Codes not listed below do nothing, which leaves the loading indicator as it was.
            switch (msg.what) {

                case 218:
                    LoadingManager.dismiss();
                    host.orderTask = null;
                    host.openConfirmOrder(host.quantity);
                    break;

                case 124:
                    LoadingManager.dismiss();
                    if (host.listener != null) {
                        host.listener.onSuccess(msg.obj.toString());
                    }
                    host.goodsTask = null;
                    host.isSelected = true;
                    // The popup is rebuilt from the response and storeId is reloaded from settings
                    // before buyNow decides between order confirmation and adding to cart; both
                    // use the current quantity.
                    host.initGoodsPopupWindow(msg.obj.toString());
                    host.storeId = host.userSettings.getString2("storeid");
                    if (host.buyNow) {// 立即购买
                        host.openConfirmOrder(host.quantity);
                    } else {// 加入购物车
                        host.confirmAddToCart(host.quantity);
                    }
                    break;

                case 206:
                    host.skuTask = null;
                    LoadingManager.dismiss();
                    if (host.listener != null) {
                        host.listener.onCartSuccess(msg.obj.toString());
                    }
                    // A Data value equal to the string "null" shows the generic add-to-cart
                    // failure toast; any other value shows the server's Message. Errors here, such
                    // as a missing key, are swallowed.
                    try {
                        if (json.getString("Data").equals("null")) {
                            Toast.makeText(host.context,
                                    host.context.getString(R.string.ChooseInfoDialog_addtocart_fail), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(host.context, json.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                    break;

                case 207:
                    host.skuTask = null;
                    LoadingManager.dismiss();
                    Toast.makeText(host.context, host.context.getString(R.string.ChooseInfoDialog_addtocart_fail),
                            Toast.LENGTH_SHORT).show();
                    if (host.listener != null) {
                        host.listener.onCartFailure(msg.obj.toString());
                    }
                    break;

                case 0: // 网络超时
                    // The timeout branch never reads json, so it also works when msg.obj is null.
                    LoadingManager.dismiss();
                    Toast.makeText(host.context, host.context.getString(R.string.common_network_timeout),
                            Toast.LENGTH_SHORT).show();
                    host.cancelTasks();
                    break;

                case 219:
                    LoadingManager.dismiss();
                    host.cancelTasks();
                    // getString throws JSONException when Message is missing; tasks have already
                    // been cancelled by then, so only the toast is skipped.
                    Toast.makeText(host.context, json.getString("Message"), Toast.LENGTH_SHORT).show();
                    break;
                case 125:
                    LoadingManager.dismiss();
                    if (host.listener != null) {
                        host.listener.onError(msg.obj.toString());
                    }
                    host.cancelTasks();
                    Toast.makeText(host.context, json.getString("Message"), Toast.LENGTH_SHORT).show();
                    break;
                // Only dismisses loading and cancels tasks, without telling the user or the
                // listener.
                case 155:
                    LoadingManager.dismiss();
                    host.cancelTasks();
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
