/*
 * Caches a thumbnail decoded for one ItemAdapter position in the adapter's bitmaps array, so later
 * getView calls reuse it, and shows it in the cell's image view.
 */
package com.welretra.lnyp.album;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ItemImageCallback
    implements ImageCallback
{
	final ItemAdapter owner;
	int position;

    public ItemImageCallback(ItemAdapter adapter, int position)
    {
        owner = adapter;
        this.position = position;
    }

    @Override
    public void onImageLoaded(ImageView view, Bitmap bitmap)
    {
    	owner.bitmaps[position] = bitmap;
        view.setImageBitmap(bitmap);
    }
}
