/*
 * Opens the sales screen for a tapped ongoing task, passing that task's "Id" as the "taskId"
 * extra. A missing row or field is logged and nothing opens.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

class TaskManageItemClickListener implements AdapterView.OnItemClickListener {
    final TaskManageFragment fragment;
    TaskManageItemClickListener(TaskManageFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent intent = new Intent(fragment.context, SalesActivity.class);
            // The list position is one ahead of the index in tasks, so position 1 opens tasks
            // entry 0.
            intent.putExtra("taskId", fragment.tasks.getJSONObject(position - 1).getString("Id"));
            fragment.context.startActivity(intent);
        } catch (JSONException e) {
            Log.e(TaskManageFragment.class.getSimpleName(), e.toString());
        }
    }
}
