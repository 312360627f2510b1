/*
 * Forwards an area picker choice to the activity's show2 as a three-element array of province,
 * city and district names, in that order. The array length stays three even when the picker
 * supplies fewer levels.
 */
package com.welretra.lnyp.activity;

import android.widget.TextView;

import com.welretra.lnyp.model.Region;
import com.welretra.lnyp.ui.widget.TextUpdater;

class EditshopPickerListener implements TextUpdater {
   final EditshopActivity activity;

   EditshopPickerListener(EditshopActivity activity) {
      this.activity = activity;
   }

   @Override
   public void update(TextView view, Region province, Region city, Region district, String text) {
      // missing levels are shown as empty text
      CharSequence[] names = new CharSequence[]{province != null?province.name:"", city != null?city.name:"", district != null?district.name:""};
      this.activity.show2(names);
   }
}
