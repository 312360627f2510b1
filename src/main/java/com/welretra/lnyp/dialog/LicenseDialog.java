/*
 * Shows a one-button message dialog built from the dialog_license layout. The caller sets the text
 * with setContentText and the button's action with setPositiveListener. The dialog attaches no
 * click handling of its own, so without a listener the button does not close it.
 */
package com.welretra.lnyp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welretra.lnyp.R;

/**
 * 提示用的对话框
 */
public class LicenseDialog extends Dialog {

	private Context context;

	private View view;

	private TextView contentText;
	private Button positiveButton;

	public LicenseDialog(Context context) {
		super(context, R.style.Dialog_common);

		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.dialog_license, null);

		setContentView(view);

		this.context = context;

		contentText = (TextView) view.findViewById(R.id.tv_tip_dialog_content);
		positiveButton = (Button) view
				.findViewById(R.id.btn_tip_dialog_positive);

		init();
	}

	private void init() {

	}

	public void setContentText(String string) {
		contentText.setText(string);
	}

	/**
	 * "确定"按钮点击监听
	 * @param listener
	 */
	public void setPositiveListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}

}
