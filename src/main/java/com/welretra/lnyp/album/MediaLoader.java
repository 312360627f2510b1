/*
 * Finds image files through the media content provider, groups their paths by parent folder name,
 * and decodes downsampled bitmaps for thumbnails. groupByFolder calls queryImagePaths, which keeps
 * only paths whose file exists, and returns one AlbumItem per distinct folder name in sorted
 * order. loadImage starts an ImageLoadTask, which calls back into decodeSampledBitmap off the UI
 * thread.
 */
package com.welretra.lnyp.album;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class MediaLoader
{
	Context context;

	public MediaLoader(Context context)
	{
		this.context = context;
	}

	public ArrayList<String> queryImagePaths()
	{
		// Only the intent's data is used: the external images content URI.
		Intent it = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Uri uri = it.getData();
		ArrayList<String> paths = new ArrayList<String>();
		Cursor cursor = null;
		String projection[] = {
			"_data"
		};
		cursor = context.getContentResolver().query(uri, projection, null, null, null);
		do
		{
			// The loop ends when the cursor has no next row, so an empty result gives an empty
			// list.
			if(!cursor.moveToNext())
				break;
			String path = cursor.getString(0);
			File file = new File(path);
			if(file.exists())
				paths.add(file.getAbsolutePath());
		} while(true);
		cursor.close();
		return paths;
	}

	public List<AlbumItem> groupByFolder()
	{
		List<AlbumItem> folders = new ArrayList<AlbumItem>();
		List<String> paths = queryImagePaths();
		List<String> curList = new ArrayList<String>();
		if(paths != null)
		{
			// TreeSet drops duplicate names and sorts them, e.g. /s/b/2.jpg, /s/a/1.jpg,
			// /s/b/3.jpg give folders a then b; same-named directories in different places share
			// one AlbumItem.
			Set<String> mapper = new TreeSet<String>();
			for(int j = 0; j < paths.size(); j++)
				curList.add(getParentFolderName(paths.get(j)));

			for(int j = 0; j < curList.size(); j++)
				mapper.add((String)curList.get(j));

			String folderArr[] = (String[])mapper.toArray(new String[0]);
			for(int i = 0; i < folderArr.length; i++)
			{
				String folderName = folderArr[i];
				AlbumItem group = new AlbumItem();
				group.folderName = folderName;
				folders.add(group);
			}

			// Each folder scans every path, so work grows with folders times paths; within a
			// folder, paths keep their query order.
			for(int i = 0; i < folders.size(); i++)
			{
				for(int j = 0; j < paths.size(); j++)
					if(((AlbumItem)folders.get(i)).folderName.equals(getParentFolderName(paths.get(j))))
						folders.get(i).paths.add(paths.get(j));

			}

		}
		return folders;
	}

	public Bitmap decodeSampledBitmap(Uri uri, int reqWidth, int reqHeight)
		throws FileNotFoundException
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size without allocating pixels.
		options.inJustDecodeBounds = true;
		InputStream boundsStream = context.getContentResolver().openInputStream(uri);
		try
		{
			BitmapFactory.decodeStream(boundsStream, null, options);
		}
		finally
		{
			closeQuietly(boundsStream);
		}
		int targetWidth = reqWidth;
		int targetHeight = reqHeight;
		int width = options.outWidth;
		int height = options.outHeight;
		// Example: 1200 by 900 with a 300 by 300 request gives ratios 4 and 3, so inSampleSize is
		// 4; if either ratio is 1 or less, the image decodes at full size.
		int scaleRatioX = (int)Math.ceil((float)width / (float)targetWidth);
		int scaleRatioY = (int)Math.ceil((float)height / (float)targetHeight);
		if(scaleRatioX > 1 && scaleRatioY > 1)
			if(scaleRatioX > scaleRatioY)
				options.inSampleSize = scaleRatioX;
			else
				options.inSampleSize = scaleRatioY;
		options.inJustDecodeBounds = false;
		// A fresh stream is needed because the bounds pass consumed the first one.
		InputStream decodeStream = context.getContentResolver().openInputStream(uri);
		try
		{
			return BitmapFactory.decodeStream(decodeStream, null, options);
		}
		finally
		{
			closeQuietly(decodeStream);
		}
	}

	/**
	 * Close errors are ignored so they cannot replace the decode result or an exception already in
	 * flight.
	 */
	private static void closeQuietly(InputStream in)
	{
		if(in == null)
			return;
		try
		{
			in.close();
		}
		catch(IOException e)
		{
		}
	}

	public String getParentFolderName(String path)
	{
		String parentFolderName = null;
		// Takes the second-to-last segment, e.g. /sdcard/DCIM/a.jpg gives DCIM; a path needs at
		// least one slash for the index to be valid.
		String pathNodes[] = path.split("/");
		if(pathNodes != null)
			parentFolderName = pathNodes[pathNodes.length - 2];
		return parentFolderName;
	}

	/**
	 * Returns at once; the callback runs later on the UI thread only if a bitmap was decoded.
	 */
	public void loadImage(ImageView view, ImageCallback callback, String... url)
	{
		new ImageLoadTask(this, view, callback).execute(url);
	}

}
