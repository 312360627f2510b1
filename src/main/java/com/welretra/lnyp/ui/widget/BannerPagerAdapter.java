/*
 * Supplies an endless run of banner pages. Each position is mapped onto the data list by modulo,
 * and each page is a new ImageView whose URL is loaded by the shared ImageLoader.
 */
package com.welretra.lnyp.ui.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class BannerPagerAdapter extends PagerAdapter {
	final AutoBannerView banner;

	@Override
	public int getCount() {
		// A count of Integer.MAX_VALUE lets auto-scroll keep adding one to the current item
		// without reaching an end.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	BannerPagerAdapter(AutoBannerView aBanner) {
		banner = aBanner;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		if(banner.datas.size()>0){
			container.removeView((View) object);
		}

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The data list must not be empty, since its size is the divisor; for example, with 3
		// URLs, position 5 shows entry 2.
		position = position % banner.datas.size();
		String imageUrl = banner.datas.get(position);
		ImageView imageView = new ImageView(banner.context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(imageView);
		banner.imageLoader.displayImage(imageUrl, imageView, banner.imageOptions);
		return imageView;
	}
}
