/*
 * Handles the again button on a failed group-buy row: it opens the group-buy dialog for that group
 * unless the group is disabled.
 */
package com.welretra.lnyp.adapter;

import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;

import org.json.JSONObject;

class GroupAgainClickListener implements View.OnClickListener {

    final MyGroupAdapter adapter;
    private final boolean disabled;
    private final JSONObject groupJson;

    GroupAgainClickListener(MyGroupAdapter adapter, boolean disabled, JSONObject groupJson) {
        this.adapter = adapter;
        this.disabled = disabled;
        this.groupJson = groupJson;
    }

    @Override
    public void onClick(View v) {
        // disabled is the row's ended flag from MyGroupAdapter, so an ended group only shows the
        // disable_group_buy toast.
        if (!this.disabled) {
            adapter.showDetailDialog(groupJson);
        } else {
            Toast.makeText(adapter.context, adapter.context.getString(R.string.disable_group_buy), Toast.LENGTH_SHORT).show();
        }
    }
}
