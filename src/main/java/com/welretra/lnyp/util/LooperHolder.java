package com.welretra.lnyp.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.welretra.lnyp.R;

/**
 * App-wide handler of uncaught exceptions: tells the user on a thread of its own (LooperThread)
 * before the default handler ends the process.
 */
public class LooperHolder implements Thread.UncaughtExceptionHandler {

	private static final LooperHolder instance = new LooperHolder();

	private Context context;

	private Thread.UncaughtExceptionHandler defaultHandler;

	public static LooperHolder getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// The previous handler is kept so that it still ends the process after the tip.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * The screen the tip is shown on from now on.
	 */
	public void register(Context context) {
		this.context = context;
	}

	/**
	 * Called on the LooperThread once its Looper is prepared.
	 */
	void showTip() {
		Toast.makeText(context, R.string.crash_tip, Toast.LENGTH_LONG).show();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("LooperHolder", "uncaught exception", ex);
		// Until a context is set, no tip is shown and there is no wait.
		if (context != null) {
			// A Toast needs a thread with a Looper, and the crashed thread may have none, so the
			// tip runs on a thread of its own.
			new LooperThread(this).start();
			try {
				Thread.sleep(2000);// 留出显示提示的时间
			} catch (InterruptedException e) {
			}
		}
		if (defaultHandler != null) {
			// Runs on the crashing thread after the two-second wait.
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
