/*
 * Prepares a Looper on the new thread and calls the holder's showTip there, then keeps the thread
 * processing messages.
 */
package com.welretra.lnyp.util;

import android.os.Looper;

/**
 * Thread that runs a message loop.
 */
class LooperThread extends Thread {
    final LooperHolder host;

    LooperThread(LooperHolder owner) {
        this.host = owner;
    }

    @Override
    public void run() {
        Looper.prepare();
        host.showTip();
        Looper.loop();
    }
}
