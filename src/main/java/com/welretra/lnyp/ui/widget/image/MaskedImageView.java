/*
 * Base for image views that clip their drawable to a shape. Subclasses return a mask from
 * getBitmap; onDraw renders the drawable into an offscreen bitmap, keeps only the pixels under the
 * mask's alpha, and draws the result. The mask lives until invalidate recycles it. The composed
 * bitmap is held only weakly, so it is rebuilt after invalidate or after garbage collection.
 */
package com.welretra.lnyp.ui.widget.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public abstract class MaskedImageView extends ImageView {
	private static final String logTag = MaskedImageView.class.getSimpleName();

	protected Context context;

	/**
	 * DST_IN scales each image pixel by the mask's alpha: alpha 255 keeps the pixel and alpha 0
	 * clears it.
	 */
	private static final Xfermode maskXfermode = new PorterDuffXfermode(
			PorterDuff.Mode.DST_IN);
	private Bitmap maskBitmap;
	private WeakReference<Bitmap> cachedResult;
	private Paint paint;

	public MaskedImageView(Context context) {
		super(context);
		initView(context);
	}

	public MaskedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public MaskedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Must return a mask at the view's current size; onDraw asks for it only when no usable mask
	 * is cached.
	 */
	public abstract Bitmap getBitmap();

	@Override
	public void invalidate() {
		cachedResult = null;

		if (maskBitmap != null) {
			maskBitmap.recycle();
		}

		super.invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		// Layout previews skip masking and draw the plain drawable.
		if (this.isInEditMode()) {
			super.onDraw(canvas);
		} else {
			int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
					Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
							| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
							| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
							| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			try {
				Bitmap b = null;
				if (cachedResult != null) {
					b = cachedResult.get();
				}
				if (b == null || b.isRecycled()) {
					Drawable drawable = getDrawable();
					if (drawable != null) {
						b = Bitmap.createBitmap(getWidth(), getHeight(),
								Bitmap.Config.ARGB_8888);
						Canvas c = new Canvas(b);

						drawable.setBounds(0, 0, getWidth(), getHeight());
						drawable.draw(c);

						if (maskBitmap == null || maskBitmap.isRecycled()) {
							maskBitmap = getBitmap();
						}

						// Reset drops state left by earlier draws; filtering is off because the
						// mask is drawn unscaled.
						paint.reset();
						paint.setFilterBitmap(false);
						paint.setXfermode(maskXfermode);

						c.drawBitmap(maskBitmap, 0, 0, paint);

						cachedResult = new WeakReference<Bitmap>(b);
					}
				}

				if (b != null) {
					// Without clearing DST_IN, the final draw would mask the canvas instead of
					// painting over it.
					paint.setXfermode(null);
					canvas.drawBitmap(b, 0, 0, paint);
				}

			} catch (Exception e) {
				System.gc();
				Log.e(logTag, String.format(
						"Failed to draw, Id :: %s. Error occurred :: %s",
						this.getId(), e.toString()));
			} finally {
				// This sits in finally so the layer is popped even when drawing throws.
				canvas.restoreToCount(layer);
			}
		}
	}
}
