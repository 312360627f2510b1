/*
 * On each timer tick, lowers the fragment's countdown by one and posts empty message 229 to its
 * handler.
 */
package com.welretra.lnyp.activity;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
  final VisitServiceFragment owner;

  CountdownTask(VisitServiceFragment owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.countdown--;
    owner.handler.sendEmptyMessage(229);
  }
}
