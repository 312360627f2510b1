/*
 * Masked image view with an elliptical mask inscribed in its bounds. createOval is static, so
 * other views can build the same mask.
 */
package com.welretra.lnyp.ui.widget.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class OvalImageView extends MaskedImageView {

	public static Bitmap createOval(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Opaque black is used because the DST_IN mask reads only alpha.
		paint.setColor(0xFF000000);
		c.drawOval(new RectF(0, 0, width, height), paint);

		return b;
	}

	@Override
	public Bitmap getBitmap() {
		return createOval(getWidth(), getHeight());
	}

	protected OvalImageView() {
		super(null);
	}

}
