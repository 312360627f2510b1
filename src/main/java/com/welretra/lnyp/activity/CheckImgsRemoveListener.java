/*
 * Click handler for one chosen thumbnail that takes it out of the selection. It unchecks the
 * matching grid checkbox, drops the clicked view from the strip and removes its path.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.CheckBox;

import com.welretra.lnyp.R;

class CheckImgsRemoveListener implements View.OnClickListener
{
	final CheckImgsActivity activity;
	CheckBox checkBox;
	String imagePath;

	public CheckImgsRemoveListener(CheckImgsActivity activity,String imagePath, CheckBox checkBox)
	{
		this.activity = activity;
		this.imagePath = imagePath;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v)
	{
		checkBox.setChecked(false);
		activity.selectedLayout.removeView(v);
		// The count comes from the strip's children, so it already reflects the removal above.
		activity.finishView.setText(activity.getString(R.string.common_finish) + "(" + activity.selectedLayout.getChildCount() + "/" + activity.remaining + ")");
		activity.selectedPaths.remove(imagePath);
	}
}
