package com.welretra.lnyp.ui.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * Round image view (store logos, level badges): the picture is masked to the oval that fills the
 * view, a circle when the view is square.
 */
public class CircleImageViewNew extends MaskedImageView {

	public CircleImageViewNew(Context context) {
		super(context);
	}

	public CircleImageViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageViewNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap getBitmap() {
		// Width and height are read at call time, so the oval follows the view's current size;
		// both are 0 before the first layout.
		return OvalImageView.createOval(getWidth(), getHeight());
	}
}
