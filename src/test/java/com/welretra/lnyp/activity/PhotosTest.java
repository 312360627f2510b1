/*
 * Tests the photo grid of the owner's profile form: adding photos from the album or the camera,
 * uploading them, previewing, deleting, and making one the shop logo. Before each test,
 * fillGallery writes eight real PNG files and registers Gallery as the media store, and every
 * query gets all of those paths. The helpers build on each other. addPhoto taps the add tile and
 * picks a source, pickFromAlbum walks the album list, a folder and "finish", and takePhoto writes
 * the file the camera intent asked for. Each screen result is passed back by hand with
 * receiveResult, so the request intent returned by each step is kept for that hand-back.
 * waitForUploaded then polls until the form's paths are all server addresses.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owner's photos on the profile form: picked from the album or taken, uploaded, previewed, deleted, made the shop logo. */
public class PhotosTest extends ProfileScreens {
	/**
	 * Shared by the tests and the provider; fillGallery clears it so each test starts with the
	 * same eight paths.
	 */
	static final List<String> gallery = new ArrayList<String>();

	/** The phone's media store: the photos on it. */
	public static class Gallery extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the uri, columns, selection and order it is given: every query gets one "_data"
		 * column holding all paths in insertion order.
		 */
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
			for (String path : gallery) {
				cursor.addRow(new Object[] {path});
			}
			return cursor;
		}

		/** A scan of a new file (the path in arg, as the camera intent asks for one) answers the file itself. */
		public Bundle call(String method, String arg, Bundle extras) {
			// Does not look at method; for any call it answers a file Uri built from arg under
			// EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes are ignored; this store is only read.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A small PNG photo written at the path. */
	static String photo(String path) throws Exception {
		File file = new File(path);
		// The result is ignored, since the folder may already exist from an earlier photo.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// A blank 40 by 30 bitmap is enough for a real, decodable image file; PNG ignores the
		// quality value.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	/** Puts photos in two album folders of the phone: 7 in Camera, 1 in Screenshots. */
	@Before
	public void fillGallery() throws Exception {
		gallery.clear();
		String root = Environment.getExternalStorageDirectory().getPath();
		// Seven files go into Camera and one into Screenshots, so the album list shows Camera
		// first with a count of 7.
		for (int i = 0; i < 7; i++) {
			gallery.add(photo(root + "/DCIM/Camera/p" + i + ".png"));
		}
		gallery.add(photo(root + "/Pictures/Screenshots/s.png"));
		// Registered under MediaStore.AUTHORITY so the app's media queries reach Gallery.
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
	}

	GridView grid(FillShopperInfoActivity form) {
		return (GridView) form.findViewById(R.id.gv_add_images);
	}

	/** Taps the "add" tile and picks one of the two sources. */
	Intent addPhoto(FillShopperInfoActivity form, int source) throws Exception {
		// The add tile sits after the photos, so its position equals the photo count. With two
		// photos, for example, the add tile is at position 2.
		shadowOf(grid(form)).performItemClick(form.imagePaths.size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 is the album, so a source of 0 means album and 1 means camera.
		assertEquals(string(R.string.AddWishActivity_select_from_gallery), shadowOf(dialog).getItems()[0].toString());
		shadowOf(dialog).clickOnItem(source);
		// The intent is returned because the caller needs it to hand the result back later.
		return shadowOf(form).getNextStartedActivityForResult().intent;
	}

	/** In the album: the first folder (Camera), then the given cells, then "finish"; the form gets the files. */
	void pickFromAlbum(FillShopperInfoActivity form, int... cells) throws Exception {
		Intent open = addPhoto(form, 0);
		ImgFileListActivity albums = launch(ImgFileListActivity.class, open);
		ListView folders = (ListView) albums.findViewById(R.id.lv_image);
		// Folder 0 is Camera, the folder with seven photos.
		shadowOf(folders).performItemClick(0);
		Intent openFolder = shadowOf(albums).getNextStartedActivityForResult().intent;
		CheckImgsActivity folder = launch(CheckImgsActivity.class, openFolder);
		GridView photos = (GridView) folder.findViewById(R.id.gridView1);
		for (int cell : cells) {
			// The cells index the grid's laid-out children, which here are all of the folder's
			// photos.
			photos.getChildAt(cell).performClick();
		}
		// The title-bar text serves as the "finish" button.
		click(folder, R.id.et_title_text);
		// The folder's result goes to the album screen, which finishes; its own result is then
		// handed to the form.
		shadowOf(albums).receiveResult(openFolder, Activity.RESULT_OK, shadowOf(folder).getResultIntent());
		assertTrue(albums.isFinishing());
		shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(albums).getResultIntent());
	}

	/** The form's photos once all are uploaded and read back from the server. */
	void waitForUploaded(final FillShopperInfoActivity form, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (String path : form.imagePaths) {
					// A path that does not start with "http" is a local file still waiting to be
					// uploaded.
					if (!path.startsWith("http")) {
						return false;
					}
				}
				// Also needs the expected count and a finished list reload. For example, two picks
				// wait for exactly two "http" paths.
				return form.imagePaths.size() == count && form.loadImageListTask == null;
			}
		});
	}

	/** Takes a photo with the camera app and waits till it is uploaded. */
	void takePhoto(FillShopperInfoActivity form) throws Exception {
		Intent camera = addPhoto(form, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is asked to write under the app's image directory.
		assertTrue(output.getPath().startsWith(AppConstants.imageDir));
		photo(output.getPath()); // the camera app writes the photo where it was asked to
		int before = form.imagePaths.size();
		// The data is null because the form reads the photo from the output path it chose, not
		// from the result.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		waitForUploaded(form, before + 1);
	}

	@Test
	public void picksAtMostSixPhotosFromTheAlbum() throws Exception {
		FillShopperInfoActivity form = openProfile();
		Intent open = addPhoto(form, 0);
		// The album is opened with a cap of six photos.
		assertEquals(6, open.getIntExtra("picSelectCount", 0));
		ImgFileListActivity albums = launch(ImgFileListActivity.class, open);
		ListView folders = (ListView) albums.findViewById(R.id.lv_image);
		// The count label is "7" followed by the phone_image string.
		assertEquals("7" + string(R.string.phone_image), TasksTest.text(folders.getChildAt(0), R.id.filecount_textview));
		assertEquals("Camera", TasksTest.text(folders.getChildAt(0), R.id.filename_textview));
		assertEquals("Screenshots", TasksTest.text(folders.getChildAt(1), R.id.filename_textview));
		shadowOf(folders).performItemClick(0);
		Intent openFolder = shadowOf(albums).getNextStartedActivityForResult().intent;
		CheckImgsActivity folder = launch(CheckImgsActivity.class, openFolder);
		click(folder, R.id.et_title_text);
		assertEquals(string(R.string.please_checked_image), toast()); // nothing chosen yet
		GridView photos = (GridView) folder.findViewById(R.id.gridView1);
		// Seven taps against a cap of six: the seventh is refused and the title reads (6/6).
		for (int i = 0; i < 7; i++) {
			photos.getChildAt(i).performClick();
		}
		assertEquals(string(R.string.common_finish) + "(6/6)", TasksTest.text(folder.getWindow().getDecorView(), R.id.et_title_text));
		click(folder, R.id.et_title_text);
		shadowOf(albums).receiveResult(openFolder, Activity.RESULT_OK, shadowOf(folder).getResultIntent());
		shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(albums).getResultIntent());
		// The first six Camera paths, in order and still local.
		assertEquals(gallery.subList(0, 6), form.imagePaths);
		assertEquals(6, grid(form).getAdapter().getCount()); // six photos and no "add" tile
		shadowOf(grid(form)).performItemClick(0);
		assertEquals(string(R.string.pic_preview_note), toast()); // not uploaded yet: no preview
	}

	@Test
	public void takesAPhotoWithTheCamera() throws Exception {
		FillShopperInfoActivity form = openProfile();
		takePhoto(form);
		assertEquals(2, grid(form).getAdapter().getCount()); // the photo and the "add" tile
		// The photo, now a server address, reads back a non-empty body.
		assertTrue(TasksTest.get(form.imagePaths.get(0)).length() > 0);
	}

	@Test
	public void uploadsTheNewPhotosAndTheyComeBackInTheList() throws Exception {
		FillShopperInfoActivity form = openProfile();
		// Picks cells 0 and 3, that is, p0 and p3.
		pickFromAlbum(form, 0, 3);
		waitForUploaded(form, 2);
		assertEquals(string(R.string.add_personalimage_success), toast());
		// Reopening the form reads the photo list back from the server.
		form = tapLogo();
		assertEquals(2, form.imagePaths.size());
		assertTrue(form.imagePaths.get(1).startsWith(TasksTest.BASE + "/files/"));
	}

	/** Takes a photo and opens it in the preview. */
	PreviewPicSingleActivity preview(FillShopperInfoActivity form) throws Exception {
		takePhoto(form);
		shadowOf(grid(form)).performItemClick(0);
		Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
		// The preview gets the tapped photo's path as "thumb_path".
		assertEquals(form.imagePaths.get(0), open.getStringExtra("thumb_path"));
		return launch(PreviewPicSingleActivity.class, open);
	}

	@Test
	public void previewsAnUploadedPhotoAndDeletesIt() throws Exception {
		final FillShopperInfoActivity form = openProfile();
		final PreviewPicSingleActivity preview = preview(form);
		assertEquals(string(R.string.reg_btn_next), TasksTest.text(preview.getWindow().getDecorView(), R.id.tv_top_title));
		click(preview, R.id.ll_top_search);
		click(dialog().getWindow().getDecorView(), R.id.btn_tip_dialog_negative); // cancel: kept
		assertTrue(!dialog().isShowing() && !preview.isFinishing());
		// The other top button asks to delete, and its dialog shows the common_delete_pic text.
		click(preview, R.id.iv_search);
		assertEquals(string(R.string.common_delete_pic), TasksTest.text(dialog().getWindow().getDecorView(), R.id.tv_tip_dialog_content));
		click(dialog().getWindow().getDecorView(), R.id.btn_tip_dialog_positive);
		// The preview finishes only after the server confirms the deletion.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return preview.isFinishing();
			}
		});
		assertEquals(string(R.string.del_personalimage_success), toast());
		// A fresh intent for the preview class serves as the request when handing its result back
		// to the form.
		shadowOf(form).receiveResult(new Intent(form, PreviewPicSingleActivity.class), Activity.RESULT_OK,
				shadowOf(preview).getResultIntent());
		assertEquals(0, form.imagePaths.size());
		assertEquals(0, tapLogo().imagePaths.size()); // gone on the server too
	}

	@Test
	public void makesAPhotoTheShopLogo() throws Exception {
		final PreviewPicSingleActivity preview = preview(openProfile());
		click(preview, R.id.bt_setlogo);
		Intent crop = shadowOf(preview).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 150 by 150 bitmap under "data".
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888));
		shadowOf(preview).receiveResult(crop, Activity.RESULT_OK, cropped);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return preview.isFinishing();
			}
		});
		assertEquals(string(R.string.set_storelogo_success), toast());
		logIn("13800138000", "123456"); // already logged in: the new login's shop is waited for
		// The shop saved in prefs as "myshop" must point its storeLogo at an uploaded file under
		// BASE/files/up/.
		waitFor(() -> new JSONObject(PrefsHelper.getInstance(app).getString2("myshop")).getString("storeLogo").startsWith(TasksTest.BASE + "/files/up/"));
		String logo = new JSONObject(PrefsHelper.getInstance(app).getString2("myshop")).getString("storeLogo");
		assertTrue(!TasksTest.get(logo).isEmpty()); // an address, as ImageLoader takes it
	}
}
