/*
 * Forwards a click on one ItemAdapter cell, with the cell's position and check box, to the
 * adapter's listener, doing nothing while the adapter has no paths list or no listener.
 */
package com.welretra.lnyp.album;

import android.view.View;
import android.widget.CheckBox;

class ItemClickHandler
    implements android.view.View.OnClickListener
{
	final ItemAdapter owner;
	int position;
	CheckBox checkBox;


    public ItemClickHandler(ItemAdapter adapter, int position, CheckBox checkBox)
    {
        owner = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view)
    {
        if(owner.paths != null && owner.listener != null)
            owner.listener.onItemClick(view, position, checkBox);
    }
}
