/*
 * Keeps one FileAdapter row's three views, stored as the row's tag so getView can refill them
 * without looking them up again.
 */
package com.welretra.lnyp.album;

import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder
{
	public TextView countText;
	public TextView nameText;
	public ImageView photo;
	final FileAdapter owner;

    FileViewHolder(FileAdapter owner)
    {
        this.owner = owner;
    }
}
