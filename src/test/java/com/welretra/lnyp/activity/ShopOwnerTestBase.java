package com.welretra.lnyp.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welretra.lnyp.AppTestBase;

import java.util.concurrent.Callable;

/** The shop owner's start for the area D part 2 tests: logged in, on the main screen. */
abstract class ShopOwnerTestBase extends AppTestBase {

	/**
	 * Waits for the main screen's initTask to end, so tests see its loaded data rather than an
	 * empty screen.
	 */
	MainActivity ownerMain() throws Exception {
		final MainActivity main = launch(MainActivity.class, logIn("13800138000", "123456"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.initTask == null;
			}
		});
		return main;
	}

	/**
	 * Throws if the view has no such id or it is not a TextView.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The row the list shows at this adapter position, as the list would lay it out. */
	static View row(android.widget.AbsListView list, int position) {
		// Uses the list's adapter as is, so positions count any header views. With a null
		// convertView the adapter builds a new row on each call.
		ListAdapter adapter = list.getAdapter();
		return adapter.getView(position, null, list);
	}

	void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}
}
