package com.welretra.lnyp.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * Writes the picked date into the birthday field as yyyy/MM/dd, the form the picker reads back.
 */
class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {
   final FillShopperInfoActivity activity;

   BirthDateSetListener(FillShopperInfoActivity activity) {
      this.activity = activity;
   }

   /**
    * Locale.US keeps the digits ASCII whatever the device language; picking 5 March 1990 (month 2)
    * gives 1990/03/05.
    */
   @Override
   public void onDateSet(DatePicker view, int year, int month, int day) {
      // The picker's month is 0-based.
      this.activity.birthInput.setText(String.format(Locale.US, "%04d/%02d/%02d", year, month + 1, day));
   }
}
