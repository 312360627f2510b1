/*
 * Opens TaskDetailActivity2 for a tapped row, passing the task's "Id" in the extras under
 * "taskId".
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

class TaskItemClickListener implements AdapterView.OnItemClickListener {
    final NewTaskFragment fragment;

    TaskItemClickListener(NewTaskFragment newTaskFragment) {
        this.fragment = newTaskFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        try {
            Intent intent = new Intent(this.fragment.context, TaskDetailActivity2.class);
            Bundle b = new Bundle();
            // The row position is shifted down by one before indexing taskList, so row 1 maps to
            // element 0. A row with no matching element, or an element without "Id", raises
            // JSONException, which is only logged.
            b.putString("taskId", this.fragment.taskList.getJSONObject(position - 1).getString("Id"));
            intent.putExtras(b);
            this.fragment.context.startActivity(intent);
        } catch (JSONException e) {
            Log.e("NewTaskFragment", e.toString());
        }
    }
}
