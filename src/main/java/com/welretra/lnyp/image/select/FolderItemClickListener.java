/*
 * Handles a tap in the folder popup by reloading the grid's images for all photos or for one
 * folder, then updating the label, camera cell, selection, popup and scroll position.
 */
package com.welretra.lnyp.image.select;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final ImageSelectFragment fragment;

    FolderItemClickListener(ImageSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Row 0 means all photos: loader 0 with no arguments, and the only case that shows the
        // camera cell.
        if (position == 0) {
            fragment.getActivity().getSupportLoaderManager().restartLoader(0, null, fragment.loaderCallbacks);
            fragment.categoryText.setText("所有照片");
            fragment.imageAdapter.setShowCamera(true);
        } else {
            FolderItem folder = (FolderItem) parent.getAdapter().getItem(position);
            // A null folder leaves the loader and label as they were, though the camera cell is
            // still hidden below.
            if (null != folder) {
                Bundle bundle = new Bundle();
                bundle.putString("path", folder.path);
                fragment.getActivity().getSupportLoaderManager().restartLoader(1, bundle, fragment.loaderCallbacks);
                fragment.categoryText.setText(folder.name);
            }
            fragment.imageAdapter.setShowCamera(false);
        }
        fragment.folderAdapter.setSelectIndex(position);
        fragment.folderPopup.dismiss();
        fragment.gridView.smoothScrollToPosition(0);
    }
}
