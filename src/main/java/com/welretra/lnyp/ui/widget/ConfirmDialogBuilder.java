/*
 * Assembles a confirm dialog. builder(), or its aliases setDefaults and init, inflates
 * view_confirm_dialog, keeps its title, message and two buttons, and wraps it in a Dialog. The
 * setters fill those views and return this for chaining. Every setter and show use fields that
 * only builder() creates, so builder() must come first.
 */
package com.welretra.lnyp.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welretra.lnyp.R;

/**
 * Confirm dialog built in steps: builder() first, then title, message and the two buttons, then
 * show(). A part that is never set stays hidden; a button click runs its listener and closes the
 * dialog.
 */
public class ConfirmDialogBuilder {
	private Context context;
	/**
	 * The dialog is package-visible so that ConfirmButtonListener can dismiss it after a click.
	 */
	Dialog dialog;
	private TextView titleView;
	private TextView msgView;
	private Button negativeButton;
	private Button positiveButton;

	public ConfirmDialogBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Calling this again makes a new view and dialog, so text, listeners and cancelable set
	 * earlier are lost.
	 */
	public ConfirmDialogBuilder builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_confirm_dialog, null);
		titleView = (TextView) view.findViewById(R.id.tv_confirm_title);
		msgView = (TextView) view.findViewById(R.id.tv_confirm_msg);
		negativeButton = (Button) view.findViewById(R.id.btn_confirm_negative);
		positiveButton = (Button) view.findViewById(R.id.btn_confirm_positive);
		dialog = new Dialog(context, R.style.WeidianAlertDialogTheme);
		dialog.setContentView(view);
		return this;
	}

	/**
	 * Same as builder().
	 */
	public ConfirmDialogBuilder setDefaults() {
		return builder();
	}

	/**
	 * Same as builder().
	 */
	public ConfirmDialogBuilder init() {
		return builder();
	}

	public ConfirmDialogBuilder setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public ConfirmDialogBuilder setMsg(String msg) {
		msgView.setText(msg);
		msgView.setVisibility(View.VISIBLE);
		return this;
	}

	public ConfirmDialogBuilder setMessage(String msg) {
		return setMsg(msg);
	}

	public ConfirmDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
		return setButton(negativeButton, text, listener);
	}

	public ConfirmDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
		return setButton(positiveButton, text, listener);
	}

	private ConfirmDialogBuilder setButton(Button button, String text, View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		// Each button gets its own wrapper. A null listener still closes the dialog.
		button.setOnClickListener(new ConfirmButtonListener(this, listener));
		return this;
	}

	/**
	 * This acts on the current dialog, so it must follow builder().
	 */
	public ConfirmDialogBuilder setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
