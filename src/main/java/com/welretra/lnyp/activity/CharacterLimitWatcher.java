/*
 * Caps the consignee address field at 200 characters. After each edit it warns with a toast when
 * the text is at or over the cap, trims an edit that goes over, and turns long-click off while the
 * cap is reached.
 */
package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.welretra.lnyp.R;

//监听字数变化
class CharacterLimitWatcher implements TextWatcher {
/**
 * Created on the first warning and reused after that, so repeated warnings show the same toast
 * object instead of new ones.
 */
Toast toast;
final VisitAddAddressActivity activity;
CharacterLimitWatcher(VisitAddAddressActivity activity){
    this.activity=activity;
    toast=null;
}
@Override
public void afterTextChanged(Editable s) {
    int selectionStart = activity.consigneeAddressEdit.getSelectionStart();
    int selectionEnd = activity.consigneeAddressEdit.getSelectionEnd();
    if (s.length() > 200) {
        activity.consigneeAddressEdit.setLongClickable(false);
        if (toast == null) {
            toast = Toast.makeText(activity.context, activity.getResources().getText(R.string.AddWishActivity_character_count_overflow).toString(), Toast.LENGTH_SHORT);
        }
        toast.show();
        // Deletes from one character before the cursor up to the selection end. For example,
        // typing a 201st character leaves the cursor at 201, so the range 200 to 201 is removed,
        // which is the character just typed.
        s.delete(selectionStart - 1, selectionEnd);

        activity.consigneeAddressEdit.setTextKeepState(s);

    } else if (s.length() == 200) {
        activity.consigneeAddressEdit.setLongClickable(false);
        if (toast == null) {
            toast = Toast.makeText(activity.context, activity.getResources().getText(R.string.AddWishActivity_character_count_overflow).toString(), Toast.LENGTH_SHORT);
        }
        toast.show();
    } else {
        // Below the cap, long-click is turned back on.
        activity.consigneeAddressEdit.setLongClickable(true);
    }
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count,
                              int after) {

}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {

}
}
