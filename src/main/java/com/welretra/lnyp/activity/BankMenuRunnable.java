/*
 * Builds and shows a bottom popup for choosing a bank. It fills a ScrollerNumberPicker from the
 * banks string array, wires OK to BankMenuConfirmListener, and dims the window. It also registers
 * BankMenuDismissListener to undo the dimming. The popup is kept in activity.popupWindow, which
 * the confirm listener dismisses and sets back to null.
 */
package com.welretra.lnyp.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.welretra.lnyp.R;
import com.welretra.lnyp.ui.widget.ScrollerNumberPicker;

import java.util.ArrayList;

class BankMenuRunnable implements Runnable {
    BankMenuRunnable(AddBankNumActivity addbanknumactivity) {
        activity = addbanknumactivity;
    }

    @Override
    public void run() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_menu_bank, null);
        android.widget.Button button = (Button)view.findViewById(R.id.public_btn_ok);
        ScrollerNumberPicker scrollernumberpicker = (ScrollerNumberPicker)view.findViewById(R.id.public_nmberpicker);
        // The bank names come from context2's resources rather than the activity's own.
        String as[] = activity.context2.getResources().getStringArray(R.array.banks);
        ArrayList<String> arraylist = new ArrayList<String>();
        for (int i = 0; i < as.length; i++) {
            arraylist.add(as[i]);
        }
        scrollernumberpicker.setData(arraylist);
        button.setOnClickListener(new BankMenuConfirmListener(this, scrollernumberpicker));
        activity.popupWindow = new PopupWindow();
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.setOutsideTouchable(false);
        activity.popupWindow.setContentView(view);
        WindowManager windowmanager = (WindowManager)activity.getSystemService("window");
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants, so the popup spans the
        // screen width and is as tall as its content.
        activity.popupWindow.setWidth(-1);
        activity.popupWindow.setHeight(-2);
        activity.popupWindow.setBackgroundDrawable(new ColorDrawable());
        activity.popupWindow.setAnimationStyle(R.style.animationdialog);
        WindowManager.LayoutParams layoutparams = activity.getWindow().getAttributes();
        // Half opacity stays until the popup closes, and only the dismiss listener set just below
        // resets it to 1.0.
        layoutparams.alpha = 0.5F;
        activity.getWindow().setAttributes(layoutparams);
        activity.popupWindow.setOnDismissListener(new BankMenuDismissListener(this));
        // Anchored at the decor view with Gravity.BOTTOM and zero offsets, the popup sits on the
        // bottom edge of the screen.
        activity.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    final AddBankNumActivity activity;
}
