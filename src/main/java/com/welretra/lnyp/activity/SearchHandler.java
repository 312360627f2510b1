/*
 * Handles replies for VisitSearchFragment's category task by closing the loading dialog. It shows
 * a timeout toast for what 0 and passes the payload of what 72 or 73 to showResult. In every case,
 * including an exception, the finally block hands searchTask to cancelTask.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class SearchHandler extends Handler {
  final VisitSearchFragment owner;

  SearchHandler(VisitSearchFragment owner) {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg) {
    try {
      super.handleMessage(msg);
      LoadingManager.dismiss();
      switch (msg.what) {
        case 0:
          Toast.makeText(owner.context, owner.getString(R.string.common_network_timeout),
                  Toast.LENGTH_SHORT).show();
          break;
        case 72:
        case 73:
          owner.showResult(msg.obj);
          break;
        default:
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(owner.context, owner.getString(R.string.common_network_timeout),
              Toast.LENGTH_SHORT).show();
      return;
    } finally {
      owner.cancelTask(owner.searchTask);
    }
  }
}
