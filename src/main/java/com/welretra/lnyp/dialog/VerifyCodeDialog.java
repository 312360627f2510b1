/*
 * Verification code dialog. It shows a code image from VerifyCodeManager and compares the typed
 * text with the code, ignoring case. On a match it posts message 220 to the caller's handler and
 * closes. A wrong entry or a tap on the image draws a new code, and currentCode is reread every
 * time the bitmap changes.
 */
package com.welretra.lnyp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.util.VerifyCodeManager;

/**  
 * 验证码对话框   
 */

public class VerifyCodeDialog extends Dialog implements View.OnClickListener {

	private View contentView;
	private Context context;
	private Handler resultHandler;
	private Toast toast;
	private Button negativeButton, positiveButton;
	private ImageView codeImage;
	private EditText codeInput;

	/**
	 * Text of the code currently drawn. Every place reads getCode right after createBitmap, and
	 * the check relies on that pairing.
	 */
	private String currentCode = null;

	public VerifyCodeDialog(Context context, Handler handler) {
		super(context, R.style.WeidianAlertDialogTheme);
		contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_verify_code, null);
		this.setContentView(contentView);
		this.context = context;
		this.resultHandler = handler;
		// A single toast is reused and only its text is swapped, so repeated errors update one
		// toast instead of queueing several.
		this.toast = Toast.makeText(this.context, "", Toast.LENGTH_SHORT);
		initViews();
	}

	private void initViews() {
		TextView titleText = (TextView) contentView.findViewById(R.id.tv_please_input);				// 标题
		negativeButton = (Button) contentView.findViewById(R.id.btn_negative);
		negativeButton.setOnClickListener(this);
		positiveButton = (Button) contentView.findViewById(R.id.btn_positive);
		positiveButton.setOnClickListener(this);

		codeImage = (ImageView) contentView.findViewById(R.id.iv_verifycode);
		codeImage.setOnClickListener(this);
		codeImage.setImageBitmap(VerifyCodeManager.getInstance().createBitmap());
		currentCode = VerifyCodeManager.getInstance().getCode();

		codeInput = (EditText) contentView.findViewById(R.id.et_verifycode); // 输入框
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_negative:
			this.dismiss();
			break;
		case R.id.btn_positive:
			// The comparison is case-insensitive: an input of "ab3k" matches a code "AB3K".
			if (this.codeInput.getText().toString().equalsIgnoreCase(this.currentCode)) {
				notifySuccess();
				this.dismiss();
			} else {
				// On a miss the input is cleared and a fresh code is drawn, so each code gets one
				// attempt.
				this.codeInput.setText("");
				this.toast.setText(this.context.getString(R.string.VerifyCodeDialog_code_err));
				this.toast.show();
				this.codeImage.setImageBitmap(VerifyCodeManager.getInstance().createBitmap());
				this.currentCode = VerifyCodeManager.getInstance().getCode();
			}
			break;
		case R.id.iv_verifycode:
			this.codeImage.setImageBitmap(VerifyCodeManager.getInstance().createBitmap());
			this.currentCode = VerifyCodeManager.getInstance().getCode();
			break;
		default:
			break;
		}
	}

	/**
	 * Only success is reported. Closing through the negative button posts nothing, so the caller
	 * gets no message for it.
	 */
	private void notifySuccess() {
		Message msg = new Message();
		msg.what = 220;
		msg.obj = null;
		resultHandler.sendMessage(msg);
	}
}
