/*
 * Callback that receives a result string or an error string for each numbered download item.
 */
package com.welretra.lnyp.util;

public interface DownloadCallback {
	void onItemSuccess(int position, String jsonString);

	void onItemFailure(int position, String errorInfo);
}
