/*
 * On each timer tick, lowers the register activity's countdownSeconds by one and posts empty
 * message 0 to its smsHandler.
 */
package com.welretra.lnyp.activity;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask {

    final RegisterActivity activity;

    RegisterCountdownTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownSeconds--;
        activity.smsHandler.sendEmptyMessage(0);
    }
}
