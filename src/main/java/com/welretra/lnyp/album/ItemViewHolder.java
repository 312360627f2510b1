/*
 * Keeps one ItemAdapter cell's image view and check box, stored as the cell's tag.
 */
package com.welretra.lnyp.album;

import android.widget.CheckBox;
import android.widget.ImageView;

class ItemViewHolder
{
    ImageView photo;
    CheckBox checkBox;
    final ItemAdapter owner;

    ItemViewHolder(ItemAdapter itemadapter)
    {
        owner = itemadapter;
    }
}
