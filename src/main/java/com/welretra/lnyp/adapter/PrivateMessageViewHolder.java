/*
 * Caches a message row's avatar, name, content, time and unread-badge views, with the adapter that
 * created the holder.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PrivateMessageViewHolder {

	final PrivateMessageAdapter owner;

	PrivateMessageViewHolder(PrivateMessageAdapter adapter) {
		this.owner = adapter;
	}

	ImageView avatarView;
	TextView nameText;
	TextView contentText;
	TextView timeText;
	TextView unreadBadge;
}
