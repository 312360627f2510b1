/*
 * Limits the FaceRelativeLayout's edit text to maxLength characters. After any change that
 * overflows, it shows one shared toast and deletes the extra characters just before the cursor.
 */
package com.welretra.lnyp.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.welretra.lnyp.R;

class MaxLengthTextWatcher implements TextWatcher {
	final FaceRelativeLayout layout;

	MaxLengthTextWatcher(final FaceRelativeLayout _layout) {
		this.layout = _layout;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int selectionStart = layout.editText.getSelectionStart();//文本的输入光标开始的位置
		if (s.length() > layout.maxLength) {// 如果输入字符数大于最大字符数
			if (s.length() > layout.maxLength) {
				// The toast is created once and shown again on later overflows.
				if (layout.toast == null) {
					layout.toast = Toast.makeText(layout.context,
							layout.getResources().getText(R.string.AddWishActivity_character_count_overflow).toString(), Toast.LENGTH_SHORT);
				}
				// For example, with maxLength 10, 12 characters and the cursor at 12, it deletes
				// the range 10 to 12, which are the two characters just before the cursor.
				layout.toast.show();
				// 删除指定区间内的字符
				s.delete(selectionStart - s.length() + layout.maxLength, selectionStart);
				// 重新设置内容
				layout.editText.setTextKeepState(s);
			}
		}
	}
}
