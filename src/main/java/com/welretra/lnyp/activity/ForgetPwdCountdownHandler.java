/*
 * Redraws the resend-code countdown of ForgetPwdActivity on the handler's thread each time
 * ForgetPwdCountdownTask posts message 0. It reads the activity's countdown field, which the task
 * decrements. Above zero, it shows the seconds left. At zero or below, it stops the countdown and
 * restores the resend controls.
 */
package com.welretra.lnyp.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.welretra.lnyp.R;

class ForgetPwdCountdownHandler extends Handler{
	
	ForgetPwdCountdownHandler(ForgetPwdActivity activity) {
		this.forgetPwdActivity = activity;
	}
	final ForgetPwdActivity forgetPwdActivity;
	
	@Override
	public void handleMessage(Message msg) {
		 switch (msg.what) {
     case 0:
         // Zero or below ends the countdown. stopCountdown runs first. The label then becomes a
         // green, clickable resend button, the voice-code and no-code hints are shown, and the
         // code-sent tip is hidden.
         if (forgetPwdActivity.countdown <= 0) {
             forgetPwdActivity.stopCountdown();
             forgetPwdActivity.timeWarning.setText(forgetPwdActivity.getString(R.string.RegActivity_resend));
             forgetPwdActivity.timeWarning.setBackgroundResource(R.drawable.public_rectangle_shape_green);
             forgetPwdActivity.timeWarning.setTextColor(Color.WHITE);
             forgetPwdActivity.timeWarning.setPadding(15, 0, 15, 0);
             forgetPwdActivity.timeWarning.setClickable(true);
             forgetPwdActivity.voiceCodeView.setClickable(true);
             forgetPwdActivity.validCodeLayout.setVisibility(View.VISIBLE);
             forgetPwdActivity.noCodeTip.setVisibility(View.VISIBLE);
             forgetPwdActivity.voiceCodeView.setVisibility(View.VISIBLE);
             forgetPwdActivity.codeSentTip.setVisibility(View.GONE);
         } else {
             String countdown = String.valueOf(forgetPwdActivity.countdown);
             String seconds = forgetPwdActivity.getString(R.string.layout_viewregsms_second);
             String tip = countdown + seconds;
             SpannableStringBuilder spannable = new SpannableStringBuilder(tip);
             ForegroundColorSpan inputSpan = new ForegroundColorSpan(Color.BLACK);
             // The digits are drawn red and the seconds suffix black. For countdown 45, the red
             // span covers indexes 0 to 2 and the black span runs from 2 to the end of the tip.
             spannable.setSpan(new ForegroundColorSpan(Color.RED), 0,
                     countdown.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             // The end index is rebuilt as countdown plus seconds, which is the same length as
             // tip.
             spannable.setSpan(inputSpan, countdown.length(), new StringBuilder(
                     String.valueOf(countdown)).append(seconds).toString()
                     .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             forgetPwdActivity.timeWarning.setText(spannable);
             forgetPwdActivity.timeWarning.setPadding(10, 0, 10, 0);
         }
         break;
		 }
	}

}
