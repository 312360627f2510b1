package com.welretra.lnyp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.welretra.lnyp.activity.LoginActivity;
import com.welretra.lnyp.download.DownloadPreferences;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.PrefsHelper;
import com.welretra.lnyp.util.VerifyCodeManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stubserver.Server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh server stand-in on the port Config.properties names, in the app's own application. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Server server;
	protected Application app;
	private Set<Thread> timersBefore;

	@Before
	public void startServer() throws Exception {
		server = Server.start(18080);
		timersBefore = Thread.getAllStackTraces().keySet();
		app = RuntimeEnvironment.getApplication();
		// a phone has its storage mounted; the app's singletons start afresh as in a new process
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (Class<?> type : new Class<?>[] {PrefsHelper.class, DownloadPreferences.class, VerifyCodeManager.class}) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		AppConstants.extraUrl = "";
	}

	@After
	public void stopServer() throws Exception {
		// as when the app's process ends: its countdown timers stop, and the replies under way reach the screens now
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().equals("java.util.TimerThread") && !timersBefore.contains(thread)) {
				cancelTimer(thread);
			}
		}
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR, images = imageLoaders();
		for (int i = 0; i < 100; i++) { // a reply may start the next request
			ShadowLooper.idleMainLooper();
			if (tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()
					&& (images == null || images.getActiveCount() == 0 && images.getQueue().isEmpty())) {
				break;
			}
			Thread.sleep(50);
		}
		server.stop();
	}

	/** The photo picker's image loaders (Picasso's), once started: an image loaded across a test's end would count in the next test's stats. */
	private static ThreadPoolExecutor imageLoaders() throws Exception {
		Field singleton = Picasso.class.getDeclaredField("singleton"), dispatcher = Picasso.class.getDeclaredField("dispatcher");
		singleton.setAccessible(true);
		dispatcher.setAccessible(true);
		Object picasso = singleton.get(null);
		if (picasso == null) {
			return null;
		}
		Field service = dispatcher.getType().getDeclaredField("service");
		service.setAccessible(true);
		return (ThreadPoolExecutor) service.get(dispatcher.get(picasso));
	}

	/** What Timer.cancel does, from the timer's own thread (java.util is opened to the tests in the pom). */
	private static void cancelTimer(Thread thread) throws Exception {
		Field queueField = thread.getClass().getDeclaredField("queue"), more = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
		queueField.setAccessible(true);
		more.setAccessible(true);
		Object queue = queueField.get(thread);
		Method clear = queue.getClass().getDeclaredMethod("clear");
		clear.setAccessible(true);
		synchronized (queue) {
			more.setBoolean(thread, false);
			clear.invoke(queue);
			queue.notify();
		}
	}

	/** Lets the app's background tasks run and the main looper catch up until the condition holds (10 s at most). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("condition not reached", condition.call());
	}

	/** Lets the app's clock move on. */
	protected void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(app, type));
	}

	/** The next screen the app started, waiting for it. */
	protected Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(app).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Logs in on the login screen as a user does; the screen that opens after it, or null. */
	protected Intent logIn(String username, String password) throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.edit_login_username, username);
		type(login, R.id.edit_login_pwd, password);
		click(login, R.id.btn_login);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PrefsHelper.getInstance(app).getBoolean("islogined");
			}
		});
		return shadowOf(app).getNextStartedActivity();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected String string(int id) {
		return app.getString(id);
	}

	protected Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The user scrolls the list to its top (or its end), pulls it on down (or up) and lets go. */
	protected void pull(PullToRefreshBase<?> list, boolean up) {
		AbsListView inner = (AbsListView) list.getRefreshableView();
		for (int i = 0; i < 20; i++) {
			inner.scrollListBy(up ? 300 : -300);
		}
		idle(100);
		long now = SystemClock.uptimeMillis();
		float from = up ? list.getHeight() - 10 : 10, step = up ? -60 : 60;
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, from, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, 50, from + i * step, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 50, from + 10 * step, 0));
	}

	/** The network is lost, and the user pulls the list on (up): the page's request fails. */
	protected void pullOffline(PullToRefreshBase<?> list) throws Exception {
		server.stop();
		pull(list, true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return string(R.string.common_network_timeout).equals(toast());
			}
		});
	}

	protected void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	protected void click(View root, int id) {
		assertTrue(root.findViewById(id).performClick());
	}

	protected void click(Activity activity, int id) {
		click(activity.getWindow().getDecorView(), id);
	}

	protected void type(Activity activity, int id, String text) {
		type(activity.getWindow().getDecorView(), id, text);
	}

	/** Clicks the shown view whose text is the given one (a button the layout wires by android:onClick). */
	protected void clickText(Activity activity, String text) {
		View view = findText(activity.getWindow().getDecorView(), text);
		assertTrue("no view shows " + text, view != null && view.performClick());
	}

	private static View findText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
