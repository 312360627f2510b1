/*
 * Holds download metadata parsed from a JSON response whose "Data" object carries name, version,
 * file name, description, path and size, plus a running byte count.
 */
package com.welretra.lnyp.util;

import org.json.JSONObject;

public class DownloadInfo {

	public String title = null;
	public String url = null;
	public long totalSize = 0;
	public long downloadedSize = 0;
	public String description = null;
	public String version = null;
	public String extra = null;
	public String fileName = null;
	
	public DownloadInfo(String data) {

		try {
			JSONObject root = new JSONObject(data);
			JSONObject dataobj = root.getJSONObject("Data");
			title = dataobj.getString("appName");
			version = dataobj.getString("version");
			fileName = dataobj.getString("fileName");
			description = dataobj.getString("description");
			url = dataobj.getString("downloadPath");
			
			// fileSize arrives as a string. Any failure in this try block is swallowed, so fields
			// read before the failing key keep their values and later ones stay null or 0.
			totalSize = Long.parseLong(dataobj.getString("fileSize"));
			System.out.println("appname=" + title + " vcode=" + version
					+ " filename=" + fileName + " des=" + description + " url="
					+ url + " size=" + totalSize);
		} catch ( Exception e ) {
			
		}
	}
	
	/**
	 * Adds a received chunk to downloadedSize. It is not checked against totalSize.
	 */
	public void addDownloaded(long progress) {
		downloadedSize += progress;
	}
}
