package com.welretra.lnyp.download;

/**
 * Stages of a download that DownloadThread reports to DownloadManager.
 */
public enum DownloadState {
	/**
	 * Moving entries changes ordinal() and compareTo for any code that relies on them.
	 */
	WAIT_DOWNLOAD, DOWNLOADING, DOWNLOAD_FAILED, DOWNLOAD_VALID
}
