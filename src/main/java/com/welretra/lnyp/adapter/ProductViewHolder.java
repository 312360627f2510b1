/*
 * Caches the views of one product row for CommentAdapter. These are the badge and cover images;
 * the date, name, rating, price and sales views; the info and action layouts; the status and
 * comment text; a footer layout; and six icon views.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

class ProductViewHolder {
	ImageView badgeImage;
	ImageView coverImage;
	TextView dateView;
	TextView nameView;
	RatingBar ratingBar;
	TextView priceView;
	TextView salesView;
	LinearLayout infoLayout;
	LinearLayout actionLayout;
	TextView statusView;
	TextView commentView;
	LinearLayout footerLayout;
	ImageView iconFirst;
	ImageView iconSecond;
	ImageView iconThird;
	ImageView iconFourth;
	ImageView iconFifth;
	ImageView iconSixth;
	final CommentAdapter parent;
	
	ProductViewHolder(CommentAdapter parent) {
        this.parent = parent;
    }
}
