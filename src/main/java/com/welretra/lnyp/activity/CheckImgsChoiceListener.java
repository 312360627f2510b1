/*
 * Toggles a grid image in or out of the selection and keeps the checkbox, the strip of chosen
 * thumbnails, the selected-path list and the finish label in step.
 */
package com.welretra.lnyp.activity;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.album.ItemClickListener;

import java.io.FileNotFoundException;

class CheckImgsChoiceListener implements ItemClickListener
{
	final CheckImgsActivity activity;

	CheckImgsChoiceListener(CheckImgsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, final int position, CheckBox cb)
	{
		final String path = activity.imageData.paths.get(position);

		if (cb.isChecked()) {
			cb.setChecked(false);
			// The thumbnail to remove is looked up by grid position, as it was stored when added.
			activity.selectedLayout.removeView(activity.imageViews.get(position));
			activity.selectedPaths.remove(path);
			// The label shows the chosen count over the limit, for example "(2/5)".
			activity.finishView.setText(activity.getString(R.string.common_finish) + "(" + activity.selectedLayout.getChildCount() + "/" + activity.remaining + ")");
		} else {
			try {
				// Once as many paths are selected as remaining allows, further picks are ignored.
				if (activity.selectedPaths.size() != activity.remaining) {
					cb.setChecked(true);
					Log.i("img", "img choise position->" + position);
					ImageView imageView = activity.createSelectedImage(path, position, cb);
					// A thumbnail is recorded and counted only when one was created.
					if (imageView != null) {
						activity.imageViews.put(position, imageView);
						activity.selectedPaths.add(path);
						activity.selectedLayout.addView(imageView);
						activity.finishView.setText(activity.getString(R.string.common_finish) + "(" + activity.selectedLayout.getChildCount() + "/" + activity.remaining + ")");
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
