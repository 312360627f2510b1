package com.welretra.lnyp.callback;

import android.view.View;

// Holds a click listener so it can be handed on to another object
public class ClickListenerHolder {
	public View.OnClickListener clickListener;
}
