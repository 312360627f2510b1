/*
 * Drives the SMS countdown display for message 0. While seconds remain it shows the count in red
 * followed by the seconds label in black; once the count runs out it stops the countdown and turns
 * the warning view into a green, enabled resend control while showing the code-entry, no-code tips
 * and voice-code views.
 */
package com.welretra.lnyp.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.welretra.lnyp.R;

class RegisterUiHandler extends Handler {

    final RegisterActivity activity;

    RegisterUiHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // Uses <= 0 so a count that has passed zero also ends the countdown; the break inside
            // skips the formatting below.
            if (activity.countdownSeconds <= 0) {
                activity.stopCountdown();
                activity.smsTimeWarning.setText(activity.getString(R.string.RegActivity_resend));
                activity.smsTimeWarning.setBackgroundResource(R.drawable.public_rectangle_shape_green);
                activity.smsTimeWarning.setTextColor(Color.WHITE);
                // Padding is set after the background, since assigning a background drawable can
                // replace the view's padding.
                activity.smsTimeWarning.setPadding(10, 0, 10, 0);
                activity.smsTimeWarning.setEnabled(true);
                activity.voiceCodeView.setClickable(true);
                activity.validCodeLayout.setVisibility(View.VISIBLE);
                activity.noValidCodeTips.setVisibility(View.VISIBLE);
                activity.voiceCodeView.setVisibility(View.VISIBLE);
                activity.validCodeSentTips.setVisibility(View.GONE);
                break;
            }
            String timeString = String.valueOf(activity.countdownSeconds);
            String secondString = activity.getString(R.string.layout_viewregsms_second);
            SpannableStringBuilder spb = new SpannableStringBuilder(timeString + secondString);
            ForegroundColorSpan red = new ForegroundColorSpan(Color.RED);
            ForegroundColorSpan black = new ForegroundColorSpan(Color.BLACK);
            // For 45 seconds, red covers characters 0 to 2, the digits, and black covers from 2 to
            // the end of the label.
            spb.setSpan(red, 0, timeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spb.setSpan(black, timeString.length(), (timeString + secondString).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.smsTimeWarning.setText(spb);
            activity.smsTimeWarning.setPadding(10, 0, 10, 0);
            break;
        }
    }
}
