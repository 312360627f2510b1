/* Stand-in for the Mob tools FakeActivity (not served by any registry): a page that runs inside a host Activity; called members only. */
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FakeActivity {
	protected Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Runs the page in the given context when it is an Activity, which becomes the host. */
	public void show(Context context, Intent i) {
		if (context instanceof Activity) {
			setActivity((Activity) context);
			onCreate();
		}
	}

	public void onCreate() {
	}

	public Context getContext() {
		return activity;
	}

	/** Returns true to keep the page open for now. */
	public boolean onFinish() {
		return false;
	}

	public void finish() {
		if (!onFinish() && activity != null) {
			activity.finish();
		}
	}
}
