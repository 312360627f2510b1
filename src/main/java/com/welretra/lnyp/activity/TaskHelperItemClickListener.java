/*
 * Opens the helper detail screen for a tapped row, passing that row's "Id" as the "Strategy_Id"
 * extra and applying the slide transition animations.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.welretra.lnyp.R;

import org.json.JSONException;

class TaskHelperItemClickListener implements AdapterView.OnItemClickListener {
    final TaskHelperActivity activity;
    TaskHelperItemClickListener(TaskHelperActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent intent = new Intent(activity.hostContext, TaskHelperDetailActivity.class);
            // The list position is one ahead of the array index, so position 1 reads helperList
            // entry 0. A missing entry or field throws JSONException, which is logged, and no
            // screen opens.
            intent.putExtra("Strategy_Id", activity.helperList.getJSONObject(position - 1).getString("Id"));
            activity.hostContext.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } catch (JSONException e) {
            Log.e("TaskHelperActivity", e.toString());
        }
    }
}
