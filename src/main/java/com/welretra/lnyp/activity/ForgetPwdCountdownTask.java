/*
 * Timer job that lowers the activity's countdown by one, then posts message 0 so
 * ForgetPwdCountdownHandler redraws it on the handler's thread.
 */
package com.welretra.lnyp.activity;

import java.util.TimerTask;

class ForgetPwdCountdownTask extends TimerTask{
	
	ForgetPwdCountdownTask(ForgetPwdActivity activity){
		this.forgetPwdActivity = activity;
	}
	final ForgetPwdActivity forgetPwdActivity;
	
	@Override
	public void run() {
		forgetPwdActivity.countdown--;
		forgetPwdActivity.countdownHandler.sendEmptyMessage(0);		
	}

}
