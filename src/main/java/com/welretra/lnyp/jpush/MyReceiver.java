/*
 * Receives JPush broadcasts and acts by action: logs registration ids and rich-push callbacks,
 * reposts incoming notifications and custom messages with the app's own notification layout, and
 * routes a tapped notification to an app page. The alert text is first classified into a type
 * string from category keywords, and only the notification-opened branch uses that type.
 */
package com.welretra.lnyp.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.ActOrderInfo2;
import com.welretra.lnyp.activity.GoodsDetailActivity;
import com.welretra.lnyp.activity.OrderShareActivity;
import com.welretra.lnyp.activity.WebActivity;
import com.welretra.lnyp.util.AppConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义 JPush 接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        String type = "0";
        // Each keyword is tested independently and a later hit overwrites an earlier one, so the
        // last match wins: text with both the order and new-goods keywords gets type "4". A null
        // or empty alert keeps type "0".
        if (message != null &&  !"".equals(message)) {
            if (message.contains(context.getString(R.string.MyReceiver_mes_send))) {
                type = "0";
            }
            if (message.contains(context.getString(R.string.MyReceiver_order))) {
                type = "1";
            }
            if (message.contains(context.getString(R.string.MyReceiver_sales_promotion))) {
                type = "2";
            }
            if (message.contains(context.getString(R.string.MyReceiver_messages))) {
                type = "3";
            }
            if (message.contains(context.getString(R.string.MyReceiver_new_goods))) {
                type = "4";
            }
        }
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            showNotification(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            // The notification JPush posted is cancelled inside showNotification and reposted with
            // the custom layout.
            showNotification(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));

            // Same "text|key: value" parsing as CustomReceiver, with segment 0 skipped and each
            // later segment split at its first colon; here nothing catches errors, so a null alert
            // or a segment without a colon throws out of onReceive.
            String[] strs = message.split("\\|");
            Map<String, String> paramsMap2 = new HashMap<String, String>();
            for (int i = 1; i < strs.length; i++) {
                String[] paramStr = strs[i].trim().split(":", 2);
                paramsMap2.put(paramStr[0].trim(), paramStr[1].trim());
            }
            Intent intent2 = null;
            // Type "1": status 2 opens order sharing with the order number as "orderid"; other
            // statuses open order details with it as "orderNo" and orderid 0. A missing or
            // non-numeric status throws.
            if ("1".equals(type)) {
                int status = new Integer(paramsMap2.get("status"));
                Log.e(TAG, "test MyReceiver s=" + status);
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
            }
            // Types "2" and "3" both open the web page with the pushed id and url, differing only
            // in the share flag.
            if ("2".equals(type)) {
                intent2 = new Intent(context, WebActivity.class);
                bundle.putBoolean("sharesales", false);
                bundle.putString("id", paramsMap2.get("id"));
                bundle.putString("url", paramsMap2.get("url"));
                bundle.putBoolean("load_info", false);
            }
            if ("3".equals(type)) {
                intent2 = new Intent(context, WebActivity.class);
                bundle.putBoolean("sharenews", false);
                bundle.putString("id", paramsMap2.get("id"));
                bundle.putString("url", paramsMap2.get("url"));
                bundle.putBoolean("load_info", false);
            }
            // New goods need a non-blank AppConstants.extraUrl and put the id on the intent itself
            // rather than in the bundle.
            if ("4".equals(type)) {
                if (AppConstants.extraUrl == null || AppConstants.extraUrl.trim().equals("")) {
                    return;
                }
                intent2 = new Intent(context, GoodsDetailActivity.class);
                intent2.putExtra("id", paramsMap2.get("id"));
            }
            // no target page for this message type
            if (intent2 == null) {
                return;
            }
            // Copies the whole incoming JPush extras bundle, plus the keys added above, onto the
            // target intent.
            intent2.putExtras(bundle);
            //加这句代码是因为Receiver和Activity不在同一个栈里
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is stored as an int and read with getInt; every other key is
            // read as a string, which gives null for values of other types.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Builds and posts the app's own notification for a push: the text before the first "|"
     * becomes content and ticker, the title falls back to the app name, and JPush's copy with the
     * same id is cancelled first.
     */
    private void showNotification(Context context, Bundle bnd) {
        JPushInterface.reportNotificationOpened(context, bnd.getString(JPushInterface.EXTRA_MSG_ID));
        String message = bnd.getString(JPushInterface.EXTRA_ALERT);
        // An empty alert falls back to the custom message body; if both are null the split below
        // throws.
        if (null == message || message.length() <= 0) {
            message = bnd.getString(JPushInterface.EXTRA_MESSAGE);
        }
        String[] strs = message.split("\\|");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_push_notification);
        String title = bnd.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        if (null != title && title.length() > 0) {
            remoteViews.setTextViewText(R.id.tv_pushtitle, title);
        } else {
            remoteViews.setTextViewText(R.id.tv_pushtitle, context.getString(R.string.app_name));
        }
        remoteViews.setTextViewText(R.id.tv_pushcontent, strs[0]);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(bnd.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));//清空通知栏中的JPush通知
        // A tap sends a broadcast carrying the full raw text under "push", the extra
        // CustomReceiver parses. Request code 0 with FLAG_UPDATE_CURRENT makes every notification
        // posted here share one PendingIntent, whose extra the latest post overwrites.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setTicker(strs[0])
                .setContent(remoteViews)
                .setContentIntent(PendingIntent.getBroadcast(context, 0, new Intent("com.zte.weidian.intent.CUSTOMPUSH").putExtra("push", message), PendingIntent.FLAG_UPDATE_CURRENT)).getNotification();
        // Posted under the package-name tag with the push's notification id, which is 0 when the
        // extras lack one.
        nm.notify(context.getPackageName(), bnd.getInt(JPushInterface.EXTRA_NOTIFICATION_ID), notification);
    }
}
