/*
 * Robolectric run that starts the stub server on port 18080, opens the package's launcher activity
 * and follows the chain of activities it starts. For each screen it advances the main looper until
 * a new activity is requested, prints the screen's visible texts and any newly shown dialog, and
 * stops after ten screens or when no new screen starts. The server is stopped in finally even if a
 * screen fails to launch.
 */
package com.welretra.lnyp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (the host's part, under Robolectric): starts the server stand-in, launches the manifest's launcher
 * activity with the manifest's application as a phone would, lets time pass, follows each screen the app opens
 * and prints what it shows. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Server server = Server.start(18080);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			Application app = RuntimeEnvironment.getApplication();
			// The launch intent comes from the manifest; if none is found the loop never runs.
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Dialog shown = null;
			for (int screen = 0; intent != null && screen < 10; screen++) {
				Activity activity = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
				intent = null;
				// Up to 50 rounds per screen, each moving the app's clock 100 ms and sleeping 20
				// ms of real time before checking for a started activity, so about 5 s of app time
				// at most.
				for (int i = 0; i < 50 && intent == null; i++) {
					ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
					Thread.sleep(20);
					intent = shadowOf(app).getNextStartedActivity();
				}
				System.out.println("== screen: " + activity.getClass().getSimpleName());
				print(activity.getWindow().getDecorView(), "   ");
				Dialog dialog = ShadowDialog.getLatestDialog();
				// Compared with the last dialog printed, so a dialog still showing is not listed
				// again under the next screen.
				if (dialog != null && dialog != shown && dialog.isShowing()) {
					shown = dialog;
					System.out.println("   dialog:");
					print(dialog.getWindow().getDecorView(), "      ");
				}
			}
		} finally {
			server.stop();
		}
	}

	private static void print(View view, String indent) {
		// A hidden view and all of its children are skipped.
		if (!view.isShown()) {
			return;
		}
		// Only non-empty texts are printed; children keep the same indent, so each screen's output
		// is a flat list.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
