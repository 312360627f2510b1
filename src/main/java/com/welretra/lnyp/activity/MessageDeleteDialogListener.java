/*
 * Dialog listener: choosing the item at index 0 deletes the message whose id was captured at
 * construction; any other index does nothing.
 */
package com.welretra.lnyp.activity;

import android.content.DialogInterface;

class MessageDeleteDialogListener implements DialogInterface.OnClickListener {
	final MessageActivity activity;

	MessageDeleteDialogListener(MessageActivity activity, String messageId) {
		this.activity = activity;
		this.messageId = messageId;
	}
	private final String messageId;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		switch (id) {
		case 0:// 第一个选项
			activity.deleteMessage(messageId);
			break;
		default:
			break;
		}

	}

}
