/*
 * Holds the coupon-card row's container, checkbox and two text views. bindCardView fills it and
 * stores it both in the row tag and in activity.cardHolder.
 */
package com.welretra.lnyp.activity;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CardViewHolder {
		
		final VisitConfirmOrderActivity activity;
		
		LinearLayout container;

		CheckBox checkBox;

		TextView titleView;

		TextView tipView;

		public CardViewHolder(VisitConfirmOrderActivity activity) {
			this.activity = activity;
		}
	}
