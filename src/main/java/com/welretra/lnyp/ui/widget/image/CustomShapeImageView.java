/*
 * Masked image view whose mask shape comes from shapeType: 1 gives an oval and 2 a rectangle, each
 * filling the view. The value is read from the styled attribute when the view is inflated from
 * XML, or set by the resource constructor.
 */
package com.welretra.lnyp.ui.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.welretra.lnyp.Styleable;

public class CustomShapeImageView extends MaskedImageView {

	private int shapeType = 1;
	
	public CustomShapeImageView(Context context) {
		super(context);
	}

	public CustomShapeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	public CustomShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}
	
	public CustomShapeImageView(Context context, int resId, int shapeType,
			int maxWidthDp) {
		this(context);
		setImageResource(resId);
		// This still takes effect although it is set after construction, because the mask is only
		// requested at first draw.
		this.shapeType = shapeType;
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.CustomShapeImageView);
		
		// A missing attribute keeps the oval default of 1.
		shapeType = typedArray.getInt(0, 1);
		
		typedArray.recycle();
	}

	@Override
	public Bitmap getBitmap() {
		Bitmap bitmap = null;
		switch (shapeType) {
		case 1:
			bitmap = OvalImageView.createOval(getWidth(), getHeight());
			break;
		case 2:
			bitmap = RectImageView.createRect(getWidth(), getHeight());
			break;
		default:
			break;
		}
		return bitmap;
	}

}
