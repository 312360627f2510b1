package com.welretra.lnyp.util;

import org.json.JSONObject;

public class DownloadInfo {

	public String appName = null;
	public String downloadPath = null;
	public long fileSize = 0;
	public long downloadedSize = 0;
	public String description = null;
	public String version = null;
	public String extra = null;
	public String fileName = null;
	
	/**
	 * Expects {"Data":{...}} with fileSize as a digit string. Parsing stops silently at the first
	 * missing key or bad number. Fields read before that point keep their values; the rest keep
	 * their defaults.
	 */
	public DownloadInfo(String data) {

		try {
			JSONObject root = new JSONObject(data);
			JSONObject dataobj = root.getJSONObject("Data");
			appName = dataobj.getString("appName");
			version = dataobj.getString("version");
			fileName = dataobj.getString("fileName");
			description = dataobj.getString("description");
			downloadPath = dataobj.getString("downloadPath");
			
			fileSize = Long.parseLong(dataobj.getString("fileSize"));
			System.out.println("appname=" + appName + " vcode=" + version
					+ " filename=" + fileName + " des=" + description + " url="
					+ downloadPath + " size=" + fileSize);
		} catch ( Exception e ) {
			
		}
	}
	
	/**
	 * Adds a received chunk to downloadedSize. It is not checked against fileSize.
	 */
	public void addProgress(long progress) {
		downloadedSize += progress;
	}
}
