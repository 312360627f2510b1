package com.welretra.lnyp.skin;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welretra.lnyp.typeface.TypefaceLoader;

/**
 * Skins screens: a skin is a font in assets, set on every TextView of a layout.
 */
public class SkinManager {

	public static final String SKIN_DEFAULT = "fonts/skin_default.ttf";

	/**
	 * Shared by all screens; a change affects only views skinned afterwards.
	 */
	public static String currentSkin = SKIN_DEFAULT;

	private static SkinManager instance;

	public static void init(Application application) {
		instance = new SkinManager();
		TypefaceLoader.getInstance(application).getTypeface(currentSkin);// 预先加载字体
	}

	public static void release() {
		instance = null;
	}

	/**
	 * Makes an instance on demand if init was not called or after release.
	 */
	public static synchronized SkinManager getInstance() {
		if (instance == null) {
			instance = new SkinManager();
		}
		return instance;
	}

	/**
	 * Inflates the layout and skins it; the result goes to setContentView.
	 */
	public View applySkin(Activity activity, int layoutId, String skin) {
		// With a null parent the root's layout params from the XML are not applied.
		View view = LayoutInflater.from(activity).inflate(layoutId, null);
		applySkin(view, skin);
		return view;
	}

	/**
	 * Sets the skin's font on the view and every TextView below it; keeps bold/italic.
	 */
	public void applySkin(View view, String skin) {
		// Checked before ViewGroup; TextView subclasses such as Button and EditText are covered
		// too.
		if (view instanceof TextView) {
			Typeface typeface = TypefaceLoader.getInstance(view.getContext()).getTypeface(skin);
			// A null typeface leaves the view's current font unchanged.
			if (typeface != null) {
				TextView textView = (TextView) view;
				Typeface old = textView.getTypeface();
				textView.setTypeface(typeface, old == null ? Typeface.NORMAL : old.getStyle());
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				applySkin(group.getChildAt(i), skin);
			}
		}
	}
}
