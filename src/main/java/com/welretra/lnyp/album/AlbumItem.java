package com.welretra.lnyp.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One image folder: its name and the paths of the images in it.
 */
public class AlbumItem implements Parcelable
{
	/**
	 * Parcelable needs a public static CREATOR; it must read in the order writeToParcel writes:
	 * the name first, then the paths.
	 */
	public static final Parcelable.Creator CREATOR = new ImageFolderCreator();

	public String folderName;
	public List<String> paths = new ArrayList<String>();

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(folderName);
		dest.writeList(paths);
	}
}
