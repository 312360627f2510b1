package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.image.select.ImageSelectActivity;
import com.welretra.lnyp.model.PickerItem;
import com.welretra.lnyp.ui.widget.EmptyErrorView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the order screens' tests: the "my" tab's menu, list rows and their buttons. */
public abstract class OrdersTestBase extends AppTestBase {

	/** Logs in as the shop owner and opens the main screen's "my" tab. */
	protected MainActivity myTab() throws Exception {
		// The tab is tapped only once the main screen's start-up task has ended and cleared its
		// field.
		final MainActivity main = launch(MainActivity.class, logIn("13800138000", "123456"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.initTask == null;
			}
		});
		click(main, R.id.ll_my_info);
		// Lets the tab switch run before the fragment's view is read.
		idle(100);
		return main;
	}

	/** Taps the menu item of the "my" tab with this title; the screen it opens. */
	protected Intent menu(MainActivity main, String title) throws Exception {
		GridView grid = (GridView) main.myInfoFragment.getView().findViewById(R.id.menu_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// contentEquals compares characters, so a title held as any CharSequence matches.
			if (title.contentEquals(((PickerItem) grid.getAdapter().getItem(i)).getTitle())) {
				// The cell comes from the adapter, not the screen, so this works even if the grid
				// has not laid it out.
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				return nextStarted();
			}
		}
		// fail throws, so the return after it is never reached.
		fail("no menu item " + title);
		return null;
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The rows a pull-to-refresh list shows (its header and footer left out). */
	protected static int rows(PullToRefreshListView list) {
		ListView view = list.getRefreshableView();
		// A list with no adapter yet, as before its first load, counts as zero rows.
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	/** The view of a row as the list's adapter makes it. */
	protected static View row(PullToRefreshListView list, int index) {
		ListView view = list.getRefreshableView();
		ListAdapter adapter = view.getAdapter();
		// Positions skip the header views. A new view is built each time, so an off-screen row can
		// be read too. Taps on it go only to its own listeners.
		return adapter.getView(index + view.getHeaderViewsCount(), null, view);
	}

	/** Waits until the list shows this many rows. */
	protected void waitForRows(final PullToRefreshListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == count;
			}
		});
	}

	/** The text of the empty view added beside the list, if it is shown. */
	protected static String emptyText(PullToRefreshListView list) {
		// The empty view sits beside the ListView in its parent, not inside the list.
		ViewGroup parent = (ViewGroup) list.getRefreshableView().getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof EmptyErrorView && parent.getChildAt(i).getVisibility() == View.VISIBLE) {
				return text(parent.getChildAt(i), R.id.public_empty_tv_desc);
			}
		}
		return null;
	}

	/** Pulls the list as a finger does: the list refreshes and its refresh listener runs (the release of the gesture). */
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected static void pull(PullToRefreshBase list) throws Exception {
		// The library keeps the listener in a private field. It is read by reflection so the test
		// can call it as a finished gesture would.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		list.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener) listener.get(list)).onRefresh(list);
	}

	/** The phone's photo gallery as the media store lists it to the picker: paths of real PNG files. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, because the provider instance is built by Robolectric and must see the paths the
		 * test writes.
		 */
		static final List<String> photos = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// MatrixCursor rejects a row whose size differs from its column count. The caller's
			// projection must therefore have exactly two columns.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < photos.size(); i++) {
				// The second column falls by one per row, giving every row a distinct value in
				// list order.
				cursor.addRow(new Object[] {photos.get(i), 1000 - i});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Puts `count` photos in the gallery. */
	protected void takePhotos(int count) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// The directory may already exist from an earlier call; the assertion only requires it to
		// exist afterwards.
		assertTrue(dir.isDirectory() || dir.mkdirs());
		// Cleared so photos from an earlier call do not add to the count.
		Gallery.photos.clear();
		for (int i = 0; i < count; i++) {
			File file = new File(dir, "IMG_" + i + ".png");
			Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			// Adding i gives each photo its own colour, so no two files hold the same picture.
			bitmap.eraseColor(0xFF3080C0 + i);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			Gallery.photos.add(file.getAbsolutePath());
		}
		// Registered under the media store's authority, so the picker's queries reach this
		// provider.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	/** Taps the form's photo grid, picks the first `count` photos in the app's picker and comes back with them. */
	protected void pickPhotos(Activity form, int gridId, int count) throws Exception {
		GridView grid = (GridView) form.findViewById(gridId);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent pick = nextStarted();
		assertEquals(ImageSelectActivity.class.getName(), pick.getComponent().getClassName());
		ImageSelectActivity picker = launch(ImageSelectActivity.class, pick);
		final GridView photos = (GridView) picker.findViewById(R.id.grid);
		waitFor(() -> photos.getAdapter().getCount() == Gallery.photos.size() + 1); // the camera cell first
		// Starts at 1, because cell 0 of the picker is the camera.
		for (int i = 1; i <= count; i++) {
			photos.performItemClick(photos.getAdapter().getView(i, null, photos), i, i);
		}
		click(picker, R.id.commit);
		// Robolectric does not carry a result back by itself, so the picker's result is handed to
		// the form here.
		shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		shadowOf(app).clearNextStartedActivities(); // the picker's permission request
		assertEquals(count + 1, grid.getAdapter().getCount()); // the photos and the add cell
	}

	/** Taps tab `index` of a tab strip (its tabs sit in the strip's one child). */
	protected static void tab(ViewGroup strip, int index) {
		((ViewGroup) strip.getChildAt(0)).getChildAt(index).performClick();
	}

	protected void assertToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
		// The value is checked again after the wait, so a failure reports the toast actually
		// shown.
		assertEquals(text, toast());
	}
}
