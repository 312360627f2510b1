/*
 * Called with the target view and bitmap after a background decode produces a bitmap.
 */
package com.welretra.lnyp.album;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageCallback
{

	public abstract void onImageLoaded(ImageView imageview, Bitmap bitmap);
}
