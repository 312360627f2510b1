package com.welretra.lnyp.util;

/**
 * 软件更新监听器
 * 
 */
public interface UpdateListener {
	/**
	 * 不进行版本更新
	 */
	public void onUpdateDeclined();
}
