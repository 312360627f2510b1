/*
 * Handler that MyBuyFragment creates as payHandler and hands to the Alipay payer through a weak
 * reference. It forwards only messages whose what is 100 to onPaymentCallback, ignores all others,
 * and prints any exception instead of passing it on.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class PaymentHandler extends Handler {
    final MyBuyFragment owner;


    PaymentHandler(MyBuyFragment buyOrderFragment) {
        owner = buyOrderFragment;

    }

    @SuppressLint("NewApi")
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        try {

            switch (msg.what) {
                case 100:
                    owner.onPaymentCallback(msg);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
