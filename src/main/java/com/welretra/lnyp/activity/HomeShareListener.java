package com.welretra.lnyp.activity;

import com.welretra.lnyp.callback.ShareMarker;

/**
 * Holds the fragment only; the marker interface declares nothing here.
 */
class HomeShareListener implements ShareMarker {
	
	HomeShareListener(HomePageFragment activity){
		this.listActivity = activity;
	}
	/**
	 * The listener keeps the fragment reachable for as long as it lives.
	 */
	final HomePageFragment listActivity;

}
