/*
 * The fragment starts loader 0 when its activity is created, and the activity restarts it after
 * read permission is granted. Each finished load rebuilds the grid's image list. Only the first
 * finished loader-0 run builds the folder list, and the fragment's shared folderLoaded flag guards
 * this. Loader 1 needs args that carry the folder path.
 */
package com.welretra.lnyp.image.select;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取系统图库：loader 0 读全部图片，loader 1 读参数 "path" 所指文件夹中的图片；第一次读全部时按所在文件夹分组。
 */
class ImageCursorCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Column order matters, because onLoadFinished reads the path by index 0.
     */
    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
    final ImageSelectFragment fragment;

    ImageCursorCallbacks(ImageSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Both loaders sort newest first.
        String order = MediaStore.Images.Media.DATE_ADDED + " DESC";
        if (id == 0) {
            return new CursorLoader(fragment.getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, null, null, order);
        }
        // Matches by path prefix: for example, path "/sdcard/DCIM" becomes "/sdcard/DCIM/%", and
        // this also matches images in its subfolders.
        return new CursorLoader(fragment.getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, MediaStore.Images.Media.DATA + " like ?", new String[]{args.getString("path") + "/%"}, order);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Returns early if the fragment's view has not been built yet, since the adapters are
        // created in onCreateView.
        if (data == null || fragment.imageAdapter == null) {
            return;
        }
        List<ImageItem> images = new ArrayList<ImageItem>();
        List<FolderItem> folders = new ArrayList<FolderItem>();
        if (data.moveToFirst()) {
            do {
                String path = data.getString(0);
                // Skips rows whose file is no longer on disk, so stale media entries do not reach
                // the grid.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                ImageItem image = new ImageItem(path);
                images.add(image);
                if (!fragment.folderLoaded) {
                    File dir = new File(path).getParentFile();
                    FolderItem folder = null;
                    // For each image this scans all folders found so far.
                    for (FolderItem f : folders) {
                        if (f.path.equals(dir.getAbsolutePath())) {
                            folder = f;
                        }
                    }
                    if (folder == null) {
                        // The first image met in a folder becomes its cover, and with newest-first
                        // order that is the folder's newest image.
                        folder = new FolderItem(dir.getName(), dir.getAbsolutePath(), image);
                        folders.add(folder);
                    }
                    folder.images.add(image);
                }
            } while (data.moveToNext());
        }
        fragment.imageAdapter.setData(images);
        // Folders are kept only from loader 0, so a filtered loader-1 result does not replace the
        // full folder list.
        if (!fragment.folderLoaded && loader.getId() == 0) {
            fragment.folderAdapter.setData(folders);
            fragment.folderLoaded = true;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
