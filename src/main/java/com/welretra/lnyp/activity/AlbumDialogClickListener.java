/*
 * Dialog click listener that holds an ActAlbum reference; its onClick runs no code for any button.
 */
package com.welretra.lnyp.activity;

import android.content.DialogInterface;

class AlbumDialogClickListener implements DialogInterface.OnClickListener {

    final ActAlbum album;
    
	AlbumDialogClickListener(ActAlbum album) {
        this.album = album;
    }
	
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }
}
