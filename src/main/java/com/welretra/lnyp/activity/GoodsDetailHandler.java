/*
 * Receives background task results as messages for the goods detail screen. Each message first
 * closes the loading indicator, then its JSON payload is parsed and, where present, unwrapped to
 * its "Data" object. It then branches on msg.what to update the activity: it clears the finished
 * task reference, shows the detail, swaps the share and add icons, or updates the praise count.
 * Toasts report the server message or a timeout. A JSON parse failure falls back to
 * initImageLoader, as the timeout code 0 and code 155 do.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONException;
import org.json.JSONObject;

class GoodsDetailHandler extends Handler
{
    final VisitGoodsDetailActivity activity;

    GoodsDetailHandler(VisitGoodsDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void handleMessage(Message msg)
    {
        // Stays null when the message has no payload. Only codes 0, 123, 155 and 217 read neither
        // obj nor msg.obj.
        JSONObject obj = null;
        // Dismissed before parsing, so the indicator closes even when the payload turns out to be
        // malformed.
        LoadingManager.dismiss();
        try
        {
            if (msg.obj != null)
            {
                obj = new JSONObject(msg.obj.toString());

                // Replaces obj with the parsed "Data" only when it is non-empty and not the
                // literal text "null". For example, {"Message":"ok","Data":{"curCount":5}} leaves
                // obj = {"curCount":5}. If Data is not a JSON object, the constructor throws and
                // the catch block runs.
                if ((!obj.getString("Data").equals("null") && obj.getString("Data").length() > 0))
                {
                    obj = new JSONObject(obj.getString("Data"));
                }
            }
            switch (msg.what)
            {
                case 0:
                    Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                    activity.initImageLoader();
                    break;
                case 122:
                    // Clears the reference to the completed detail request before showing its
                    // result.
                    activity.goodsDetailTask = null;
                    activity.showGoodsDetail(obj);
                    break;
                case 123:
                    activity.goodsDetailTask = null;
                    Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                    break;
                case 124:
                    activity.addGoodsTask = null;
                    // Records that the goods were added and shows the share icon in place of the
                    // add icon.
                    activity.hasAddedChange = true;
                    activity.shareIcon.setVisibility(View.VISIBLE);
                    activity.addIcon.setVisibility(View.GONE);
                    // Reads "Message" from obj, which at this point is the unwrapped Data object
                    // whenever Data was present.
                    Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                    break;
                case 125:
                    activity.addGoodsTask = null;
                    Toast.makeText(activity, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                    break;

                // Same icon and flag change as code 124, but without a toast.
                case 217:
                    activity.addGoodsTask = null;
                    activity.hasAddedChange = true;
                    activity.shareIcon.setVisibility(View.VISIBLE);
                    activity.addIcon.setVisibility(View.GONE);
                    break;
                case 213:
                    activity.fromMyShop = true;
                    activity.praiseTask = null;
                    // Re-parses the raw envelope for "Message", because obj may already hold only
                    // the unwrapped Data. The like count below is read from that unwrapped obj.
                    Toast.makeText(activity.context, new JSONObject(msg.obj.toString()).getString("Message"), Toast.LENGTH_SHORT).show();
                    activity.praiseNumView.setText(activity.getString(R.string.GoodsDetailActivity_like) + obj.getString("curCount"));
                    activity.praiseIcon.setBackgroundResource(R.drawable.img_praise);
                    break;
                case 214:
                    activity.praiseTask = null;
                    // Parses the envelope again so "Message" is read from the outer object, not
                    // from Data.
                    obj = new JSONObject(msg.obj.toString());
                    Toast.makeText(activity.context, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                    break;
                case 155:
                    activity.initImageLoader();
                    break;
                default:
                    break;
            }

        }
        catch (JSONException e)
        {
            // Any JSONException, including one from a missing key, ends here after the loading
            // indicator has already been dismissed.
            activity.initImageLoader();
            e.printStackTrace();
        }
    }
}
