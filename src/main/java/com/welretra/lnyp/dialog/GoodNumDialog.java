/*
 * Collects a purchase quantity between 1 and maxStock. The constructor wires the four buttons,
 * shows the starting quantity with the cursor at the end, and posts SoftInputShower to open the
 * keyboard. It then attaches NumTextWatcher, which parses every edit into quantity and updates the
 * button states. The minus and plus buttons only rewrite the text, and the watcher carries the new
 * value into quantity. The confirm button sends quantity to the caller's Handler as message 215
 * and dismisses the dialog. The fields are package-visible because the watcher and SoftInputShower
 * read them.
 */
package com.welretra.lnyp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.welretra.lnyp.R;

/**
 * 商品数量输入框
 *
 */
public class GoodNumDialog extends Dialog implements View.OnClickListener {

	private View view;

	private Context context;

	private Button positiveButton;
	private Button negativeButton;

	EditText numberInput;

	ImageButton minusButton;
	ImageButton addButton;

	/**
	 * Holds the last successfully parsed input value; this is what the confirm button sends.
	 */
	int quantity = 1;

	private Handler handler = null;

	/**
	 * Kept as a string and parsed on every add click and every text change.
	 */
	protected String maxStock;

	public GoodNumDialog(Context context, Handler handler, String maxStock,
			int quantity) {
		super(context, R.style.Dialog_common);

		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.dialog_good_num, null);

		setContentView(view);

		this.context = context;
		this.handler = handler;

		this.quantity = quantity;

		this.maxStock = maxStock; // 库存上限

		negativeButton = (Button) view.findViewById(R.id.btn_negative);
		negativeButton.setOnClickListener(this);

		positiveButton = (Button) view.findViewById(R.id.btn_positive);
		positiveButton.setOnClickListener(this);

		addButton = (ImageButton) view.findViewById(R.id.ib_add);
		addButton.setOnClickListener(this);

		minusButton = (ImageButton) view.findViewById(R.id.ib_minus);
		minusButton.setOnClickListener(this);

		// The constructor sets the minus button state itself because the watcher is attached
		// later, so the initial setText does not trigger it.
		if (quantity < 2) {
			minusButton.setBackgroundResource(R.drawable.bt_minus_num_gray);
			minusButton.setEnabled(false);
		} else {
			minusButton.setBackgroundResource(R.drawable.bt_minus_num);
			minusButton.setEnabled(true);
		}

		numberInput = (EditText) view.findViewById(R.id.et_num);

		// 设置输入框获得焦点
		numberInput.setFocusable(true);

		numberInput.setText(this.quantity + "");
		CharSequence text = numberInput.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length()); // 设置光标的位置位于结尾
		}

		// Posting defers the keyboard request until the input view has been laid out.
		numberInput.post(new SoftInputShower(this, context));

		// 添加监听事件
		numberInput.addTextChangedListener(new NumTextWatcher(this));
	}

	@Override
	public void onClick(View v) {

		// Cancel is handled before parsing, so it still works when the text is empty or invalid.
		if (v.getId() == R.id.btn_negative) {
			this.dismiss();
			return;
		}

		try {
			// Non-numeric or empty input throws here; the catch block tells the user the
			// quantity is not valid.
			int quantity = Integer.parseInt(numberInput.getText().toString());
			switch (v.getId()) {
			case R.id.ib_minus:
				// A text of exactly "1" blocks the decrement. Below 2 the watcher also disables
				// the button.
				if (!numberInput.getText().toString().equals("1")) { // 若目前文本框数字为1，则无法再减
					--quantity;
					// setText fires NumTextWatcher, which updates the quantity field. The local
					// variable here shadows that field.
					numberInput.setText(quantity + "");
					CharSequence text = numberInput.getText();
					if (text instanceof Spannable) {
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length()); // 设置光标的位置位于结尾
					}
				}
				break;

			case R.id.ib_add:
				// For example, with a value of 5 and maxStock "5", 6 > 5, so the stock toast is
				// shown instead.
				if (quantity + 1 <= Integer.parseInt(maxStock)) {
					++quantity;
					numberInput.setText(quantity + "");
					CharSequence text = numberInput.getText();
					if (text instanceof Spannable) {
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length()); // 设置光标的位置位于结尾
					}
				} else {
					Toast.makeText(
							context,
							context.getString(R.string.ChooseInfoDialog_bigger_than_stock),
							Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.btn_negative:
				this.dismiss();
				break;

			case R.id.btn_positive:
				// Checks the field set by the watcher, so a typed "0" leads to the toast.
				if (this.quantity > 0) {
					// 将数量发送另一界面
					sendQuantity();
					this.dismiss();
				} else {
					Toast.makeText(
							context,
							context.getString(R.string.ChooseInfoDialog_smaller_than_one),
							Toast.LENGTH_SHORT).show();
				}

				break;
			}

		} catch (Exception e) {
			// Empty or non-numeric text, or a non-numeric maxStock, ends here.
			Toast.makeText(
					context,
					context.getString(R.string.ChooseInfoDialog_smaller_than_one),
					Toast.LENGTH_SHORT).show();
		}

	}

	// 将数量发送另一界面
	private void sendQuantity() {
		Message msg = new Message();
		msg.what = 215;
		// obj carries the quantity boxed as an Integer.
		msg.obj = this.quantity;
		handler.sendMessage(msg);
	}

}
