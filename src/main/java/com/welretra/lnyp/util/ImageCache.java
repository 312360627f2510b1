/*
 * Process-wide LRU cache of byte arrays keyed by string, bounded by the total size of its arrays.
 */
package com.welretra.lnyp.util;

import android.support.v4.util.LruCache;

public class ImageCache extends LruCache<String, byte[]> {

	/**
	 * The limit, 8 × 1024 × 1024, counts bytes because sizeOf returns each array's length.
	 */
	public static ImageCache sharedInstance = new ImageCache((int) (1024 * 1024 * 8));// 8M

	private ImageCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, byte[] value) {
		return entrySize(key, value);
	}

	protected int entrySize(String key, byte[] value) {
		return value.length;
	}

}
