/*
 * Caches a thumbnail decoded for one FileAdapter position in the adapter's bitmaps slot and shows
 * it in the row's image view.
 */
package com.welretra.lnyp.album;

import android.graphics.Bitmap;
import android.widget.ImageView;

class FileImageCallback
    implements ImageCallback
{
	final FileAdapter owner;
	private final int position;

    FileImageCallback(FileAdapter owner, int i)
    {
        this.owner = owner;
        position = i;
    }

    @Override
    public void onImageLoaded(ImageView view, Bitmap bitmap)
    {
    	owner.bitmaps[position] = bitmap;
        view.setImageBitmap(bitmap);
    }
}
