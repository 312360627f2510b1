/*
 * Configurable prompt dialog built from the dialog_common layout. Callers set the message and its
 * visibility and alignment, the header visibility, whether the cancel button appears, the optional
 * reminder checkbox and the button listeners. They can later read the checkbox through
 * isRemindChecked. The dialog attaches no click handling of its own, so the buttons act only
 * through listeners the caller supplies.
 */
package com.welretra.lnyp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;

/**
 * 提示用的对话框
 */
public class TipDialog extends Dialog {

	private Context context;

	private View view;

	private LinearLayout headContainer;
	private ImageView headImage;
	private TextView contentText1;
	private TextView contentText2;
	private TextView contentText;
	private Button negativeButton;
	private Button positiveButton;
	private CheckBox remindCheck;

	public TipDialog(Context context) {
		super(context, R.style.Dialog_common);

		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.dialog_common, null);

		setContentView(view);

		this.context = context;

		contentText1 = (TextView) view.findViewById(R.id.tv_tipdialog_content1);
		contentText2 = (TextView) view.findViewById(R.id.tv_tipdialog_content2);
		contentText = (TextView) view.findViewById(R.id.tv_tip_dialog_content);
		negativeButton = (Button) view
				.findViewById(R.id.btn_tip_dialog_negative);
		positiveButton = (Button) view
				.findViewById(R.id.btn_tip_dialog_positive);

		headImage = (ImageView) view.findViewById(R.id.iv_tip_head);
		remindCheck = (CheckBox) view.findViewById(R.id.cb_checkbox_remind);
		headContainer = (LinearLayout) view.findViewById(R.id.ll_contain_head);

		init();
	}

	private void init() {

	}

	/**
	 * 是否显示文字
	 * 
	 * @param visible
	 */
	public void setContentVisibility(int visible) {
		// Expects a View visibility constant such as View.VISIBLE or View.GONE.
		contentText.setVisibility(visible);
	}

	/**
	 * 内容文字的对齐方式
	 * 
	 * @param gravity
	 */
	public void setContentGravity(int gravity) {
		// Takes Gravity flags, which position the text inside the content view.
		contentText.setGravity(gravity);
	}

	public void setContentText(String string) {
		contentText.setText(string);
	}

	public void setHeadVisibility(int visible) {
		// Shows or hides the whole header container, including its image.
		headContainer.setVisibility(visible);
	}

	/**
	 * 设置确定/取消按钮的显示
	 * 
	 * @param negativeButtonVisibity
	 *            :1时，只显示“确定”按钮，为2时，显示确定、取消两个按钮
	 */
	public void setNegativeVisibility(int negativeButtonVisibity) {

		// Any value other than 1 or 2 leaves the cancel button's visibility unchanged.
		switch (negativeButtonVisibity) {
		case 1:
			negativeButton.setVisibility(View.GONE);
			break;
		case 2:
			negativeButton.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * 记住以后不再提醒 设为true后，对应的值可以通过isRemindChecked()获得。
	 * 
	 * @param isVisible
	 */
	public void setRemindVisible(boolean isVisible) {
		if (isVisible) {
			remindCheck.setVisibility(View.VISIBLE);
		} else {
			remindCheck.setVisibility(View.GONE);
		}

	}

	/**
	 * “取消”按钮点击监听
	 * 
	 * @param listener
	 */
	public void setNegativeListener(View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}

	/**
	 * "确定"按钮点击监听
	 * 
	 * @param listener
	 */
	public void setPositiveListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}

	/**
	 * “记住以后不再提醒”选框的选定值
	 * 
	 * @return
	 */
	public boolean isRemindChecked() {
		// Returns the box's checked state even while setRemindVisible(false) has it hidden.
		return remindCheck.isChecked();
	}

	/**
	 * 
	 * @param resid
	 *            背景图片id
	 */
	public void setPositiveBackground(int resid) {
		// Replaces the confirm button's background with the given drawable resource.
		positiveButton.setBackgroundResource(resid);
	}

}
