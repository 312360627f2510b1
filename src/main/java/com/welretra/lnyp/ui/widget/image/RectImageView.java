/*
 * Masked image view whose mask is an opaque rectangle over its full bounds, so the whole drawable
 * stays visible. createRect is static so other views can reuse it.
 */
package com.welretra.lnyp.ui.widget.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RectImageView extends MaskedImageView {


	public static Bitmap createRect(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Opaque black is used because the mask reads only alpha.
		paint.setColor(0xFF000000);
		c.drawRect(new RectF(0, 0, width, height), paint);

		return b;
	}
	
	@Override
	public Bitmap getBitmap() {
		return createRect(getWidth(), getHeight());
	}

	protected RectImageView() {
		super(null);
	}

}
