package com.welretra.lnyp.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Decodes local picture files and resolves a picture Uri to its file path.
 */
public class BitmapLoader {

	public static Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Decodes the file subsampled so that it is not much larger than width x height.
	 */
	public static Bitmap decodeBitmap(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass fills in only the picture's size in opts and returns no bitmap.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// The sample size is worked out from the size just read and the requested width and
		// height.
		opts.inSampleSize = ImageUtils.calculateInSampleSize(opts, width, height);
		// Cleared so that the second pass decodes the pixels.
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * File path of a file: or content: Uri (the media "_data" column), or null.
	 */
	public static String getPath(Context context, Uri uri) {
		// A file: Uri already holds the path, so no content query is made.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row is read; an empty result gives null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
