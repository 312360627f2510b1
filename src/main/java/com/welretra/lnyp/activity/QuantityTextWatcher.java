package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.welretra.lnyp.R;

/**
 * Keeps the minus button of the visitor cart row in line with its quantity text: gray at 1.
 */
class QuantityTextWatcher implements TextWatcher {
	private final CartItemViewHolder2 holder;

	/**
	 * The holder is captured once, so the watcher must be created while that row is being bound;
	 * later rebinds do not change it.
	 */
	QuantityTextWatcher(CartGoodsAdapter adapter) {
		// The adapter's current holder is the row being bound when the watcher is attached.
		this.holder = adapter.currentHolder;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The comparison is on exact text, so "01" or " 1" keeps the active minus drawable.
		holder.minusButton.setBackgroundResource("1".equals(s.toString())
				? R.drawable.bt_minus_num_gray : R.drawable.bt_minus_num);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
