/*
 * Handles messages for VisitServiceFragment and closes the loading dialog for each one. What 0
 * shows a timeout toast, what 5 passes the SMS-send reply to handleSmsResult, and what 229 updates
 * the resend countdown label from the owner's countdown field. After every message, the finally
 * block passes smsTask to cancelTask.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class ServiceHandler extends Handler {
  final VisitServiceFragment owner;

  ServiceHandler(VisitServiceFragment owner) {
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
        case 5:
          owner.handleSmsResult(msg.obj);
          break;
        case 229:
          // At 0 the timer is stopped, the number is cleared, and the code button shows the resend
          // text and becomes clickable again. Otherwise the remaining seconds are shown.
          if (owner.countdown == 0) { //倒数完成
            owner.stopTimer();
            owner.warningText1.setText("");
            owner.warningText.setText(owner.getString(R.string.RegActivity_resend));
            owner.codeLayout.setClickable(true);
          } else {
            owner.warningText1.setText(new StringBuilder().append(owner.countdown).toString());
            owner.warningText.setText(owner.getString(R.string.layout_viewregsms_second));
          }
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
      owner.cancelTask(owner.smsTask);
    }
  }
}
