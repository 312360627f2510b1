/*
 * Adds nothing to GridView beyond a package-private constructor taking a context and XML
 * attributes.
 */
package com.welretra.lnyp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid that PullToRefreshGridViewHeaderAndFooter wraps.
 */
class InternalGridView extends GridView {

	InternalGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
