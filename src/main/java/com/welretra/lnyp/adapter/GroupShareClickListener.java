/*
 * Handles the share icon on a group-buy row: while the group is still running it shares the
 * group's H5GroupUrl with the row's image and title through MyGroupAdapter.shareGroupBuy, and once
 * ended it only shows a toast.
 */
package com.welretra.lnyp.adapter;

import android.view.View;

import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.GroupBuyActivity;

import org.json.JSONException;
import org.json.JSONObject;

class GroupShareClickListener implements View.OnClickListener
{
    private final boolean disabled;
    private final JSONObject groupJson;
    private final String imageUrl;
    private final String title;
    final MyGroupAdapter groupAdapter;

    GroupShareClickListener(MyGroupAdapter groupAdapter, boolean disabled, JSONObject groupJson, String imageUrl, String name)
    {
        this.groupAdapter = groupAdapter;
        this.disabled = disabled;
        this.groupJson = groupJson;
        this.imageUrl = imageUrl;
        this.title = name;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            if (!this.disabled)
            {
                // A missing H5GroupUrl throws before anything is shared; the exception is only
                // printed, so the click does nothing visible.
                String h5GroupUrl = this.groupJson.getString("H5GroupUrl");
                this.groupAdapter.shareGroupBuy(this.imageUrl, h5GroupUrl, this.title);
            }
            else
            {
                ((GroupBuyActivity)this.groupAdapter.context).showToast(this.groupAdapter.context.getString(R.string.disable_group_buy_share));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
