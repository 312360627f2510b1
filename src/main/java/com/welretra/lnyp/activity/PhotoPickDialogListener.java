/*
 * Handles the choice in a photo-source dialog for FillShopperInfoActivity. Item 0 hands off to the
 * activity's image picker, and item 1 starts the camera with an output file whose path is stored
 * in the activity's cameraImagePath; other indices do nothing.
 */
package com.welretra.lnyp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.StorageHelper;

import java.io.File;

class PhotoPickDialogListener implements DialogInterface.OnClickListener {
    final FillShopperInfoActivity activity;

    PhotoPickDialogListener(FillShopperInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        switch (arg1) {
            case 0:
                activity.pickImages();
                break;
            case 1:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With external storage mounted the file goes under AppConstants.imageDir.
                // Otherwise it goes under the second path from StorageHelper, so that array needs
                // at least two entries.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    activity.cameraImagePath = AppConstants.imageDir
                            + FillShopperInfoActivity.timestamp() + ".png";
                    Log.i("AddWish", "picturePath: " + activity.cameraImagePath);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(activity.cameraImagePath)));
                } else {
                    String[] storagePath = StorageHelper
                            .getStoragePaths(activity.context);
                    activity.cameraImagePath = storagePath[1]
                            + "/microshop/image/"
                            + FillShopperInfoActivity.timestamp() + ".png";
                    Log.i("AddWish", "picturePath: " + activity.cameraImagePath);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(activity.cameraImagePath)));
                }
                // The activity receives the capture result under request code 1.
                activity.startActivityForResult(cameraIntent, 1);
                break;
        }
    }
}
