/*
 * Keeps the banner's indicator dots in step with the pager: on each selected page, the dot at
 * position modulo the dot count gets the selected image and every other dot gets the plain one.
 */
package com.welretra.lnyp.ui.widget;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.welretra.lnyp.R;

class BannerPageListener implements ViewPager.OnPageChangeListener {
	final AutoBannerView banner;
	

	BannerPageListener(AutoBannerView aBanner) {
		banner = aBanner;
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < banner.indicatorContainer.getChildCount(); i++) {
			ImageView iv = (ImageView) banner.indicatorContainer.getChildAt(i);
			// Pager positions keep growing, so the modulo maps them back onto the dots; for
			// example, position 7 with 3 dots selects dot 1.
			if (i == (position % (banner.indicatorContainer.getChildCount()))) {
				iv.setImageResource(R.drawable.index_viewpager_container_bottom_selected);
			} else {
				iv.setImageResource(R.drawable.index_viewpager_container_bottom);
			}
		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
