package com.welretra.lnyp.activity;

import java.util.TimerTask;

<<<<<<<< HEAD:src/main/java/com/welretra/lnyp/activity/RegisterCountdownTask.java
/**
 * Timer tick that runs off the main thread. It only decrements the counter and hands UI work to
 * smsHandler through message 0.
 */
class RegisterCountdownTask extends TimerTask {
========
class CountdownTask extends TimerTask {
  final VisitServiceFragment owner;
>>>>>>>> main:src/main/java/com/welretra/lnyp/activity/CountdownTask.java

  CountdownTask(VisitServiceFragment owner) {
    this.owner = owner;
  }

<<<<<<<< HEAD:src/main/java/com/welretra/lnyp/activity/RegisterCountdownTask.java
    RegisterCountdownTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownSeconds--;
        activity.smsHandler.sendEmptyMessage(0);
    }
========
  @Override
  public void run() {
    owner.countdown--;
    owner.handler.sendEmptyMessage(229);
  }
>>>>>>>> main:src/main/java/com/welretra/lnyp/activity/CountdownTask.java
}
