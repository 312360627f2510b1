/*
 * Limits the order remark field to 400 characters. At exactly 400 it warns and turns off
 * long-click. Above 400 it also deletes back from the cursor and restores the text. Below the
 * limit long-click is allowed again. Separately, every change copies the field's text into the
 * order's leaveMessage.
 */
package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.welretra.lnyp.R;

class WishTextWatcher2 implements TextWatcher
{
    final OrderItemAdapter owner;
    /**
     * Created the first time it is needed and reused afterwards, so repeated warnings share a
     * single Toast object.
     */
    Toast overflowToast;

    WishTextWatcher2(OrderItemAdapter adapter)
    {
        owner = adapter;
        overflowToast = null;
    }

    @Override
    public void afterTextChanged(Editable edt)
    {
        // The selection is read after the change, so after typing, the cursor sits just past the
        // inserted text.
        int selStart = owner.activity.remarkHolder.remarkEdit.getSelectionStart();
        int selEnd = owner.activity.remarkHolder.remarkEdit.getSelectionEnd();

        if (edt.length() > 400)
        {
            owner.activity.remarkHolder.remarkEdit.setLongClickable(false);
            if (overflowToast == null)
            {
                overflowToast = Toast.makeText(owner.activity.context, owner.activity.getResources().getText(R.string.AddWishActivity_character_count_overflow).toString(), Toast.LENGTH_SHORT);
            }
            overflowToast.show();
            // Removes the characters from one before the cursor up to selection end. For example,
            // typing at the end of 400 characters gives length 401 and selStart = selEnd = 401, so
            // the range [400, 401) is deleted and the length returns to 400.
            edt.delete(selStart - 1, selEnd);
            // Puts the trimmed text back while keeping the field's cursor and scroll state.
            owner.activity.remarkHolder.remarkEdit.setTextKeepState(edt);
        }
        else if (edt.length() == 400)
        {
            owner.activity.remarkHolder.remarkEdit.setLongClickable(false);
            if (overflowToast == null)
            {
                overflowToast = Toast.makeText(owner.activity.context, owner.activity.getResources().getText(R.string.AddWishActivity_character_count_overflow).toString(), Toast.LENGTH_SHORT);
            }
            overflowToast.show();
        }
        else
        {
            owner.activity.remarkHolder.remarkEdit.setLongClickable(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Runs on every change and copies the full current text, so leaveMessage follows the field
        // as the user types.
        owner.activity.orderData.leaveMessage = owner.activity.remarkHolder.remarkEdit.getText().toString();

    }

}
