package com.welretra.lnyp;

/**
 * Attribute sets of the app's own views, as declared in res/values/attrs_widgets.xml.
 */
public final class Styleable {
	/** Index 0: shapeType, 1 = oval (circle), 2 = rectangle. */
	public static final int[] CustomShapeImageView = R.styleable.CustomShapeImageView;
}
