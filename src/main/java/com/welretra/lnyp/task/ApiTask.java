/*
 * Base for the network tasks: doInBackground runs fetchInBackground off the main thread, then
 * onPostExecute hands its String result to handleResult on the main thread, where subclasses
 * notify the shared handler.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

public class ApiTask extends
		AsyncTask<String/* order of params */, String/* unused param */, Object/* return */>{
	public Handler handler;
	public Context context;
	
	// 通过 handler 发送消息，延迟时间取 arg2
	public void sendMessage(int what, Object obj, int arg1, int arg2){
		Message msg = handler.obtainMessage(what, arg1, arg2, obj);
		// arg2 also sets the delay in milliseconds.
		handler.sendMessageDelayed(msg, arg2);
	}
	
	@Override
	protected Object doInBackground(String... params) {
		return fetchInBackground(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
	
	protected String fetchInBackground(String... params){
		return null;
	}
	
	protected void handleResult(String result){
		
	}

}
