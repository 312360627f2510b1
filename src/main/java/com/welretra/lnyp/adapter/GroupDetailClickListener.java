/*
 * Opens the detail screen for the group guid captured when the listener was built, through
 * MyGroupAdapter.openDetail.
 */
package com.welretra.lnyp.adapter;

import android.view.View;

class GroupDetailClickListener implements View.OnClickListener {

    private final String guid;
    final MyGroupAdapter adapter;

    GroupDetailClickListener(MyGroupAdapter adapter, String guid) {
        this.adapter = adapter;
        this.guid = guid;
    }

    @Override
    public void onClick(View v) {
        adapter.openDetail(guid);
    }
}
