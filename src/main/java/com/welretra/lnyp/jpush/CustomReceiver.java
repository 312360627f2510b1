/*
 * Opens the app page for a tapped push notification. The broadcast carries the raw push text under
 * the "push" extra as "message|key: value|key: value"; the key-value segments are parsed into a
 * map, and the text is matched against category keywords from string resources, where the first
 * matching category picks the target activity and its extras. Any exception during parsing or
 * routing is caught and printed, and no page opens.
 */
package com.welretra.lnyp.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.ActOrderInfo2;
import com.welretra.lnyp.activity.GoodsDetailActivity;
import com.welretra.lnyp.activity.OrderShareActivity;
import com.welretra.lnyp.activity.SalesBestDoubleActivity;
import com.welretra.lnyp.activity.TaskDetailActivity2;
import com.welretra.lnyp.activity.TaskHelperDetailActivity;
import com.welretra.lnyp.activity.WebActivity;
import com.welretra.lnyp.util.AppConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理点击自定义推送通知后的跳转
 */
public class CustomReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = new Bundle();
            String bstring = intent.getStringExtra("push");
            // Segment 0 is the visible text, skipped by the loop; a missing extra makes this split
            // throw, which the catch absorbs.
            String[] strs = bstring.split("\\|");
            Map<String, String> paramsMap2 = new HashMap<String, String>();
            for (int i = 1; i < strs.length; i++) {
                String[] paramStr = strs[i].trim().split(":", 2);
                System.out.println("paramStr[0].trim()=" + paramStr[0].trim() + ",lenght=" + paramStr[0].trim().length());
                System.out.println("paramStr[1].trim()=" + paramStr[1].trim());
                paramsMap2.put(paramStr[0].trim(), paramStr[1].trim());
            }
            if (bstring != null && !"".equals(bstring)) {
                Intent intent2 = null;
                if (bstring.contains(context.getString(R.string.MyReceiver_mes_send))) {
                }
                // Categories are tested in this order and the first hit wins, so text containing
                // several keywords goes to the earliest one.
                if (bstring.contains(context.getString(R.string.MyReceiver_order))) {
                    // A missing or non-numeric status throws here and aborts the handling.
                    int status = new Integer(paramsMap2.get("status"));
                    // Status 2 opens order sharing with the order number under "orderid"; any
                    // other status opens order details with it under "orderNo" and orderid 0.
                    if (status == 2) {
                        intent2 = new Intent(context, OrderShareActivity.class);
                        bundle.putString("orderid", paramsMap2.get("orderno"));
                        bundle.putInt("order_type", status);
                    } else {
                        intent2 = new Intent(context, ActOrderInfo2.class);
                        bundle.putString("orderNo", paramsMap2.get("orderno"));
                        bundle.putInt("orderid", 0);
                        bundle.putInt("order_type", status);
                    }
                } else if (bstring.contains(context.getString(R.string.MyReceiver_sales_promotion))) {
                    // Promotions and news both open the web page with the pushed id and url,
                    // differing only in which share flag is set false.
                    intent2 = new Intent(context, WebActivity.class);
                    bundle.putBoolean("sharesales", false);
                    bundle.putString("id", paramsMap2.get("id"));
                    bundle.putString("url", paramsMap2.get("url"));
                    bundle.putBoolean("load_info", false);
                } else if (bstring.contains(context.getString(R.string.MyReceiver_messages))) {
                    intent2 = new Intent(context, WebActivity.class);
                    bundle.putBoolean("sharenews", false);
                    bundle.putString("id", paramsMap2.get("id"));
                    bundle.putString("url", paramsMap2.get("url"));
                    bundle.putBoolean("load_info", false);
                } else if (bstring.contains(context.getString(R.string.MyReceiver_new_goods))) {
                    // New-goods pushes are dropped while AppConstants.extraUrl is blank.
                    if (AppConstants.extraUrl == null || AppConstants.extraUrl.trim().equals("")) {
                        return;
                    }
                    intent2 = new Intent(context, GoodsDetailActivity.class);
                    // The id goes straight onto the intent, so the bundle added below is empty for
                    // this branch.
                    intent2.putExtra("id", paramsMap2.get("id"));
                } else if (bstring.contains(context.getString(R.string.MyReceiver_new_activity))) {
                    intent2 = new Intent(context, SalesBestDoubleActivity.class);
                    // The activity id is passed under two keys, along with the hot-sale marker
                    // "2".
                    bundle.putString("hot_view", paramsMap2.get("id"));
                    bundle.putString("ORDERSTYLE_ID", paramsMap2.get("id"));
                    bundle.putString("isHotSale", "2");
                } else if (bstring.contains(context.getString(R.string.MyReceiver_new_task))) {
                    intent2 = new Intent(context, TaskDetailActivity2.class);
                    bundle.putString("taskId", paramsMap2.get("id"));
                } else if (bstring.contains(context.getString(R.string.MyReceiver_new_stragery))) {
                    intent2 = new Intent(context, TaskHelperDetailActivity.class);
                    bundle.putString("Strategy_Id", paramsMap2.get("id"));
                } else {
                    // Text matching no category opens nothing.
                    return;
                }
                intent2.putExtras(bundle);
                //加这句代码是因为Receiver和Activity不在同一个栈里
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
