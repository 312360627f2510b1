/*
 * Keeps detailAddressEdit in AddAddressActivity at no more than 200 characters. Above 200 it
 * deletes the character before the cursor, at exactly 200 it warns, and below 200 it allows
 * long-press again. One toast is created on first need and reused afterwards.
 */
package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.welretra.lnyp.R;

class WishTextWatcher implements TextWatcher {
    WishTextWatcher(AddAddressActivity addaddressactivity) {
        activity = addaddressactivity;
        toast = null;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The selection is read before any deletion; with a collapsed cursor, i - 1 to j covers
        // the character just typed.
        int i = activity.detailAddressEdit.getSelectionStart();
        int j = activity.detailAddressEdit.getSelectionEnd();
        boolean flag;
        if (editable.length() > 200)
            flag = true;
        else
            flag = false;
        if (flag) {
            activity.detailAddressEdit.setLongClickable(false);
            if (toast == null) {
                android.content.Context ctx = activity.context;
                String s = activity.getResources().getText(R.string.AddWishActivity_character_count_overflow).toString();
                toast = Toast.makeText(ctx, s, Toast.LENGTH_SHORT);
            }
            toast.show();
            // For example, a 201st character typed with the cursor at 201 deletes range 200 to
            // 201, bringing the length back to 200. The delete fires this watcher again at 200,
            // which shows the warning once more.
            editable.delete(i - 1, j);
            activity.detailAddressEdit.setTextKeepState(editable);
            return;
        }
        // At exactly the limit the text is kept and long-press stays off; any shorter length turns
        // long-press back on.
        if (editable.length() == 200) {
            activity.detailAddressEdit.setLongClickable(false);
            if (toast == null) {
                android.content.Context ctx2 = activity.context;
                String s1 = activity.getResources().getText(R.string.AddWishActivity_character_count_overflow).toString();
                toast = Toast.makeText(ctx2, s1, Toast.LENGTH_SHORT);
            }
            toast.show();
            return;
        } else {
            activity.detailAddressEdit.setLongClickable(true);
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    final AddAddressActivity activity;
    Toast toast;
}
