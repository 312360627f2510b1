/*
 * Feeds a ViewPager one zoomable PhotoView per local image path. Pages are built in
 * instantiateItem, filled through the activity's shared image loader, and dropped in destroyItem.
 */
package com.welretra.lnyp.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

class AlbumPagerAdapter extends PagerAdapter {

	final ActAlbum activity;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position);
	}

	private List<String> images;// 要展示的图片路径

	public AlbumPagerAdapter(ActAlbum activity, List images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public int getCount() {
		// A null list counts as an empty album with zero pages.
		return images == null ? 0 : images.size();
	}

	/**
	 * 创建页
	 */
	public View createPage(ViewGroup container, int position) {
		PhotoView page = new PhotoView(container.getContext());

		// The list holds plain file paths, so the file scheme is added here for the loader.
		String imgPath = "file://" + images.get(position);
		ActAlbum.imageLoader.displayImage(imgPath, page);
		
		// The adapter has to add the page to the container itself before returning it.
		container.addView(page, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		return page;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so a removed
		// image disappears at once.
		return POSITION_NONE;
	}

	public void removeImage(int position) {
		// Removes only an existing index: with three images, position 2 passes (3 <= 3) and
		// position 3 does not.
		if (position + 1 <= images.size()) images.remove(position);
	}
}
