/*
 * Creator callbacks for SavedState used with ParcelableCompat. createFromParcel builds a
 * SavedState from the parcel and class loader, and newArray allocates an empty array of the
 * requested size.
 */
package com.welretra.lnyp.ui.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class ParcelCreator implements ParcelableCompatCreatorCallbacks<SavedState>{
	
 ParcelCreator(){}
	
	@Override
	public SavedState createFromParcel(Parcel in,
				ClassLoader loader) {
			return newItem(in, loader);
		}
	@Override
	public SavedState[] newArray(int size) {
			return newArray2(size);
		}
	 public SavedState newItem(Parcel in, ClassLoader loader) {
		 return new SavedState(in, loader);
     }
     public SavedState[] newArray2(int size) {
         return new SavedState[size];
     }
}
