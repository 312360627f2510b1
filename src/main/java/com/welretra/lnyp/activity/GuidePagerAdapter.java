package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.ui.widget.FacePagerAdapter;

import java.util.ArrayList;

/**
 * Pages the fixed list of guide views shown on the first launch.
 */
class GuidePagerAdapter extends FacePagerAdapter {

	/**
	 * The activity is not kept; only the views go to the base adapter.
	 */
	GuidePagerAdapter(SplashActivity activity, ArrayList<View> views) {
		super(views);
	}
}
