/*
 * Parcelable state of a pager that stores the view's own saved state and then one int for the
 * orientation.
 */
package com.welretra.lnyp.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;

/**
 * Saved state of a DirectionalViewPager: the pager's own state plus its orientation.
 */
public class SavedState extends AbsSavedState {
	int orientation;

	public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new ParcelCreator());

	SavedState(Parcelable superState) {
		super(superState);
	}

	SavedState(Parcel in, ClassLoader loader) {
		super(in, loader);
		// The orientation is read after the parent's state, the order writeToParcel writes them
		// in; changing one side alone would misread the parcel.
		orientation = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(orientation);
	}
}
