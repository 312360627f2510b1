/*
 * Handler for MainVisitActivity whose switch has no cases. Each message only ends with
 * activity.cleanup in the finally block.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class MainVisitHandler extends Handler {
    final MainVisitActivity activity;
	MainVisitHandler(MainVisitActivity activity){
        this.activity = activity;
	}

    @SuppressLint("NewApi")
	@Override
    public void handleMessage(Message msg)
    {
    	try {
    		switch (msg.what)
    		{

    		}
    	} catch (Exception e) {
		} finally {
			activity.cleanup();

    	}
    }
}
