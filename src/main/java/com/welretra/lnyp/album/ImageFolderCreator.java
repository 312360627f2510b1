/*
 * Rebuilds an AlbumItem from a Parcel by reading the folder name and then the path list, with
 * AlbumItem's class loader, so whatever writes the parcel must put them in that same order.
 */
package com.welretra.lnyp.album;

import android.os.Parcel;
import android.os.Parcelable;

class ImageFolderCreator implements Parcelable.Creator
{

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return parse(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }

    public AlbumItem[] createArray(int size)
    {
        return null;
    }

    public AlbumItem parse(Parcel parcel)
    {
        AlbumItem group = new AlbumItem();
        group.folderName = parcel.readString();
        group.paths = parcel.readArrayList(AlbumItem.class.getClassLoader());
        return group;
    }
}
