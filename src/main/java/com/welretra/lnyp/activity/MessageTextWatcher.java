/*
 * Keeps commitMessage.message equal to the message input after every change and holds the text to
 * 400 characters. At exactly 400 it shows a toast and turns off long-click on the input. Above 400
 * it also deletes from one before the selection start to the selection end and sets the text back
 * with setTextKeepState. For example, one character typed at the end of 400 gives selection
 * 401..401, and delete(400, 401) removes that character. Below 400 long-click is turned back on.
 */
package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.welretra.lnyp.R;

class MessageTextWatcher implements TextWatcher {
    final ConfirmOrderAdapter adapter;
    //记录吐丝
    Toast toast;

    MessageTextWatcher(ConfirmOrderAdapter adapter) {
        this.adapter = adapter;
        // The toast is created on first need, and that one instance is shown again on later
        // overflows.
        toast = null;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        //nothing to do
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        adapter.activity.commitMessage.message = adapter.activity.messageHolder.input
                .getText().toString();
    }

    @Override
    public void afterTextChanged(final Editable s) {
        int selectionStart = adapter.activity.messageHolder.input.getSelectionStart();
        int selectionEnd = adapter.activity.messageHolder.input.getSelectionEnd();
        if (s.length() > 400) {
            adapter.activity.messageHolder.input.setLongClickable(false);
            if (toast == null) {
                toast = Toast.makeText(adapter.activity.context, adapter.activity.getResources().getText(R.string.AddWishActivity_character_count_overflow).toString(), Toast.LENGTH_SHORT);
            }
            toast.show();
            //下面代码表示删除掉多余部分
            s.delete(selectionStart - 1, selectionEnd);
            adapter.activity.messageHolder.input.setTextKeepState(s);
        } else if (s.length() == 400) {
            adapter.activity.messageHolder.input.setLongClickable(false);
            if (toast == null) {
                toast = Toast.makeText(adapter.activity.context, adapter.activity.getResources().getText(R.string.AddWishActivity_character_count_overflow).toString(), Toast.LENGTH_SHORT);
            }
            toast.show();
        } else {
            adapter.activity.messageHolder.input.setLongClickable(true);
        }
    }
}
