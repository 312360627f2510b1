/*
 * Pairs an attachment model with the text view that shows it.
 */
package com.welretra.lnyp.activity;

import android.widget.TextView;

import com.welretra.lnyp.model.Attachment;

class TextViewHolder
{
	Attachment model;
	TextView textView;
}
