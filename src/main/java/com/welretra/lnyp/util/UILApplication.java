/*
 * Static display-option factories for the Universal Image Loader, plus rounding settings in static
 * fields. Every factory enables memory and disk caching and decodes to RGB_565. They differ in
 * placeholder drawables, scale type and whether corners are rounded. Each call builds a new
 * options object.
 */
package com.welretra.lnyp.util;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welretra.lnyp.R;

public class UILApplication extends Application {
	
	/**
	 * Initial values are assigned in the static block below: rounding off, with radii of 90 and
	 * 180.
	 */
	public static boolean roundedEnabled;
	public static int smallRadius;
	public static int largeRadius;
	
	static {
		roundedEnabled = false;
		smallRadius = 90;
		largeRadius = 180;
	}
	
	/**
	 * Corners are rounded by RoundedBitmapDisplayer with the given radius, and the same round
	 * placeholder shows while loading and on failure. The scale type is left at the library
	 * default.
	 */
	public static DisplayImageOptions roundedDisplayOptions(int radius) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_load_default_round)
				.showImageOnFail(R.drawable.ic_load_default_round)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(radius)).build();
	}
	
	/**
	 * Same as roundedDisplayOptions except for EXACTLY, which scales the decoded image down
	 * exactly to the target size before rounding.
	 */
	public static DisplayImageOptions roundedCropOptions(int radius) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_load_default_round)
				.showImageOnFail(R.drawable.ic_load_default_round)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(radius)).build();
	}
	
	/**
	 * Sets no image for an empty URI, unlike type 0 of getImageOptionsByType.
	 */
	public static DisplayImageOptions getDefaultImageOptions() {
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_load_default)
		.showImageOnFail(R.drawable.ic_load_default)
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	/**
	 * Maps a type code to placeholder drawables; codes outside 0 to 5 fall to the default case,
	 * which matches getDefaultImageOptions. For example, type 4 shows ic_load_single while loading
	 * but ic_load_hot2 on failure.
	 */
	public static DisplayImageOptions getImageOptionsByType(int type) {		
		DisplayImageOptions options = null;
		
		switch (type) {
		case 0:
			// Only this case also sets an image for an empty URI; otherwise it matches case 2.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_default_banner)
					.showImageOnFail(R.drawable.ic_default_banner)
					.showImageForEmptyUri(R.drawable.ic_default_banner)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			break;
		case 1:
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_default_timebuy)
					.showImageOnFail(R.drawable.ic_default_timebuy)					
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			break;
		case 2:
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_default_banner)
					.showImageOnFail(R.drawable.ic_default_banner)					
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			break;
		case 3:
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_load_hot2)
					.showImageOnFail(R.drawable.ic_load_hot2)					
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			break;
		case 4:
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_load_single)
					.showImageOnFail(R.drawable.ic_load_hot2)					
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			break;
		case 5:
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_load_category)
					.showImageOnFail(R.drawable.ic_load_category)					
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			break;
		default:
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_load_default)
					.showImageOnFail(R.drawable.ic_load_default)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			break;
		}
		
		return options;
		
	}
}
