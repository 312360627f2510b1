/*
 * Starts one UploadImageTask per URL in a single pass, handing each task this object, its index,
 * its URL and the total count. The package-visible fields (results, completedCount and callback)
 * can be reached by those tasks.
 */
package com.welretra.lnyp.util;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class MultiDownloader {

	private Context context;
	Handler handler;
	List<String> urls;
	JSONArray results;
	int completedCount = 0;
	DownloadCallback callback;

	public MultiDownloader(Context mContext, Handler mainHandler,
			List<String> urls, DownloadCallback callback) {
		super();
		this.urls = urls;
		this.handler = mainHandler;
		this.context = mContext;
		this.callback = callback;
	}

	public void startAll() {
		int total = urls.size();
		// results is replaced with a new empty array on each call, so startAll must run before
		// clearResults.
		results = new JSONArray();
		for (int i = 0; i < total; i++) {
			String uri = urls.get(i);
			UploadImageTask downloadTask = new UploadImageTask(this, context,
					handler, i, uri, total);
			currentTask = downloadTask;
			downloadTask.execute();
		}
	}

	private UploadImageTask currentTask;

	public void clearResults() {
		results.clear();
	}
}
