/*
 * Called with a loaded bitmap and the image view it belongs to, and shows the bitmap there.
 */
package com.welretra.lnyp.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.welretra.lnyp.album.ImageCallback;

class CheckImgsImageCallback implements ImageCallback
{
	final CheckImgsActivity activity;

	CheckImgsImageCallback(CheckImgsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bitmap)
	{
		imageView.setImageBitmap(bitmap);
	}
}
